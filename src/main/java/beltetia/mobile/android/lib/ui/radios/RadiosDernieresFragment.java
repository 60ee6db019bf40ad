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
        return getItems();
    }

    @Override
    protected List<ITEM_DATA> getItems() {
        final List<ITEM_DATA> dernieres = new ArrayList<ITEM_DATA>();
        for (final String radioId : Utils.config.getLastRadiosIds()) {
            final Radio radio = Utils.datas.getRadioOrWebRadio(radioId);
            if (radio != null) {
                dernieres.add(new ITEM_DATA(radio.getId(), radio.getLogoId(), 0, radio.getNom(), 0,
                        radio.isFicheAutorisee(), radioId));
            }
        }
        return dernieres;
    }

    @Override
    public void onClick(final ITEM_DATA data) {
        TrackingUtils.prepareStreaming(STREAMING_OBJET.Recherche);
        Utils.player.setRadioId((String) data.data);
        Utils.player.playStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        trackPage("recherche", "radio", "dernieres");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean useLogo() {
        return true;
    }
}
