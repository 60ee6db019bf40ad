/*
 * Orders radio ids so that ids in the favourites list returned by Utils.datas come before all
 * others, and ids of equal favourite status are ordered by the names of their radios.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.Comparator;

import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.utils.Utils;

// Sorts favourite radios first, then by name
class MurDuSonPersoModificationRadiosFragmentComparator implements Comparator<String> {
	
	final MurDuSonPersoModificationRadiosFragment fragment;
	
	MurDuSonPersoModificationRadiosFragmentComparator(MurDuSonPersoModificationRadiosFragment f) {
		this.fragment = f;
	}

	@Override
	public int compare(String lhs, String rhs) {
		boolean flhs = Utils.datas.getMdsPersoFavoris().containsRadioId(lhs);
		boolean frhs = Utils.datas.getMdsPersoFavoris().containsRadioId(rhs);
		if (flhs && !frhs) {
			return -1;
		}
		if (!flhs && frhs) {
			return 1;
		}
		// Reached when both ids are favourites or neither is; String.compareTo is case-sensitive,
		// so a name starting with 'B' sorts before one starting with 'a'.
		Radio radioLhs = Utils.datas.getRadioOrWebRadio(lhs);
		Radio radioRhs = Utils.datas.getRadioOrWebRadio(rhs);
		return radioLhs.getNom().compareTo(radioRhs.getNom()); 
	}

}
