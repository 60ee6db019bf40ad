/*
 * Builds an accordion of ambiance and theme groups, each listing the radios and web radios tagged
 * with its code, where tapping a radio starts playback. onCreateView merges ambiances and themes
 * by code and sorts them by label. For each group it then collects and sorts the matching radios
 * before inflating a header, and a group with no radios is not shown. The fields detailViews and
 * lastFlecheClicked are shared by every group's click listener, so at most one group is open with
 * its arrow up, and its radio rows exist only while it is open.
 */
package beltetia.mobile.android.lib.ui.radios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.AmbianceTheme;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.ui.utils.RadioComparator;
import beltetia.mobile.android.lib.ui.widgets.IconHalfTurnAnimation;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_OBJET;
import beltetia.mobile.android.lib.utils.Utils;

public class RadiosParAmbianceFragment extends RadiosParNomFragment {

	/**
	 * Genre code that the genre screen skips, so ambiances are listed only on this screen.
	 */
	public static final String GENRE_AMBIANCE = "AMBIANCE";

	/**
	 * Arrow of the group opened last, reset to the down image when another group opens; null when
	 * no group is open or after its own group closes.
	 */
	private ImageView lastFlecheClicked;

	/**
	 * Detail views of every group built by the latest onCreateView; the click handler walks them
	 * to close whichever one is open.
	 */
	private List<View> detailViews = new ArrayList<View>();

	@Override
	public String getTitle() {
		return getString(R.string.radios_ambiance);
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Recherche;
	}

