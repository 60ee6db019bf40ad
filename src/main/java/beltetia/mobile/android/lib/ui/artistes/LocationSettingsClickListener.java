/*
 * Opens the system location-source settings screen for a result, from either the concerts agenda
 * or the artist sheet fragment.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;

import beltetia.mobile.android.lib.ui.murduson.widgets.carroussel.CarrousselHelper;

class LocationSettingsClickListener implements View.OnClickListener {

    final Fragment fragment;

    public LocationSettingsClickListener(ArtisteAgendaConcertsFragment fragment) {
        this.fragment = fragment;
    }

    LocationSettingsClickListener(ArtisteFicheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started on the host activity rather than the fragment, so the result comes back to the
        // activity's onActivityResult under the carrousel's REQ_GEOLOC code.
        fragment.getActivity().startActivityForResult(i, CarrousselHelper.REQ_GEOLOC);
    }

}
