/*
 * Lists catalogue radios as a page of the personal wall editor and ties each id to the favourites'
 * working copy. getIdsFromData takes the ids from getRadiosList, which a subclass overrides to
 * pick another list, and then sorts them with the page's comparator. Labels, logos and filtering
 * resolve each id again through getRadioOrWebRadio, so the same lookups work for radios and web
 * radios.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.Radios;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Page of the radios (not web radios) that can be criteria of the personal wall; the favourites
 * come first.
 */
public class MurDuSonPersoModificationRadiosFragment extends MurDuSonPersoModificationPageFragment<Radio> {

	/** The radios of the catalogue to list. */
	protected List<Radio> getRadiosList(Radios radios) {
		return radios.getRadios();
	}

	@Override
	protected List<String> getIdsFromData() {
		List<String> ids = new ArrayList<String>();
		Radios radios = Utils.datas.getRadios();
		// With no catalogue loaded, the page gets an empty list rather than null.
		if (radios != null) {
			for (Radio radio : getRadiosList(radios)) {
				ids.add(radio.getId());
			}
		}
		Collections.sort(ids, new MurDuSonPersoModificationRadiosFragmentComparator(this));
		return ids;
	}

	@Override
	protected Radio getDataItem(String id) {
		// Resolves both kinds, so the web radio subclass needs no override here.
		return Utils.datas.getRadioOrWebRadio(id);
	}

	@Override
	protected String getLibelle(int position) {
		return getDataItem(getFilteredIds().get(position)).getNom();
	}

	@Override
	protected String getImageId(int position) {
		return getDataItem(getFilteredIds().get(position)).getLogoId();
	}

	@Override
	protected boolean showLabel() {
		return false;
	}

	@Override
	protected boolean addMarginOnImage() {
		return true;
	}

	@Override
	protected boolean isFavorite(String id) {
		return Utils.datas.getMdsPersoFavoris().containsRadioId(id);
	}

	@Override
	protected boolean toggleFavorite(String id) {
		return Utils.datas.getMdsPersoFavoris().toggleRadioId(id);
	}

	@Override
	protected boolean matchesFilter(Radio dataItem, String filterText) {
		// Case-insensitive substring match on the name: for example, the filter "fm" matches a
		// radio named "Radio FM". A missing item or a missing name never matches.
		return dataItem != null && dataItem.getNom() != null
				&& dataItem.getNom().toLowerCase().contains(filterText.toLowerCase());
	}

	@Override
	protected CharSequence getSearchHint() {
		return getString(R.string.mdsperso_recherche_radio);
	}

	@Override
	protected void initViews() {
		getIntroView().setText(R.string.mdsperso_intro_radios);
	}
}
