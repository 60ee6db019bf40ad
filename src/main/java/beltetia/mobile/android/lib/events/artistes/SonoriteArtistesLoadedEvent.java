/*
 * Wraps a List of ArtisteListe given at construction; the getter hands back that same list object,
 * so a receiver that changes it changes what every other holder sees.
 */
package beltetia.mobile.android.lib.events.artistes;

import java.util.List;

import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;

public class SonoriteArtistesLoadedEvent {

	private List<ArtisteListe> listeArtistesSonorite;

	public SonoriteArtistesLoadedEvent(List<ArtisteListe> listeArtistesSonorite) {
		this.listeArtistesSonorite = listeArtistesSonorite;
	}

	public List<ArtisteListe> getListeArtistesSonorite() {
		return listeArtistesSonorite;
	}
}
