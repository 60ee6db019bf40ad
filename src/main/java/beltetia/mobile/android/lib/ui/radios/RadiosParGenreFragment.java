/*
 * Builds an accordion of genre groups, each listing the radios and web radios that carry the
 * genre; tapping a row starts playback and its info icon opens the radio's sheet. onCreateView
 * sorts the genres by label, skips the ambiance code, and adds a header with a count for every
 * other genre, even one with no radios. The click listeners of all groups share detailViews and
 * lastFlecheClicked, so opening a group closes the one open before. Radio rows are inflated when a
 * group opens and removed when it closes.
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
import java.util.Comparator;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Genre;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.utils.RadioComparator;
import beltetia.mobile.android.lib.ui.widgets.IconHalfTurnAnimation;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_OBJET;
import beltetia.mobile.android.lib.utils.Utils;

public class RadiosParGenreFragment extends LesIndesFragment {

	private static final String TAG = LogUtils.getLogTag(RadiosParRegionFragment.class);

	/**
	 * Detail views of the groups from the latest onCreateView, walked on each click to close the
	 * open one.
	 */
	private List<View> detailViews = new ArrayList<View>();

	/**
	 * Arrow of the last opened group; it is not cleared when its group closes, so the next opening
	 * just sets that arrow to the down image again.
	 */
	private ImageView lastFlecheClicked;

	@Override
	public String getTitle() {
		return "Recherche par genre";
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Recherche;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		trackPage("recherche", "genre", null);

		final View root = inflater.inflate(R.layout.radios_regions, container, false);

		final ViewGroup regionList = (ViewGroup) root.findViewById(R.id.radios_regionList);
		// Cleared so that a rebuilt view does not keep detail views from the previous hierarchy.
		detailViews.clear();

		ArrayList<Genre> lstGenre = Genre.getGenres();

		// A null genre list gives an empty screen; otherwise the returned list itself is sorted in
		// place.
		List<Genre> lstGenreSorted = lstGenre != null ? lstGenre : new ArrayList<Genre>();

		// A null genre or label compares as "", so it sorts first; the rest follow case-sensitive
		// String order.
		Collections.sort(lstGenreSorted, new Comparator<Genre>() {
			@Override
			public int compare(Genre lhs, Genre rhs) {
				String g1 = "";
				String g2 = "";
				if (lhs != null && lhs.getLibelle() != null) {
					g1 = lhs.getLibelle();
				}
				if (rhs != null && rhs.getLibelle() != null) {
					g2 = rhs.getLibelle();
				}

				return g1.compareTo(g2);
			}
		});

		for (final Genre genre : lstGenreSorted) {

			// The ambiance genre is left to RadiosParAmbianceFragment.
			if (!RadiosParAmbianceFragment.GENRE_AMBIANCE.equals(genre.getCode())) {

				final View regionView = inflater.inflate(R.layout.radios_region_groupe, null);

				final List<Radio> radiosGenre = new ArrayList<Radio>();

				if (Utils.datas.getRadios() != null) {

					for (Radio radio : Utils.datas.getRadios().getRadios()) {

						// A radio with no genre list is never shown here; the break adds each
						// radio at most once per loop.
						if (radio.getGenres() != null) {

							for (Genre genre2 : radio.getGenres()) {
								if (genre.getCode().equals(genre2.getCode())) {
									radiosGenre.add(radio);
									break;
								}
							}
						}
					}

					// Web radios are matched the same way into the same list before the joint
					// sort.
					for (Radio radio : Utils.datas.getRadios().getWebRadios()) {

						if (radio.getGenres() != null) {

							for (Genre genre2 : radio.getGenres()) {
								if (genre.getCode().equals(genre2.getCode())) {
									radiosGenre.add(radio);
									break;
								}
							}
						}
					}

					Collections.sort(radiosGenre, new RadioComparator());
				}

				// The header is added whatever the list size, so a genre with no radio shows a
				// count of 0.
				final View detailView = regionView.findViewById(R.id.radiosregions_detail);

				detailViews.add(detailView);

				((TextView) regionView.findViewById(R.id.radiosregions_txt)).setText(genre.getLibelle());

				((TextView) regionView.findViewById(R.id.radiosregions_cpt)).setText(String.valueOf(radiosGenre.size()));

				final ImageView fleche = ((ImageView) regionView.findViewById(R.id.radiosregions_arrow));

				View content = regionView.findViewById(R.id.radiosregions_content);

				content.setClickable(true);

				content.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						IconHalfTurnAnimation anim = new IconHalfTurnAnimation();

						if (detailView.getVisibility() == View.VISIBLE) {

							fleche.setImageResource(R.drawable.menu_fleche_section);

							((ViewGroup) detailView.findViewById(R.id.radiosregions_list)).removeAllViews();

							detailView.setVisibility(View.GONE);

						} else {

							// Only opening is tracked, with the genre label as the third level.
							trackPage("recherche", "genre", genre.getLibelle());

							// The arrow of the section open before turns back down.
							if (lastFlecheClicked != null) {
								lastFlecheClicked.setImageResource(R.drawable.menu_fleche_section);
							}
							lastFlecheClicked = fleche;
							fleche.setImageResource(R.drawable.menu_fleche_section_up);

							// Closes every open group before showing this one, so a single group
							// is open at a time.
							for (View detailViewTmp : detailViews) {

								if (detailViewTmp.getVisibility() == View.VISIBLE) {
									((ViewGroup) detailViewTmp.findViewById(R.id.radiosregions_list)).removeAllViews();
									detailViewTmp.setVisibility(View.GONE);
								}
							}

							detailView.setVisibility(View.VISIBLE);

							final ViewGroup radiosList = ((ViewGroup) detailView.findViewById(R.id.radiosregions_list));

							View radiosEmptyListMessage = detailView.findViewById(R.id.radiosregions_list_empty);

							// Reached with an empty list for genres without radios, which then
							// show the empty message instead of rows.
							if (radiosGenre.size() > 0) {

								radiosEmptyListMessage.setVisibility(View.GONE);

								radiosList.setVisibility(View.VISIBLE);

								boolean isFirst = true;

								for (Radio radio : radiosGenre) {

									final View item = inflater.inflate(R.layout.radios__item, null);

									((TextView) item.findViewById(R.id.radiositem_txt)).setText(radio.getNom());
									((TextView) item.findViewById(R.id.radiositem_header)).setVisibility(View.GONE);

									View serparateur = item.findViewById(R.id.radiositem_lisere_separateur);

									// The first row hides its separator so the list does not begin
									// with a line.
									if (isFirst) {
										serparateur.setVisibility(View.GONE);
									}

									ImageView logo = ((ImageView) item.findViewById(R.id.radiositem_img));

									// INVISIBLE rather than GONE keeps the logo's space, so rows
									// without a logo stay aligned.
									if (radio.getId() != null && radio.getLogoId() != null) {

										Utils.imageLoader.loadRadioLogo(logo, radio.getId(), radio.getLogoId());

									} else {
										logo.setVisibility(View.INVISIBLE);
									}

									item.findViewById(R.id.lists_cpt).setVisibility(View.GONE);

									((ImageView) item.findViewById(R.id.lists_arrow))
											.setImageResource(R.drawable.recherche_lecture);

									item.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Selects the radio, tags the stream as started by
											// genre, then starts playback.
											Utils.player.setRadioId(radio.getId());
											TrackingUtils.prepareStreaming(STREAMING_OBJET.ParGenre);
											Utils.player.playStart();
										}
									});

									((ImageView) item.findViewById(R.id.lists_info))
											.setImageResource(getInfoRessourceId());

									((ImageView) item.findViewById(R.id.lists_info))
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													infoAction(radio.getId());
												}
											});

									radiosList.addView(item);

									isFirst = false;
								}
							} else {
								radiosEmptyListMessage.setVisibility(View.VISIBLE);
								radiosList.setVisibility(View.GONE);
							}

							// Posted so the scroll uses the group's position after the collapse
							// and expansion above are laid out.
							root.post(new Runnable() {
								@Override
								public void run() {
									root.scrollTo(0, regionView.getTop());
								}
							});
						}

						fleche.startAnimation(anim);
					}
				});

				regionList.addView(regionView);
			}
		}

		return root;
	}

	/**
	 * Opens the detail sheet of the radio whose info icon was tapped.
	 */
	protected void infoAction(String radioId) {
		FicheRadioFragment.openFicheRadio(radioId);
	}

	protected int getInfoRessourceId() {
		return R.drawable.recherche_info;
	}
}
