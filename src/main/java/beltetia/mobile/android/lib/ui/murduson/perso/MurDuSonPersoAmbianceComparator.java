/*
 * Orders ambiance ids so that favourite ambiances come before the rest, then alphabetically by
 * label within each group.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.Comparator;

import beltetia.mobile.android.lib.datas.Ambiance;
import beltetia.mobile.android.lib.utils.Utils;

class MurDuSonPersoAmbianceComparator implements Comparator<String> {

	final MurDuSonPersoModificationAmbiancesFragment fragment;

	MurDuSonPersoAmbianceComparator(MurDuSonPersoModificationAmbiancesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int compare(String lhs, String rhs) {
		// Membership is looked up in the personalised favourites on every comparison, so a
		// favourite lhs against a non-favourite rhs returns -1 whatever their labels are.
		boolean containsLhs = Utils.datas.getMdsPersoFavoris().containsAmbianceId(lhs);
		boolean containsRhs = Utils.datas.getMdsPersoFavoris().containsAmbianceId(rhs);
		
		if (containsLhs && !containsRhs) {
			return -1;
		} else if (!containsLhs && containsRhs) {
			return 1;
		} else {
			Ambiance ambLhs = Utils.datas.getAmbiance(lhs);
			Ambiance ambRhs = Utils.datas.getAmbiance(rhs);
			return ambLhs.getLibelle().compareTo(ambRhs.getLibelle());
		}
	}

}
