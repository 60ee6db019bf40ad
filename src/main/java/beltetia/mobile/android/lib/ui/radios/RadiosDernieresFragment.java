/*
 * Shows the radios and webradios listened to most recently and starts the one tapped. The ids come
 * from Utils.config and become list items through RadiosFavoritesFragment.itemsOf.
 */
package beltetia.mobile.android.lib.ui.radios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_OBJET;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Liste des dernières radios et webradios écoutées (gardées dans la configuration par le player)
 */
public class RadiosDernieresFragment extends RadiosListFragment {

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.radios_dernieres_empty);
    }

    @Override
    protected String getHeader() {
        return "Dernières radios écoutées";
    }

    /**
     * Garde l'ordre d'écoute, la plus récente en premier, au lieu de l'ordre alphabétique.
     */
    @Override
    public List<ITEM_DATA> getSortedItems() {
        // This relies on getItems already giving the stored id order, because the list is returned
        // with no sorting.
        return getItems();
    }

    @Override
    protected List<ITEM_DATA> getItems() {
        // Because this goes through itemsOf, ids with no known radio are dropped, so the list can
        // be shorter than the stored ids.
        return RadiosFavoritesFragment.itemsOf(Utils.config.getLastRadiosIds());
    }

    @Override
    public void onClick(final ITEM_DATA data) {
        // Streaming is tagged as a search source before the radio is switched.
        TrackingUtils.prepareStreaming(STREAMING_OBJET.Recherche);
        // data.data holds the radio id String that itemsOf stores. The id is set before playStart
        // so that the new radio is the one started.
        Utils.player.setRadioId((String) data.data);
        Utils.player.playStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The page is tracked on every view creation, before the base class builds the list.
        trackPage("recherche", "radio", "dernieres");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean useLogo() {
        return true;
    }
}