	/**
	 * Replaces the inherited list entirely: super.onCreateView is not called, so the parent's name
	 * list and its page tracking are not used, while the infoAction and getInfoRessourceId
	 * overrides below serve the rows built here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		trackPage("recherche", "ambiance", null);

		final ScrollView root = (ScrollView) inflater.inflate(R.layout.radios_ambiances, container, false);

		final ViewGroup radiosList = (ViewGroup) root.findViewById(R.id.radios_ambianceList);
		// Cleared because the view can be built again for the same fragment; entries from the old
		// hierarchy would otherwise stay in the list walked on each click.
		detailViews.clear();

		// codes mirrors themes so each code is kept once, and the first entry seen wins; ambiances
		// are read before themes, so an ambiance and a theme sharing code "x" give one group with
		// the ambiance's label.
		List<String> codes = new ArrayList<String>();

		List<AmbianceTheme> themes = new ArrayList<AmbianceTheme>();

		for (AmbianceTheme theme : Utils.datas.getAmbiances()) {
			if (!codes.contains(theme.getCode())) {
				themes.add(theme);
				codes.add(theme.getCode());
			}
		}

		for (AmbianceTheme theme : Utils.datas.getThemes()) {
			if (!codes.contains(theme.getCode())) {
				themes.add(theme);
				codes.add(theme.getCode());
			}
		}

		// Ordinal, case-sensitive String order: "Zen" sorts before "calme" because uppercase
		// letters come first.
		Collections.sort(themes, new Comparator<AmbianceTheme>() {
			@Override
			public int compare(AmbianceTheme lhs, AmbianceTheme rhs) {
				return lhs.getLibelle().compareTo(rhs.getLibelle());
			}
		});

		for (AmbianceTheme theme : themes) {

			final List<Radio> radiosAmbiance = new ArrayList<Radio>();

			// Without radio data the list stays empty and the group is skipped below.
			if (Utils.datas.getRadios() != null) {

				for (Radio radio : Utils.datas.getRadios().getRadios()) {

					// This null check on ambiances guards both loops, so a radio with no ambiance
					// list is never matched, even by one of its themes.
					if (radio.getAmbiances() != null) {

						// Each loop breaks after one match; a radio holding the same code in both
						// lists is added once.
						for (AmbianceTheme theme2 : radio.getThemes()) {

							if (theme2.getCode().equals(theme.getCode())) {
								radiosAmbiance.add(radio);
								break;
							}
						}

						for (AmbianceTheme theme2 : radio.getAmbiances()) {
							if (theme2.getCode().equals(theme.getCode()) && !radiosAmbiance.contains(radio)) {
								radiosAmbiance.add(radio);
								break;
							}
						}
					}
				}

				// Web radios are matched the same way into the same list, then both kinds are
				// sorted together by RadioComparator.
				for (Radio radio : Utils.datas.getRadios().getWebRadios()) {

					if (radio.getAmbiances() != null) {

						for (AmbianceTheme theme2 : radio.getThemes()) {

							if (theme2.getCode().equals(theme.getCode())) {
								radiosAmbiance.add(radio);
								break;
							}
						}

						for (AmbianceTheme theme2 : radio.getAmbiances()) {
							if (theme2.getCode().equals(theme.getCode()) && !radiosAmbiance.contains(radio)) {
								radiosAmbiance.add(radio);
								break;
							}
						}
					}
				}

				Collections.sort(radiosAmbiance, new RadioComparator());

			}

			// Only groups with at least one radio get a header, and the count shown is this list's
			// size.
			if (radiosAmbiance.size() > 0) {

				final View ambianceView = inflater.inflate(R.layout.radios_ambiance_groupe, null);

				final View detailView = ambianceView.findViewById(R.id.radiosambiances_detail);

				detailViews.add(detailView);

				((TextView) ambianceView.findViewById(R.id.radiosambiances_txt)).setText(theme.getLibelle());

				((TextView) ambianceView.findViewById(R.id.radiosambiances_cpt)).setText(String
						.valueOf(radiosAmbiance.size()));

				final ImageView fleche = (ImageView) ambianceView.findViewById(R.id.radiosambiances_arrow);

				View content = ambianceView.findViewById(R.id.radiosambiances_content);

				content.setClickable(true);

				content.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						IconHalfTurnAnimation anim = new IconHalfTurnAnimation();

						if (detailView.getVisibility() == View.VISIBLE) {

							// Closing the group whose arrow is remembered forgets that arrow, so
							// the next opening does not reset an arrow that is already down.
							if (lastFlecheClicked == fleche) {
								lastFlecheClicked = null;
							}

							fleche.setImageResource(R.drawable.menu_fleche_section);

							final ViewGroup list = (ViewGroup) detailView.findViewById(R.id.radiosambiances_list);

							// Rows are dropped on close and rebuilt on each open, so only the open
							// group holds radio views.
							list.removeAllViews();

							detailView.setVisibility(View.GONE);

						} else {

							if (lastFlecheClicked != null) {
								lastFlecheClicked.setImageResource(R.drawable.menu_fleche_section);
								lastFlecheClicked = null;
							}
							lastFlecheClicked = fleche;

							fleche.setImageResource(R.drawable.menu_fleche_section_up);

							// Closes any other open group first, so a single group is open at a
							// time.
							for (View detailViewTmp : detailViews) {

								if (detailViewTmp.getVisibility() == View.VISIBLE) {

									final ViewGroup list = (ViewGroup) detailViewTmp
											.findViewById(R.id.radiosambiances_list);

									list.removeAllViews();

									detailViewTmp.setVisibility(View.GONE);
								}
							}

							detailView.setVisibility(View.VISIBLE);

							final ViewGroup listRadios = (ViewGroup) detailView.findViewById(R.id.radiosambiances_list);

							View radiosEmptyListMessage = detailView.findViewById(R.id.radiosambiances_list_empty);

							if (radiosAmbiance.size() > 0) {
								radiosEmptyListMessage.setVisibility(View.GONE);
								listRadios.setVisibility(View.VISIBLE);

								boolean isFirst = true;

								for (Radio radio : radiosAmbiance) {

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

									// Without both an id and a logo id the logo becomes INVISIBLE
									// rather than GONE, so it keeps its space and the names stay
									// aligned.
									if (radio.getId() != null && radio.getLogoId() != null) {

										Utils.imageLoader.loadRadioLogo(logo, radio.getId(), radio.getLogoId());

									} else {
										logo.setVisibility(View.INVISIBLE);
									}

									((ImageView) item.findViewById(R.id.lists_info)).setImageResource(getInfoRessourceId());

									item.findViewById(R.id.lists_cpt).setVisibility(View.GONE);

									((ImageView) item.findViewById(R.id.lists_arrow))
											.setImageResource(R.drawable.recherche_lecture);

									item.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Selects the radio, tags the stream as started from
											// the ambiance screen, then starts playback.
											Utils.player.setRadioId(radio.getId());
											TrackingUtils.prepareStreaming(STREAMING_OBJET.ParAmbiance);
											Utils.player.playStart();
										}

									});

									((ImageView) item.findViewById(R.id.lists_info))
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													infoAction(radio.getId());
												}

											});

									listRadios.addView(item);

									isFirst = false;
								}
							} else {
								radiosEmptyListMessage.setVisibility(View.VISIBLE);
								listRadios.setVisibility(View.GONE);
							}

							// Posted so the scroll reads the group's top after the visibility
							// changes above are laid out; collapsing a group above this one moves
							// this group up.
							root.post(new Runnable() {
								@Override
								public void run() {
									root.scrollTo(0, ambianceView.getTop());
								}
							});
						}

						// The half-turn runs on both open and close, after the arrow image has
						// been swapped.
						fleche.startAnimation(anim);

					}
				});

				radiosList.addView(ambianceView);
			}
		}

		return root;
	}

	@Override
	protected void infoAction(String radioId) {
		FicheRadioFragment.openFicheRadio(radioId);
	}

	@Override
	protected int getInfoRessourceId() {
		return R.drawable.recherche_info;
	}

}
