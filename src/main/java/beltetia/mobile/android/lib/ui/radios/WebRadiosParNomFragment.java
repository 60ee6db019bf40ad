/*
 * Lists the web radios by name through RadiosListFragment, with logos, fast scroll, no counter and
 * a play icon on each row. getItems turns each web radio into an ITEM_DATA whose payload is its
 * id, and onClick reads that id back to start playback.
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
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_OBJET;
import beltetia.mobile.android.lib.utils.Utils;

public class WebRadiosParNomFragment extends RadiosListFragment {

	@Override
	protected int getArrowRessourceId() {
		return R.drawable.recherche_lecture;
	}

	@Override
	protected int getBackgroundResourceId(int position) {
		return R.drawable.list_item_group_center_bg;
	}
	
	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Recherche;
	}
	
	@Override
	protected String getHeader() {
		return "Webradios par nom";
	}

	@Override
	protected List<ITEM_DATA> getItems() {
		List<ITEM_DATA> items = new ArrayList<ITEM_DATA>();
		for (Radio web_radio : Utils.datas.getRadios().getWebRadios()) {			
			// The last argument repeats the radio id as the item's payload. onClick casts it back
			// to String.
			items.add(new ITEM_DATA(web_radio.getId(), web_radio.getLogoId(), 0, web_radio.getNom(), 0, web_radio.isFicheAutorisee(), web_radio.getId()));
		}
		return items;
	}

	
	
	@Override
	public void onClick(ITEM_DATA data) {
		// Tracking is prepared first, then the radio is selected and started.
		TrackingUtils.prepareStreaming(STREAMING_OBJET.Recherche);
		Utils.player.setRadioId((String) data.data);
		Utils.player.playStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The page is tracked before the parent class builds the view.
		trackPage("recherche", "webradio", null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected boolean useCpt() {
		return false;
	}

	@Override
	protected boolean useFastScroll() {
		return true;
	}

	@Override
	protected boolean useLogo() {
		return true;
	}

}
