/*
 * Mutable record for one concert: address, place, city and country, start and end dates, festival,
 * price range, source, URL and a numeric music id. Getters return fields as stored. The Date
 * objects are kept by reference, so changing a Date after setDateDebut also changes what
 * getDateDebut returns.
 */
package beltetia.mobile.android.lib.datas.artiste;

import java.util.Date;

public class ConcertArtiste {

	private String adresse;
	/**
	 * dateDebut and dateFin are set separately, and no order between them is enforced; either may
	 * be null.
	 */
	private Date dateDebut;
	private Date dateFin;
	private String festival;
	private long idMusicStory;
	private String lieu;
	private String pays;
	/**
	 * Plain ints that default to 0; nothing keeps prixMin at or below prixMax.
	 */
	private int prixMax;
	private int prixMin;
	private String source;
	private String url;
	private String ville;

	public String getAdresse() {
		return adresse;
	}

	public Date getDateDebut() {
		return dateDebut;
	}

	public Date getDateFin() {
		return dateFin;
	}

	public String getFestival() {
		return festival;
	}

	public long getIdMusicStory() {
		return idMusicStory;
	}

	public String getLieu() {
		return lieu;
	}

	public String getPays() {
		return pays;
	}

	public int getPrixMax() {
		return prixMax;
	}

	public int getPrixMin() {
		return prixMin;
	}

	public String getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	public String getVille() {
		return ville;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public void setDateDebut(Date dateDebut) {
		this.dateDebut = dateDebut;
	}

	public void setDateFin(Date dateFin) {
		this.dateFin = dateFin;
	}

	public void setFestival(String festival) {
		this.festival = festival;
	}

	public void setIdMusicStory(long idMusicStory) {
		this.idMusicStory = idMusicStory;
	}

	public void setLieu(String lieu) {
		this.lieu = lieu;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public void setPrixMax(int prixMax) {
		this.prixMax = prixMax;
	}

	public void setPrixMin(int prixMin) {
		this.prixMin = prixMin;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

}
