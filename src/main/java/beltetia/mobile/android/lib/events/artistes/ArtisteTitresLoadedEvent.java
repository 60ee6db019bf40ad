/*
 * Wraps one Artiste passed to the constructor and returns that same reference from its getter; no
 * setter exists, so it never changes.
 */
package beltetia.mobile.android.lib.events.artistes;

import beltetia.mobile.android.lib.datas.artiste.Artiste;

public class ArtisteTitresLoadedEvent {

	private Artiste artisteTitres;

	public ArtisteTitresLoadedEvent(Artiste artisteTitres) {
		this.artisteTitres = artisteTitres;
	}

	public Artiste getArtisteTitres() {
		return artisteTitres;
	}
}
