/*
 * Wires four carousel lists of radio ids, one per tab, to one shared selection. The constructor
 * finds the tab buttons and lists in the layout. It builds the all-radio and web radio ids from
 * the catalogue, copies the configured favourites, takes the geolocated radios, and gives each
 * list an Adapter through init. updateSelected pushes one radio id to all four adapters, so the
 * choice carries across tabs. Subclasses supply onOpenGeoloc.
 */
package beltetia.mobile.android.lib.ui.murduson.widgets.carroussel;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.Radios;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Carroussel de choix d'une radio en quatre onglets : favorites, autour de moi, toutes et
 * webradios.
 */
public abstract class CarrousselHelper {

	/** Code de requête du retour des réglages de localisation */
	public static final int REQ_GEOLOC = 4242;

	final View btFav;
	final View btGeo;
	final View btAll;
	final View btWebRadios;
	/**
	 * Typed as AdapterView of android.widget.Adapter so any AdapterView declared in the layout
	 * fits. The constructor's casts are therefore unchecked.
	 */
	final AdapterView<android.widget.Adapter> gvBtFav;
	final AdapterView<android.widget.Adapter> gvBtGeo;
	final AdapterView<android.widget.Adapter> gvBtAll;
	final AdapterView<android.widget.Adapter> gvBtWebRadios;
	final Adapter adapterFav;
	final Adapter adapterGeo;
	final Adapter adapterAll;
	final Adapter adapterWebRadios;
	/** Radio choisie, gardée d'un onglet à l'autre */
	String selectedId;

	@SuppressWarnings("unchecked")
	public CarrousselHelper(View carrousselLayout, Adapter.OnCarrousselClickListener listener) {
		btFav = carrousselLayout.findViewById(R.id.carroussel_btFav);
		btGeo = carrousselLayout.findViewById(R.id.carroussel_btGeo);
		btAll = carrousselLayout.findViewById(R.id.carroussel_btAll);
		btWebRadios = carrousselLayout.findViewById(R.id.carroussel_btWebRadios);
		gvBtFav = (AdapterView<android.widget.Adapter>) carrousselLayout.findViewById(R.id.carroussel_gvFav);
		gvBtGeo = (AdapterView<android.widget.Adapter>) carrousselLayout.findViewById(R.id.carroussel_gvGeo);
		gvBtAll = (AdapterView<android.widget.Adapter>) carrousselLayout.findViewById(R.id.carroussel_gvAll);
		gvBtWebRadios = (AdapterView<android.widget.Adapter>) carrousselLayout.findViewById(R.id.carroussel_gvWebRadios);

		// Without a catalogue both lists stay empty, so the all and web radio tabs show nothing.
		List<String> all = new ArrayList<String>();
		List<String> webRadios = new ArrayList<String>();
		Radios radios = Utils.datas.getRadios();
		if (radios != null) {
			for (Radio radio : radios.getRadios()) {
				all.add(radio.getId());
			}
			for (Radio radio : radios.getWebRadios()) {
				webRadios.add(radio.getId());
			}
		}
		// The favourites are copied into a new ArrayList, so this adapter's list does not follow
		// later changes to the configured favourites. The geolocated list is passed here without
		// copying.
		adapterFav = init(gvBtFav, new ArrayList<String>(Utils.config.getRadiosFavoritesIds()), listener);
		adapterGeo = init(gvBtGeo, Utils.datas.getRadiosGeoLocalisees(), listener);
		adapterAll = init(gvBtAll, all, listener);
		adapterWebRadios = init(gvBtWebRadios, webRadios, listener);

		carrousselLayout.findViewById(R.id.carroussel_altGeo).setOnClickListener(new CarrousselHelperGeolocClickListener(this));

		// Onglet des favorites s'il y en a, sinon toutes les radios
		new CarrousselHelperSlider(this, carrousselLayout).setCurrent(
				adapterFav.getCount() > 0 ? Slider.SLIDER_FAV : Slider.SLIDER_ALL);
	}

	/**
	 * Every tab uses the same item layout and a default logo of 0, so the adapter sets no image
	 * for a radio without a logo. The item listener receives this helper and the caller's
	 * listener.
	 */
	private Adapter init(AdapterView<android.widget.Adapter> gv, List<String> radioIds, Adapter.OnCarrousselClickListener listener) {
		Adapter adapter = new Adapter(gv, radioIds, 0, R.layout.ficheradio_carroussel_item);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new CarrousselHelperItemClickListener(this, listener));
		return adapter;
	}

	/**
	 * Met en avant la radio choisie dans chaque onglet.
	 */
	void updateSelected(String radioId) {
		// Each adapter scrolls to the radio only if its list contains it, but all four redraw.
		// Radios elsewhere are dimmed, and the radio is dimmed in tabs that do not list it.
		selectedId = radioId;
		adapterFav.setSelectedId(radioId);
		adapterGeo.setSelectedId(radioId);
		adapterAll.setSelectedId(radioId);
		adapterWebRadios.setSelectedId(radioId);
	}

	/**
	 * Ouvre les réglages de localisation, pour l'onglet "autour de moi" vide.
	 */
	public abstract void onOpenGeoloc();
}
