/*
 * Holds a purchase-link answer: a track title and artist, a cover id, a numeric music id, a
 * platform name, a list of LienAchat entries and a status code with its message. Each field has a
 * getter and a setter that store and return the given value unchanged. The list passed to
 * setLiensAchat is the same object that getLiensAchat later returns.
 */
package beltetia.mobile.android.lib.datas;

import java.util.List;

public class ReponseLienAchat {

	private String artiste;
	private String coverId;
	private long idMusicStory;
	private List<LienAchat> liensAchat;
	private String plateforme;
	/**
	 * Kept as a plain long; no method here reads it or treats any value as a failure.
	 */
	private long statusCode;
	private String statusMsg;
	private String titre;
	
	public String getArtiste() {
		return artiste;
	}
	public String getCoverId() {
		return coverId;
	}
	public long getIdMusicStory() {
		return idMusicStory;
	}
	public List<LienAchat> getLiensAchat() {
		return liensAchat;
	}
	public String getPlateforme() {
		return plateforme;
	}
	public long getStatusCode() {
		return statusCode;
	}
	public String getStatusMsg() {
		return statusMsg;
	}
	public String getTitre() {
		return titre;
	}
	public void setArtiste(String artiste) {
		this.artiste = artiste;
	}
	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}
	public void setIdMusicStory(long idMusicStory) {
		this.idMusicStory = idMusicStory;
	}
	public void setLiensAchat(List<LienAchat> liensAchat) {
		this.liensAchat = liensAchat;
	}
	public void setPlateforme(String plateforme) {
		this.plateforme = plateforme;
	}
	public void setStatusCode(long statusCode) {
		this.statusCode = statusCode;
	}
	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}
	public void setTitre(String titre) {
		this.titre = titre;
	}

	
	
}
