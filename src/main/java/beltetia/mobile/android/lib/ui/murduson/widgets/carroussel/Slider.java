/*
 * Manages the four carrousel tab buttons found in a layout. A click on a tab other than the
 * current one posts an EstatClickEvent on Utils.events and activates that tab. Activation hides
 * the three alternative views, records the tab as current and calls the subclass's onActivate. If
 * that returns false, the tab's alternative view is shown. getCurrent and setCurrent map between
 * the buttons and the SLIDER_* codes.
 */
package beltetia.mobile.android.lib.ui.murduson.widgets.carroussel;

import android.view.View;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.events.EstatClickEvent;
import beltetia.mobile.android.lib.utils.Utils;

public abstract class Slider {
	
	/**
	 * Tab codes for getCurrent and setCurrent; setCurrent maps any unknown code to the all tab.
	 */
	public static final int SLIDER_FAV = 0;
	public static final int SLIDER_GEO = 1;
	public static final int SLIDER_ALL = 2;
	public static final int SLIDER_WEBRADIO = 3;
	
	/**
	 * Null until the first activate call, and getCurrent then reports SLIDER_ALL.
	 */
	private View current;
	private View btFav;
	private View btGeo;
	private View btAll;
	private View btWebRadios;
	/**
	 * Shown in place of a tab's content when onActivate returns false; the all tab has none.
	 */
	private View altFav;
	private View altGeo;
	private View altWebRadio;
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the tab that is already current does nothing: no event and no reactivation.
			if (v != current) {
				if (btAll.equals(v)) {
					Utils.events.post(new EstatClickEvent("mur du son", "tab bar", "liste entiere"));
				} else if (btFav.equals(v)) {
					Utils.events.post(new EstatClickEvent("mur du son", "tab bar", "favoris"));
				} else if (btGeo.equals(v)) {
					Utils.events.post(new EstatClickEvent("mur du son", "tab bar", "geoloc"));
				}else if (btWebRadios.equals(v)) {
					Utils.events.post(new EstatClickEvent("mur du son", "tab bar", "webradios"));
				}
				activate(v);
			}
		}
	};
	
	/**
	 * All seven ids must exist in the layout, because the found views are used without null
	 * checks.
	 */
	public Slider(View carrousselLayout) {
		this.btFav = carrousselLayout.findViewById(R.id.carroussel_btFav);
		this.btFav.setOnClickListener(this.clickListener);
		this.btGeo = carrousselLayout.findViewById(R.id.carroussel_btGeo);
		this.btGeo.setOnClickListener(this.clickListener);
		this.btAll = carrousselLayout.findViewById(R.id.carroussel_btAll);
		this.btAll.setOnClickListener(clickListener);
		this.btWebRadios = carrousselLayout.findViewById(R.id.carroussel_btWebRadios);
		this.btWebRadios.setOnClickListener(clickListener);
		this.altFav = carrousselLayout.findViewById(R.id.carroussel_altFav);
		this.altGeo = carrousselLayout.findViewById(R.id.carroussel_altGeo);
		this.altWebRadio = carrousselLayout.findViewById(R.id.carroussel_altWebRadios);
	}
	
	/**
	 * For example, activating btAll leaves alt null, so all three alternative views stay hidden
	 * even if onActivate returns false.
	 */
	private void activate(View v) {
		View alt = null;
		if (v == this.btFav) {
			alt = this.altFav;
		} else if (v == this.btGeo) {
			alt = this.altGeo;
		} else if (v == this.btWebRadios) {
			alt = this.altWebRadio;
		} else if (v == this.btAll) {
		}
		this.altFav.setVisibility(View.GONE);
		this.altGeo.setVisibility(View.GONE);
		this.altWebRadio.setVisibility(View.GONE);
		// Set before onActivate, so a getCurrent call made inside it sees the new tab.
		this.current = v;
		boolean isOK = this.onActivate(v);
		// Show the alternative view when the activated tab has no content
		if (!isOK && alt != null) alt.setVisibility(View.VISIBLE); 
	}
	
	public abstract boolean onActivate(View button);
	
	public int getCurrent() {
		if (this.current == this.btFav) {
			return SLIDER_FAV;
		} else if (this.current == this.btGeo) {
			return SLIDER_GEO;
		} else if (this.current == this.btWebRadios) {
			return SLIDER_WEBRADIO;
		} else {
			return SLIDER_ALL;
		}
	}
	
	/**
	 * Unlike a click, this always runs activate, even for the tab that is already current, and
	 * posts no event.
	 */
	public void setCurrent(int current) {
		View btActiver;
		if (current == SLIDER_FAV) {
			btActiver = this.btFav;
		} else if (current == SLIDER_GEO) {
			btActiver = this.btGeo;
		} else if (current == SLIDER_WEBRADIO) {
			btActiver = this.btWebRadios;
		} else {
			btActiver = this.btAll;
		}
		this.activate(btActiver);
	}
}
