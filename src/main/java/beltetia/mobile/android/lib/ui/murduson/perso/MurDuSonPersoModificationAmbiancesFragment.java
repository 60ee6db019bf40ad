/*
 * Supplies the ambiance page of the personal wall editor. Its ids come from every known ambiance,
 * ordered by MurDuSonPersoAmbianceComparator. Favourite state is read and toggled in
 * Utils.datas.getMdsPersoFavoris(). Rows look up their ambiance through getFilteredIds, so a
 * position indexes that filtered list, not the full one.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Ambiance;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Page of the ambiances that can be criteria of the personal wall; the favourites come first.
 */
public class MurDuSonPersoModificationAmbiancesFragment extends MurDuSonPersoModificationPageFragment<Ambiance> {

	@Override
	protected List<String> getIdsFromData() {
		List<String> ids = new ArrayList<String>();
		for (Ambiance ambiance : Utils.datas.getAmbiances()) {
			ids.add(ambiance.getId());
		}
		Collections.sort(ids, new MurDuSonPersoAmbianceComparator(this));
		return ids;
	}

	@Override
	protected Ambiance getDataItem(String id) {
		return Utils.datas.getAmbiance(id);
	}

	@Override
	protected String getLibelle(int position) {
		// Position counts within the filtered list, so row 0 is the first ambiance left after
		// filtering.
		return getDataItem(getFilteredIds().get(position)).getLibelle();
	}

	@Override
	protected String getImageId(int position) {
		return getDataItem(getFilteredIds().get(position)).getImageId();
	}

	@Override
	protected boolean showLabel() {
		return true;
	}

	@Override
	protected boolean addMarginOnImage() {
		return false;
	}

	@Override
	protected boolean isFavorite(String id) {
		return Utils.datas.getMdsPersoFavoris().containsAmbianceId(id);
	}

	@Override
	protected boolean toggleFavorite(String id) {
		return Utils.datas.getMdsPersoFavoris().toggleAmbianceId(id);
	}

	@Override
	protected boolean matchesFilter(Ambiance dataItem, String filterText) {
		// The match ignores case and looks for a substring: the filter "jaz" matches the label
		// "Jazz". A null item or label never matches.
		return dataItem != null && dataItem.getLibelle() != null
				&& dataItem.getLibelle().toLowerCase().contains(filterText.toLowerCase());
	}

	@Override
	protected CharSequence getSearchHint() {
		return getString(R.string.mdsperso_recherche_ambiance);
	}

	@Override
	protected void initViews() {
		// Only the intro text is set here; unlike the artists page, the import button is not
		// shown.
		getIntroView().setText(R.string.mdsperso_intro_ambiances);
	}
}
