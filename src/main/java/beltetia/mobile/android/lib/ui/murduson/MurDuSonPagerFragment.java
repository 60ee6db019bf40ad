package beltetia.mobile.android.lib.ui.murduson;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.OrientationUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * The mur du son screen: a pager of the general wall and the personal wall, fed by the one
 * loader (Utils.mdsLoader) that runs while the screen is shown, with the TF1 ads of the wall.
 */
public class MurDuSonPagerFragment extends LesIndesFragment {

	/** Rows of the wall that always show (the most played covers). */
	private static final int TOP_ROWS = 2;

	private MurDuSonPager pager;
	private MurDuSonPagerAdapter adapter;

	@Override
	public String getTitle() {
		return "LE MUR DU SON";
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Autre;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Configured first, because the number of covers per row depends on the orientation.
		Utils.config.configureForOrientation(getActivity());
		// One loader is kept in Utils across screens. It is created once; later screens only
		// update its column count.
		if (Utils.mdsLoader == null) {
			Utils.mdsLoader = new PagerLoader(this, Utils.datas, TOP_ROWS, Utils.config.getNbPochettesParLigne());
		} else {
			Utils.mdsLoader.setNbCols(Utils.config.getNbPochettesParLigne());
		}
		View root = inflater.inflate(R.layout.murduson_pager, container, false);
		pager = (MurDuSonPager) root.findViewById(R.id.mds_pager);
		adapter = new MurDuSonPagerAdapter(getFragmentManager());
		pager.setAdapter(adapter);
		// The pages are removed with the view (onDestroyView): a state saved for the back stack
		// would name them, so the pager saves none.
		pager.setSaveEnabled(false);
		return root;
	}

	/**
	 * The walls are pages of the activity's fragments: they leave with the pager when the screen
	 * is removed. When the activity goes, they go with it, and a change committed then would run
	 * once it is gone.
	 */
	@Override
	public void onDestroyView() {
		if (isRemoving()) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			for (int i = 0; i < adapter.getCount(); i++) {
				ft.remove((Fragment) adapter.instantiateItem(pager, i));
			}
			// Allowing state loss, because the screen can be removed after the activity state was
			// saved.
			ft.commitAllowingStateLoss();
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loader runs only between resume and pause.
		Utils.mdsLoader.start();
		Utils.tf1PubUtils.showMdsPubs(getActivity());
	}

	@Override
	public void onPause() {
		Utils.mdsLoader.stop();
		Utils.tf1PubUtils.hideBandeau(getActivity());
		super.onPause();
	}

	@Override
	public void onOrientationChanged(OrientationUtils.OrientationChangedEvent event) {
		Utils.config.configureForOrientation(getActivity());
		// Keeps the loader's column count in step with the orientation set just above.
		Utils.mdsLoader.setNbCols(Utils.config.getNbPochettesParLigne());
	}
}
