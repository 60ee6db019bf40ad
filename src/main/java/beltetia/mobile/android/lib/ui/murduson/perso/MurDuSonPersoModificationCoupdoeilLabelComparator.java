package beltetia.mobile.android.lib.ui.murduson.perso;

import java.util.Comparator;

import beltetia.mobile.android.lib.datas.CritereMDSP;

/**
 * <p>
 * Comparateur utilisé pour trier la liste des critères par libellé.
 * </p>
 *
 */
class MurDuSonPersoModificationCoupdoeilLabelComparator implements
		Comparator<CritereMDSP> {
	/**
	 * Fragment utilisant le mur du son perso.
	 */
	private final MurDuSonPersoModificationCoupdoeilFragment fragment;

	/**
	 * Crée une instance avec les paramètres spécifiés.
	 */
	MurDuSonPersoModificationCoupdoeilLabelComparator(
			final MurDuSonPersoModificationCoupdoeilFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(final CritereMDSP lhs, final CritereMDSP rhs) {
		// Labels are compared with String.compareTo, so the order is case-sensitive and a null
		// label on the left throws; the fragment field is not used here.
		return lhs.getMdspLabel().compareTo(rhs.getMdspLabel());
	}
}
