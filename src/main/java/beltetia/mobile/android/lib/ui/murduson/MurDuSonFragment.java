package beltetia.mobile.android.lib.ui.murduson;

import android.content.pm.PackageInfo;
import android.util.Log;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * The general wall: the covers playing now on the radios. It asks for a rating (NotationDialog)
 * once the covers were clicked often enough.
 */
public class MurDuSonFragment extends AbstractMurDuSonFragment {
	private static final String TAG = LogUtils.getLogTag(MurDuSonFragment.class);

	/** Cover clicks after which the rating is asked. */
	private static final int NOTATION_CLICS = 10;

	/** Time after a "later" before the rating is asked again. */
	private static final long NOTATION_DELAI = 3L * 24 * 3600 * 1000;

	@Override
	public void onResume() {
		super.onResume();
		// trackPage sends nothing while passing through on a pop.
		trackPage("mur du son", null, null);
		showNotation();
	}

	private void showNotation() {
		String version;
		try {
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Throwable e) {
			Log.e(TAG, "", e);
			// If the version can't be read, "1.0" stands as the version, so votes and refusals are
			// matched against that value.
			version = "1.0";
		}
		// Asks only after at least 10 cover clicks, when this version was neither rated nor
		// refused, and more than 3 days after the last "later". A new version name asks again.
		if (Utils.config.getNotationClicsCovers() >= NOTATION_CLICS
				&& !version.equals(Utils.config.getNotationVersionDernierVote())
				&& !version.equals(Utils.config.getNotationVersionDernierRefus())
				&& Utils.config.getNotationDernierPlusTard() + NOTATION_DELAI < System.currentTimeMillis()) {
			NotationDialog dialog = new NotationDialog(this, getActivity(), android.R.style.Theme_Dialog, true, version);
			dialog.setContentView(R.layout.murduson_notation);
			dialog.show();
		}
	}
}
