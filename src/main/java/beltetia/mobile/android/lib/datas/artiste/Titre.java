/*
 * Mutable record for one track holding a name, cover id, purchase link, radio id and on-air flag,
 * each set and read through plain accessors.
 */
package beltetia.mobile.android.lib.datas.artiste;

public class Titre {

	private String coverId;
	/**
	 * A single String here, whereas ReponseLienAchat carries a list of LienAchat objects.
	 */
	private String lienAchat;
	private String nomTitre;
	/**
	 * Primitive boolean, false until setOnAir(true) is called.
	 */
	private boolean onAir;
	private String radioId;

	public String getCoverId() {
		return coverId;
	}

	public String getLienAchat() {
		return lienAchat;
	}

	public String getNomTitre() {
		return nomTitre;
	}

	public String getRadioId() {
		return radioId;
	}

	public boolean isOnAir() {
		return onAir;
	}

	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}

	public void setLienAchat(String lienAchat) {
		this.lienAchat = lienAchat;
	}

	public void setNomTitre(String nomTitre) {
		this.nomTitre = nomTitre;
	}

	public void setOnAir(boolean onAir) {
		this.onAir = onAir;
	}

	public void setRadioId(String radioId) {
		this.radioId = radioId;
	}

}
