/*
 * Ranks personalised wall items so that items with stronger matches come first when a list of them
 * is sorted.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.Comparator;

import beltetia.mobile.android.lib.datas.MurDuSonItem;

/**
 * Sorts items by number of matches, then by weight, both descending.
 */
class MurDuSonPersoItemComparator implements Comparator<MurDuSonItem> {

	final MurDuSonPersoBuilder builder;
	
	MurDuSonPersoItemComparator(MurDuSonPersoBuilder builder) {
		super();
		this.builder = builder;
	}

	@Override
	public int compare(MurDuSonItem lhs, MurDuSonItem rhs) {
		// Example: 3 matches beats 2 whatever the weights. With 2 matches each, weight 8 beats 5.
		// Equal on both counts returns 0.
		if (lhs.getMdsPersoNbMatches() > rhs.getMdsPersoNbMatches()) {
			return -1;
		} else if (lhs.getMdsPersoNbMatches() < rhs.getMdsPersoNbMatches()) {
			return 1;
		} else {
			if (lhs.getMdsPersoPoids() > rhs.getMdsPersoPoids()) {
				return -1;
			} else if (lhs.getMdsPersoPoids() < rhs.getMdsPersoPoids()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

}
