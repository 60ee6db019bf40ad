package beltetia.mobile.android.lib.ui.artistes;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.ui.murduson.widgets.carroussel.CarrousselHelper;

class LocationSettingsClickListener implements OnClickListener {

    LocationSettingsClickListener(ArtisteFicheFragment fragment) {
        this.fragment = fragment;
    }

    final ArtisteFicheFragment fragment;
    
    @Override
    public void onClick(View view) {
        // Opens the system location settings; the result comes back to the activity under
        // REQ_GEOLOC.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.getActivity().startActivityForResult(intent, CarrousselHelper.REQ_GEOLOC);
    }

}
