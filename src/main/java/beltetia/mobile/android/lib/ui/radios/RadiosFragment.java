/*
 * Builds the search menu screen: it inflates radios_menu, records a "recherche" page view and
 * wires each menu button to open a new list fragment through Utils.gotoUtils. The radio button
 * instead opens or closes an expandable section in place, swapping the arrow icon and playing a
 * half-turn animation. isToggled holds that open or closed state only for this fragment instance,
 * because it is not saved to the Bundle.
 */
package beltetia.mobile.android.lib.ui.radios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.widgets.IconHalfTurnAnimation;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

public class RadiosFragment extends LesIndesFragment {
	private static final String TAG = LogUtils.getLogTag(RadiosFragment.class);
	private View root;
	/**
	 * Starts false, so the first click opens the section; each click flips it, and both the icon
	 * and the visibility are derived from the new value.
	 */
	private boolean isToggled = false;
	
	public String getTitle() { return "Rechercher"; }

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran () {
		return STREAMING_ECRAN.Recherche;
	}

	/**
	 * Every menu entry passes true as the second argument; gotoUtils decides what that flag does.
	 */
	private void goTo(LesIndesFragment lesIndesFragment) {
		Utils.gotoUtils.goTo(lesIndesFragment, true);		
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Tracking is sent each time the view is created, before the layout is inflated.
		trackPage("recherche", null, null);

		root = inflater.inflate(R.layout.radios_menu, container, false);
		
		final ImageView fleche = (ImageView)root.findViewById(R.id.radios_radio_fleche);
		final View radioExpandView = root.findViewById(R.id.radios_radio_expand);
		root.findViewById(R.id.radios_menu_btn_radio).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isToggled = !isToggled;
				// A fresh animation is made per click, so a click during a running rotation starts
				// it over on the icon.
				IconHalfTurnAnimation rotation = new IconHalfTurnAnimation();
				// The icon is swapped before the animation starts, so the rotation plays on the
				// new arrow.
				fleche.setImageResource(isToggled ? R.drawable.menu_fleche_section_up : R.drawable.menu_fleche_section);
				radioExpandView.setVisibility(isToggled ? View.VISIBLE : View.GONE);
				fleche.startAnimation(rotation);
			}
		});
		
		root.findViewById(R.id.radios_menu_btn_webradio).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a new fragment instance; none is reused between clicks.
				goTo(new WebRadiosParNomFragment());
			}
		});
		
		root.findViewById(R.id.radios_menu_btn_ambiance).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(new RadiosParAmbianceFragment());
			}
		});
		root.findViewById(R.id.radios_menu_btn_favoris).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(new RadiosFavoritesFragment());
			}
		});
		root.findViewById(R.id.radios_menu_btn_geoloc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(new RadiosAutourDeMoiFragment());
			}
		});
		root.findViewById(R.id.radios_menu_btn_nom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(new RadiosParNomFragment());
			}
		});
		root.findViewById(R.id.radios_menu_btn_dernieres).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(new RadiosDernieresFragment());
			}
		});
		root.findViewById(R.id.radios_menu_btn_region).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(new RadiosParRegionFragment());
			}
		});
		root.findViewById(R.id.radios_menu_btn_genres).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(new RadiosParGenreFragment());
			}
		});
		return root;
	}
}
