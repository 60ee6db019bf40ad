package beltetia.mobile.android.lib.ui.murduson;

import beltetia.mobile.android.lib.datas.CritereMDSP;

/**
 * Per-cell data rewritten by the adapter on each bind and read by the click listener.
 */
class CELL_INFOS {
	String radioId;

	CritereMDSP critereMDSP;

	String coverId;

	public CritereMDSP getCritereMDSP() {
		return critereMDSP;
	}
}
