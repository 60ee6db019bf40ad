/*
 * Lists the favorite radios and webradios from the ids stored in Utils.config and starts the one
 * tapped on the player. The static itemsOf turns ids into list items and is shared with the
 * recently-played list, so both handle unknown ids the same way.
 */
package beltetia.mobile.android.lib.ui.radios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_OBJET;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Liste des radios et webradios favorites (identifiants gardés dans la configuration)
 */
public class RadiosFavoritesFragment extends RadiosListFragment {

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.radios_favoris_empty);
    }

    @Override
    protected String getHeader() {
        return "Radios favorites";
    }

    @Override
    protected List<ITEM_DATA> getItems() {
        // getSortedItems is not overridden here, so RadiosListFragment decides the display order.
        return itemsOf(Utils.config.getRadiosFavoritesIds());
    }

    /**
     * Les radios (ou webradios) connues parmi ces ids, dans leur ordre.
     */
    static List<ITEM_DATA> itemsOf(final List<String> radiosIds) {
        // A new list is built on each call. An empty id list gives an empty list.
        final List<ITEM_DATA> items = new ArrayList<ITEM_DATA>();
        for (final String radioId : radiosIds) {
            // An id that matches no radio or webradio returns null and is skipped. For example,
            // ids [a, x, b] with x unknown give two items, a then b.
            final Radio radio = Utils.datas.getRadioOrWebRadio(radioId);
            if (radio != null) {
                // The radio id is passed both as the item id and, as the raw radioId String, in
                // the data slot that onClick casts back to String.
                items.add(new ITEM_DATA(radio.getId(), radio.getLogoId(), 0, radio.getNom(), 0,
                        radio.isFicheAutorisee(), radioId));
            }
        }
        return items;
    }

    @Override
    public void onClick(final ITEM_DATA data) {
        TrackingUtils.prepareStreaming(STREAMING_OBJET.Recherche);
        // The cast holds only because itemsOf puts a String in data.
        Utils.player.setRadioId((String) data.data);
        Utils.player.playStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The page is tracked before the base class inflates the view.
        trackPage("recherche", "radio", "favoris");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean useLogo() {
        return true;
    }
}
