package beltetia.mobile.android.lib.ui.murduson.widgets.carroussel;

import android.widget.ImageView;

class GALERY_ITEM {
	ImageView iv;
	/**
	 * Null until a value is assigned, separate from true and false.
	 */
	Boolean isoff = null;
}
