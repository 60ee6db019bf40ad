/*
 * Shows every region from Region.getRegions() as a collapsible group whose counter gives how many
 * radios have at least one departmental stream in that region. Each region's radio list is built
 * and sorted once, when the view is created, and is captured by that group's click listener.
 * Opening a group closes any other open group, fills its detail with one row per radio and scrolls
 * the root to the group. Closing a group empties its rows. detailViews and lastFlecheClicked are
 * shared by all the listeners so that only one detail is open at a time.
 */
package beltetia.mobile.android.lib.ui.radios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Flux;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.Region;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.utils.RadioComparator;
import beltetia.mobile.android.lib.ui.widgets.IconHalfTurnAnimation;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_OBJET;
import beltetia.mobile.android.lib.utils.Utils;

public class RadiosParRegionFragment extends LesIndesFragment {
	@SuppressWarnings("unused")
	private static final String TAG = LogUtils.getLogTag(RadiosParRegionFragment.class);

	/**
	 * Detail containers of all region groups, in creation order; any group's click handler walks
	 * this list to collapse whichever detail is open.
	 */
	private List<View> detailViews = new ArrayList<View>();

	/**
	 * Arrow of the group opened last, or null; when another group opens, it is put back to the
	 * down icon.
	 */
	private ImageView lastFlecheClicked;

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Recherche;
	}

	/**
	 * Icon for each row's info button, paired with infoAction so a subclass can change both the
	 * icon and the action.
	 */
	protected int getInfoRessourceId() {
		return R.drawable.recherche_info;
	}

	@Override
	public String getTitle() {
		return "Radios par région";
	}

	/**
	 * Receives the id of the radio whose info icon was clicked.
	 */
	protected void infoAction(String idRadio) {
		FicheRadioFragment.openFicheRadio(idRadio);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		trackPage("recherche", "radio", "region");

		// Inflate the layout for this fragment
		final View root = inflater.inflate(R.layout.radios_regions, container, false);
		ViewGroup regionList = (ViewGroup) root.findViewById(R.id.radios_regionList);
		// onCreateView can run again on the same fragment instance, so views from an earlier
		// inflation are dropped before new groups register theirs.
		detailViews.clear();

		for (Region region : Region.getRegions()) {

			final View regionView = inflater.inflate(R.layout.radios_region_groupe, null);
			final List<Radio> radiosRegion = new ArrayList<Radio>();
			// Récupération des radios de la région
			if (Utils.datas.getRadios() != null) {
				// A radio joins the region as soon as one of its departmental streams belongs to
				// it, and the break keeps it from being added twice when it has two streams in the
				// same region. Without radio data the list stays empty and the counter shows 0.
				for (Radio radio : Utils.datas.getRadios().getRadios()) {
					if (radio.getFluxDepartementaux() != null) {
						for (Flux flux : radio.getFluxDepartementaux())
							if (region.containsDept(flux.getDept())) {
								radiosRegion.add(radio);
								break;
							}
					}
				}
				// Rows are later added in this sorted order.
				Collections.sort(radiosRegion, new RadioComparator());
			}

			// Vue détail contenu dans la vue
			final View detailView = regionView.findViewById(R.id.radiosregions_detail);
			// Registered here, before any click can happen, so that every group's listener is able
			// to close this detail.
			detailViews.add(detailView);

			((TextView) regionView.findViewById(R.id.radiosregions_txt)).setText(region.getName());
			((TextView) regionView.findViewById(R.id.radiosregions_cpt)).setText(String.valueOf(radiosRegion.size()));

			final ImageView arrow = (ImageView) regionView.findViewById(R.id.radiosregions_arrow);
			final View contentView = regionView.findViewById(R.id.radiosregions_content);
			contentView.setClickable(true);
			contentView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					IconHalfTurnAnimation animation = new IconHalfTurnAnimation();
					// A visible detail means the group is open, so this click closes it. Otherwise
					// it opens.
					if (detailView.getVisibility() == View.VISIBLE) {
						// Mode fermé
						if (lastFlecheClicked == arrow) {
							// The remembered arrow is cleared only if it belongs to this group, so
							// another group's reference is not lost.
							lastFlecheClicked = null;
						}
						// Rows are removed on close and rebuilt from radiosRegion on each opening.
						arrow.setImageResource(R.drawable.menu_fleche_section);

						((ViewGroup) detailView.findViewById(R.id.radiosregions_list)).removeAllViews();

						detailView.setVisibility(View.GONE);

					} else {
						// Rétabli l'état de la dernière section ouverte
						if (lastFlecheClicked != null) {
							// Puts the previously opened group's arrow back to the down icon
							// before this one takes its place.
							lastFlecheClicked.setImageResource(R.drawable.menu_fleche_section);
							lastFlecheClicked = null;
						}
						lastFlecheClicked = arrow; // nouvelle fleche en mémoire
						// Mode ouvert
						arrow.setImageResource(R.drawable.menu_fleche_section_up);

						// ferme les déplié
						for (View view : detailViews) {
							// This group's detail is still hidden here, so the loop only closes
							// other groups, emptying their rows as in the close branch.
							if (view.getVisibility() == View.VISIBLE) {
								((ViewGroup) view.findViewById(R.id.radiosregions_list)).removeAllViews();
								view.setVisibility(View.GONE);
							}
						}

						// Rempli et affiche le nouveau détaillé
						detailView.setVisibility(View.VISIBLE);

						ViewGroup list = (ViewGroup) detailView.findViewById(R.id.radiosregions_list);
						View listEmpty = detailView.findViewById(R.id.radiosregions_list_empty);

						// With no radio, the empty placeholder is shown instead of the list.
						if (radiosRegion.size() > 0) {
							listEmpty.setVisibility(View.GONE);
							list.setVisibility(View.VISIBLE);
							// Hides the separator on the first row only, so separators fall
							// between rows: with three radios, two are shown.
							boolean isFirst = true;
							for (final Radio radio : radiosRegion) {
								View itemView = inflater.inflate(R.layout.radios__item, null);
								((TextView) itemView.findViewById(R.id.radiositem_txt)).setText(radio.getNom());
								((TextView) itemView.findViewById(R.id.radiositem_header)).setVisibility(View.GONE);
								View separateur = itemView.findViewById(R.id.radiositem_lisere_separateur);
								if (isFirst) {
									separateur.setVisibility(View.GONE);
								}
								ImageView radioImg = (ImageView) itemView.findViewById(R.id.radiositem_img);
								// The logo is loaded only when both ids exist. Otherwise the image
								// becomes INVISIBLE, which keeps its space so the names stay
								// aligned.
								if (radio.getId() != null && radio.getLogoId() != null)
									Utils.imageLoader.loadRadioLogo(radioImg, radio.getId(), radio.getLogoId());
								else
									radioImg.setVisibility(View.INVISIBLE);

								// The counter is hidden and the arrow becomes a play icon, since a
								// tap on the row plays the radio.
								itemView.findViewById(R.id.lists_cpt).setVisibility(View.GONE);
								((ImageView) itemView.findViewById(R.id.lists_arrow)).setImageResource(R.drawable.recherche_lecture);
								itemView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The player gets the radio id, tracking is prepared for a
										// search-screen stream, and only then does playback start.
										Utils.player.setRadioId(radio.getId());
										TrackingUtils.prepareStreaming(STREAMING_OBJET.Recherche);
										Utils.player.playStart();
									}
								});

								ImageView itemInfo = (ImageView) itemView.findViewById(R.id.lists_info);
								itemInfo.setImageResource(getInfoRessourceId());
								itemInfo.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										infoAction(radio.getId());
									}

								});
								list.addView(itemView);
								isFirst = false;
							}
						} else {
							listEmpty.setVisibility(View.VISIBLE);
							list.setVisibility(View.GONE);
						}
						// Posting delays the scroll until after the visibility changes above are
						// laid out, so getTop() takes the collapsed groups above into account.
						root.post(new Runnable() {

							@Override
							public void run() {
								root.scrollTo(0, regionView.getTop());
							}
						});
					}

					// The half-turn animation runs on both opening and closing.
					arrow.startAnimation(animation);
				}
			});

			regionList.addView(regionView);
		}
		return root;
	}

}
