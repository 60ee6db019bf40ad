/*
 * Supplies the two pages of the wall pager: position 0 is the main wall and position 1 the
 * personal one, and any other position falls back to the main wall. Each call builds a new
 * fragment, and the state adapter keeps or restores the fragment state itself.
 */
package beltetia.mobile.android.lib.ui.murduson;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import beltetia.mobile.android.lib.ui.murduson.perso.MurDuSonPersoFragment;

public class MurDuSonPagerAdapter extends FragmentStatePagerAdapter
{
	public MurDuSonPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public Fragment getItem(int position)
	{
		if(position == 0)
		{
			return new MurDuSonFragment();
		}
		if(position == 1)
		{
			return new MurDuSonPersoFragment();
		}

		return new MurDuSonFragment();
	}

}
