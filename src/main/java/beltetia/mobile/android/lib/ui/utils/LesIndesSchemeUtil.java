package beltetia.mobile.android.lib.ui.utils;

import android.app.Activity;
import android.net.Uri;

import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Links of the app's own scheme found in its web pages: "beltetia://radio?id=ID" plays the radio,
 * "beltetia://une?id=ID" opens the "à la Une" fiche ID.
 */
public class LesIndesSchemeUtil {
	private static final String TAG = LogUtils.getLogTag(LesIndesSchemeUtil.class);

	private static final String SCHEME = "beltetia://";

	static String _access$000() {
		return TAG;
	}

	/**
	 * Returns true when the url is a link of the app's scheme, which is then handled here.
	 */
	public static boolean handle(Activity activity, String url) {
		if (url == null || !url.startsWith(SCHEME)) {
			return false;
		}
		String cmd = url.substring(SCHEME.length());
		if (cmd.startsWith("radio")) {
			Utils.player.setRadioId(Uri.parse(url).getQueryParameter("id"));
			Utils.player.playStart();
		} else if (cmd.startsWith("une")) {
			new LesIndesSchemeUtil$1(cmd, activity).start();
		}
		return true;
	}
}
