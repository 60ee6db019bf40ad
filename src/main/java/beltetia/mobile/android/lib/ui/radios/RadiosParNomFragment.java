/*
 * Configures the shared radio list for search by name. RadiosListFragment builds the list, and
 * these overrides choose its options, supply one item per radio and start playback when a row is
 * tapped.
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

public class RadiosParNomFragment extends RadiosListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Tracks the page before the parent builds the list.
		trackPage("recherche", "radio", "nom");

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected boolean useCpt() {
		return false;
	}

	@Override
	protected boolean useLogo() {
		return true;
	}

	@Override
	protected boolean useFastScroll() {
		return true;
	}

	@Override
	protected boolean showFluxRegionaux() {
		return true;
	}

	@Override
	protected String getHeader() {
		return "Radios par nom";
	}

	@Override
	protected List<ITEM_DATA> getItems() {

		List<ITEM_DATA> items = new ArrayList<RadiosListFragment.ITEM_DATA>();

		// Only getRadios() is read, so web radios are not listed here; the radio id is passed
		// first and again as the last argument, which onClick reads back as data.
		for (Radio radio : Utils.datas.getRadios().getRadios()) {
			items.add(new ITEM_DATA(radio.getId(), radio.getLogoId(), 0, radio.getNom(), 0, radio.isFicheAutorisee(),
					radio.getId()));
		}

		return items;
	}

	/**
	 * The count is ignored, so every row gets the same background.
	 */
	protected int getBackgroundResourceId(int count) {
		return R.drawable.list_item_group_center_bg;
	}

	@Override
	protected int getArrowRessourceId() {
		return R.drawable.recherche_lecture;
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Recherche;
	}

	@Override
	public void onClick(ITEM_DATA data) {
		// data.data holds the radio id stored by getItems, so the cast to String holds for these
		// items.
		TrackingUtils.prepareStreaming(STREAMING_OBJET.Recherche);
		Utils.player.setRadioId((String) data.data);
		Utils.player.playStart();
	}

}
