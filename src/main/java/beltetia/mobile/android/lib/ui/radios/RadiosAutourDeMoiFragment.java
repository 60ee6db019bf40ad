/*
 * Lists the radios and webradios that the data layer reports as geolocated around the user.
 * Tapping a row starts playback at once. The list is rebuilt through init() whenever a
 * GeolocChangedEvent arrives. Events are only received between onResume and onPause, because the
 * fragment registers on the event bus during that span. The remaining overrides turn off counters
 * and fast scroll and turn logos on.
 */
package beltetia.mobile.android.lib.ui.radios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.events.GeolocChangedEvent;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_OBJET;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Liste des radios autour de moi
 */
public class RadiosAutourDeMoiFragment extends RadiosListFragment {

    /**
     * @see beltetia.mobile.android.lib.ui.radios.RadiosListFragment#getArrowRessourceId()
     */
    @Override
    protected int getArrowRessourceId() {
        return R.drawable.recherche_lecture;
    }

    /**
     * @see beltetia.mobile.android.lib.ui.radios.RadiosListFragment#getEmptyMessage()
     */
    @Override
    protected String getEmptyMessage() {
        return getString(R.string.radios_autour_empty);
    }

    /**
     * @see beltetia.mobile.android.lib.ui.radios.RadiosListFragment#getHeader()
     */
    @Override
    protected String getHeader() {
        return "Radios autour de moi";
    }

    /**
     * @see beltetia.mobile.android.lib.ui.radios.RadiosListFragment#getItems()
     */
    @Override
    protected List<ITEM_DATA> getItems() {

        // Liste des radios autour de moi
        final List<ITEM_DATA> radiosAlentours = new ArrayList<ITEM_DATA>();
        // Rows keep the order of the geolocated ids.
        for (final String radioId : Utils.datas.getRadiosGeoLocalisees()) {

            // Radio autour de moi géolocalisée
            final Radio radio = Utils.datas.getRadioOrWebRadio(radioId);
            // Ids that getRadioOrWebRadio cannot resolve are dropped without a row.
            if (radio != null) {
                // The original radioId goes in the last argument, the item's data field. onClick
                // reads it back and casts it to String.
                radiosAlentours.add(new ITEM_DATA(radio.getId(), radio.getLogoId(), 0, radio.getNom(), 0,
                        radio.isFicheAutorisee(), radioId));
            }
        }
        return radiosAlentours;

    }

    /**
     * @see beltetia.mobile.android.lib.ui.radios.RadiosListFragment#onClick(beltetia.mobile.android.lib.ui.radios.RadiosListFragment.ITEM_DATA)
     */
    @Override
    public void onClick(final ITEM_DATA data) {

        // Démarre directement le lecteur sur cette radio ou webradio
        Utils.player.setRadioId((String) data.data);
        // The tracking origin is set after the radio is chosen and before playStart is called.
        TrackingUtils.prepareStreaming(STREAMING_OBJET.Recherche);
        Utils.player.playStart();
    }

    /**
     * @see beltetia.mobile.android.lib.ui.radios.RadiosListFragment#onCreateView(android.view.LayoutInflater,
     *      android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Tracking
        trackPage("recherche", "radio", "autour de moi");

        // Appel du parent
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The list waits for the location: it is built again when the geolocation ends.
     */
    @Subscribe
    public void onGeolocChanged(final GeolocChangedEvent event) {
        // init() rebuilds the list from getItems(), which re-reads the current geolocated ids.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.events.register(this);
    }

    @Override
    public void onPause() {
        // The fragment unregisters before super.onPause(), so no geolocation event reaches it once
        // it is paused.
        Utils.events.unregister(this);
        super.onPause();
    }

    /**
     * @see beltetia.mobile.android.lib.ui.radios.RadiosListFragment#useCpt()
     */
    @Override
    protected boolean useCpt() {
        // No counter is shown on these rows.
        return false;
    }

    /**
     * @see beltetia.mobile.android.lib.ui.radios.RadiosListFragment#useFastScroll()
     */
    @Override
    protected boolean useFastScroll() {
        return false;
    }

    /**
     * @see beltetia.mobile.android.lib.ui.radios.RadiosListFragment#useLogo()
     */
    @Override
    protected boolean useLogo() {
        return true;
    }
}
