package beltetia.mobile.android.lib.ui.radios;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapteur de la liste des radios, avec index de sections
 */
public abstract class RadiosAdapter extends BaseAdapter implements SectionIndexer {
}
