/*
 * Carries one artist id string, set in the constructor and read back through the getter.
 */
package beltetia.mobile.android.lib.events.artistes;

public class ArtisteLoadFailEvent {

	private String idArtiste;

	public ArtisteLoadFailEvent(String idArtiste) {
		this.idArtiste = idArtiste;
	}

	public String getIdArtiste() {
		return idArtiste;
	}
}
