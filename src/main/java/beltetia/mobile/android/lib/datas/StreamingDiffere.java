/*
 * Groups two Metas records for one radio id, one under infos and one under meteo, and records the
 * time at which the object was built. Each Metas carries a stream URL, a time string, a title and
 * an artist that are filled by its constructor.
 */
package beltetia.mobile.android.lib.datas;

/**
 * Métadonnées pour le streaming différé.
 * 
 */
public class StreamingDiffere {

	private String radioId;
	/**
	 * Milliseconds from System.currentTimeMillis at construction; with no setter, it keeps that
	 * value for the object's whole life.
	 */
	private long created;
	private Metas infosMetas;
	private Metas meteoMetas;
	
	public StreamingDiffere() {
		created = System.currentTimeMillis();
	}
	
	public long getCreated() {
		return created;
	}
	public Metas getInfosMetas() {
		return infosMetas;
	}
	public Metas getMeteoMetas() {
		return meteoMetas;
	}
	public String getRadioId() {
		return radioId;
	}
	public void setInfosMetas(Metas infosMetas) {
		this.infosMetas = infosMetas;
	}
	public void setMeteoMetas(Metas meteoMetas) {
		this.meteoMetas = meteoMetas;
	}
	public void setRadioId(String radioId) {
		this.radioId = radioId;
	}

	public static class Metas {

		String artist;
		String fluxUrl;
		String heure;
		String title;

		/**
		 * Arguments arrive as url, heure, titre, artiste, so a caller that swaps titre and artiste
		 * gets them swapped in getTitle and getArtist.
		 */
		public Metas(String url, String heure, String titre, String artiste) {
			this.fluxUrl = url;
			this.title = titre;
			this.artist = artiste;
			this.heure = heure;
		}
		
		public String getArtist() {
			return artist;
		}
		public String getFluxUrl() {
			return fluxUrl;
		}
		public String getHeure() {
			return heure;
		}
		public String getTitle() {
			return title;
		}
		
	}
	
}
