/*
 * Wraps one Artiste given at construction; the getter returns that same reference, and nothing
 * replaces it later.
 */
package beltetia.mobile.android.lib.events.artistes;

import beltetia.mobile.android.lib.datas.artiste.Artiste;

public class ArtisteLoadedEvent {

	private Artiste artiste;

	public ArtisteLoadedEvent(Artiste artiste) {
		this.artiste = artiste;
	}

	public Artiste getArtiste() {
		return artiste;
	}
}
