/*
 * A plain ViewPager subclass with the two standard constructors, so it can be built from code or
 * inflated from a layout.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MurDuSonPager extends ViewPager
{
	public MurDuSonPager(Context context)
	{
		super(context);
	}
	
	public MurDuSonPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
