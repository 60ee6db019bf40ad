/*
 * Applies a loaded artist to the screen: run() passes the fragment's current root view and the
 * event's artist, captured at construction, to the fragment's UI setup.
 */
package beltetia.mobile.android.lib.ui.artistes;

import beltetia.mobile.android.lib.events.artistes.ArtisteLoadedEvent;

class ArtisteLoadedThread extends Thread {

    ArtisteLoadedThread(ArtisteFicheFragment fragment, ArtisteLoadedEvent event) {
        super();
        this.fragment = fragment;
        this.event = event;
    }

    final ArtisteFicheFragment fragment;
    
    final ArtisteLoadedEvent event;
    
    @Override
    public void run() {
        fragment.initUI(fragment.getView(), event.getArtiste());
    }
    
}
