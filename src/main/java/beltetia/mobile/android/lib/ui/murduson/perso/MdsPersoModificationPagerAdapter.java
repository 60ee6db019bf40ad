package beltetia.mobile.android.lib.ui.murduson.perso;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import beltetia.mobile.android.lib.R;

/**
 * <p>
 * Classe responsable d'afficher l'ensemble de l'écran de paramètrage du mur du
 * son perso, avec un onglet par groupe de critères.
 * </p>
 *
 */
class MdsPersoModificationPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Fragment correspondant à l'écran de paramétrage du mur du son perso.
	 */
	private final MurDuSonPersoModificationFragment fragment;

	public MdsPersoModificationPagerAdapter(final FragmentManager fm,
			final MurDuSonPersoModificationFragment fragment) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// Must match the four cases in getItem and the length of the tab title array.
		return 4;
	}

	@Override
	public Fragment getItem(final int position) {
		switch (position) {
		case 0:
			return new MurDuSonPersoModificationRadiosFragment();
		case 1:
			return new MurDuSonPersoModificationWebradiosFragment();
		case 2:
			return new MurDuSonPersoModificationAmbiancesFragment();
		case 3:
			return new MurDuSonPersoModificationArtistesFragment();
		// Positions outside 0 to 3 give null; getCount keeps the pager within that range.
		default:
			return null;
		}
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		// The title array is indexed by position, so it needs at least four entries in the order
		// of getItem.
		return fragment.getResources().getStringArray(
				R.array.mdsperso_tab_titles)[position];
	}
}
