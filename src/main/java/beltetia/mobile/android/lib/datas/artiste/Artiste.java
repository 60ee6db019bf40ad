/*
 * Mutable record describing one artist: name parts, biography, photo id, type, timestamps,
 * video-channel details and a numeric music id. It also holds lists of concerts, top titles,
 * on-air titles and videos, plus one nearby concert. Every field has a getter and a setter that
 * store and return the value unchanged. No method derives one field from another, and list setters
 * keep the caller's list rather than a copy.
 */
package beltetia.mobile.android.lib.datas.artiste;

import java.util.List;

public class Artiste {

	private String biographie;
	/**
	 * A single ConcertArtiste kept apart from listConcert; nothing here checks that it is one of
	 * that list's entries.
	 */
	private ConcertArtiste concertProche;
	/**
	 * Stored as a long with no unit fixed by this class, and 0 when never set.
	 */
	private long dateCreation;
	private long dateModification;
	/**
	 * Three separate timestamps for the artist, biography and video data; each is set on its own,
	 * so they can differ.
	 */
	private long dateMusicStoryArtiste;
	private long dateMusicStoryBiographie;
	private long dateMusicStoryYoutube;
	/**
	 * String identifier kept alongside the long idMusicStory below; neither is computed from the
	 * other.
	 */
	private String idArtiste;
	private String idChaineYoutube;
	private long idMusicStory;
	private String iidPhoto;
	/**
	 * Null until setListConcert is called, so code that iterates any of the list getters must
	 * check for null first.
	 */
	private List<ConcertArtiste> listConcert;
	/**
	 * Both title lists use Titre, and the caller decides which list a Titre goes into; Titre.onAir
	 * is not consulted.
	 */
	private List<Titre> listOnAirTitres;
	private List<Titre> listTopTitres;
	private List<VideoArtiste> listVideos;
	/**
	 * nom and prenom are kept apart from nomArtiste, and no getter joins them.
	 */
	private String nom;
	private String nomArtiste;
	/**
	 * nomYoutube, urlYoutube and idChaineYoutube are set independently, with no check that they
	 * describe the same channel.
	 */
	private String nomYoutube;
	private String prenom;
	private String type;
	private String urlYoutube;

	public String getBiographie() {
		return biographie;
	}

	public ConcertArtiste getConcertProche() {
		return concertProche;
	}

	public long getDateCreation() {
		return dateCreation;
	}

	public long getDateModification() {
		return dateModification;
	}

	public long getDateMusicStoryArtiste() {
		return dateMusicStoryArtiste;
	}

	public long getDateMusicStoryBiographie() {
		return dateMusicStoryBiographie;
	}

	public long getDateMusicStoryYoutube() {
		return dateMusicStoryYoutube;
	}

	public String getIdArtiste() {
		return idArtiste;
	}

	public String getIdChaineYoutube() {
		return idChaineYoutube;
	}

	public long getIdMusicStory() {
		return idMusicStory;
	}

	public String getIidPhoto() {
		return iidPhoto;
	}

	public List<ConcertArtiste> getListConcert() {
		return listConcert;
	}

	public List<Titre> getListOnAirTitres() {
		return listOnAirTitres;
	}

	public List<Titre> getListTopTitres() {
		return listTopTitres;
	}

	public List<VideoArtiste> getListVideos() {
		return listVideos;
	}

	public String getNom() {
		return nom;
	}

	public String getNomArtiste() {
		return nomArtiste;
	}

	public String getNomYoutube() {
		return nomYoutube;
	}

	public String getPrenom() {
		return prenom;
	}

	public String getType() {
		return type;
	}

	public String getUrlYoutube() {
		return urlYoutube;
	}
	
	public void setBiographie(String biographie) {
		this.biographie = biographie;
	}

	public void setConcertProche(ConcertArtiste concertProche) {
		this.concertProche = concertProche;
	}

	public void setDateCreation(long dateCreation) {
		this.dateCreation = dateCreation;
	}

	public void setDateModification(long dateModification) {
		this.dateModification = dateModification;
	}

	public void setDateMusicStoryArtiste(long dateMusicStoryArtiste) {
		this.dateMusicStoryArtiste = dateMusicStoryArtiste;
	}

	public void setDateMusicStoryBiographie(long dateMusicStoryBiographie) {
		this.dateMusicStoryBiographie = dateMusicStoryBiographie;
	}

	public void setDateMusicStoryYoutube(long dateMusicStoryYoutube) {
		this.dateMusicStoryYoutube = dateMusicStoryYoutube;
	}

	public void setIdArtiste(String idArtiste) {
		this.idArtiste = idArtiste;
	}

	public void setIdChaineYoutube(String idChaineYoutube) {
		this.idChaineYoutube = idChaineYoutube;
	}

	public void setIdMusicStory(long idMusicStory) {
		this.idMusicStory = idMusicStory;
	}

	public void setIidPhoto(String iidPhoto) {
		this.iidPhoto = iidPhoto;
	}

	public void setListConcert(List<ConcertArtiste> listConcert) {
		this.listConcert = listConcert;
	}

	public void setListOnAirTitres(List<Titre> listOnAirTitres) {
		this.listOnAirTitres = listOnAirTitres;
	}

	public void setListTopTitres(List<Titre> listTopTitres) {
		this.listTopTitres = listTopTitres;
	}

	public void setListVideos(List<VideoArtiste> listVideos) {
		this.listVideos = listVideos;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setNomArtiste(String nomArtiste) {
		this.nomArtiste = nomArtiste;
	}

	public void setNomYoutube(String nomYoutube) {
		this.nomYoutube = nomYoutube;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrlYoutube(String urlYoutube) {
		this.urlYoutube = urlYoutube;
	}

}
