/*
 * Feeds the shared MdsAdapter the personalised wall's row count and cells, both read from the
 * global Utils.mdsLoader. With no loader the list is empty. In infinite mode it reports a fixed,
 * very large count instead of the loader's total.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;

import beltetia.mobile.android.lib.ui.murduson.MdsAdapter;
import beltetia.mobile.android.lib.ui.murduson.MurDuSonBuilder;
import beltetia.mobile.android.lib.utils.Utils;

class MurDuSonPersoAdapter extends MdsAdapter {

	final MurDuSonPersoFragment fragment;
	
	MurDuSonPersoAdapter(MurDuSonPersoFragment fragment, View.OnClickListener pochetteClickListener) {
		super(fragment, pochetteClickListener);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		if (Utils.mdsLoader == null) {
			return 0;
		} else {
			if (Utils.mdsLoader.isPersoInfinite()) {
				// Large row count so the list scrolls as if endless
				return 1000000;
			} else {
				return Utils.mdsLoader.getPersoTotalRows();
			}
		}
	}
	
	@Override
	protected MurDuSonBuilder.MurItem getMdsItem(int nRow, int nCel) {
		return Utils.mdsLoader.getPersoItem(nRow, nCel);
	}

}
