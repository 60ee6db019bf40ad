package beltetia.mobile.android.lib.ui.murduson;

import android.view.View;

/**
 * Tag of each row view. Both arrays are sized to the pochettes per line when the row is created.
 */
class ROW_VIEWS {

	int lastPosition;

	String[] coverIds;

	View[] cells;

}
