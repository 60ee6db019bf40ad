package beltetia.mobile.android.lib.datas.artiste;

/**
 * A video of an artist on YouTube, as listed in the artist's page.
 */
public class VideoArtiste {
	/**
	 * Both fields stay null until set; no constructor takes them.
	 */
	private String idYoutube;
	private String titre;

	public String getIdYoutube() {
		return idYoutube;
	}

	public String getTitre() {
		return titre;
	}

	public void setIdYoutube(String idYoutube) {
		this.idYoutube = idYoutube;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}
}
