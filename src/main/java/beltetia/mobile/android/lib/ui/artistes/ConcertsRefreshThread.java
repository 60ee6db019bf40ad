/*
 * Refills the fragment's current root view with the artist carried by a loaded-artist event, so
 * the displayed concerts reflect that artist.
 */
package beltetia.mobile.android.lib.ui.artistes;

import beltetia.mobile.android.lib.events.artistes.ArtisteLoadedEvent;

class ConcertsRefreshThread extends Thread {

    final ArtisteAgendaConcertsFragment fragment;
    final ArtisteLoadedEvent event;

    ConcertsRefreshThread(ArtisteAgendaConcertsFragment fragment, ArtisteLoadedEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        //refresh de l' affiche
        fragment.fillView(fragment.getView(), event.getArtiste());
    }

}
