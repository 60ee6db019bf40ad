/*
 * Fills the fragment's on-air titles list and then its top titles list from a titles-loaded event.
 * Both lists are built against the fragment's current root view.
 */
package beltetia.mobile.android.lib.ui.artistes;

import beltetia.mobile.android.lib.events.artistes.ArtisteTitresLoadedEvent;

class ArtisteTitresLoadedRunnable implements Runnable {

    
    ArtisteTitresLoadedRunnable(ArtisteFicheFragment fragment, ArtisteTitresLoadedEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    final ArtisteFicheFragment fragment;
    
    final ArtisteTitresLoadedEvent event;
    
    @Override
    public void run() {
        fragment.initListTitres(fragment.getView(), event.getArtisteTitres().getListOnAirTitres());
        fragment.initListTops(fragment.getView(), event.getArtisteTitres().getListTopTitres());
    }

}
