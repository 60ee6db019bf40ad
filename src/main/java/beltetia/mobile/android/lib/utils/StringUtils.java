package beltetia.mobile.android.lib.utils;

public class StringUtils {

	/**
	 * True for null or a string of length 0.
	 */
	public static boolean isEmpty(String s) {
		// A string of spaces such as " " is not empty here.
		return s == null || s.length() == 0;
	}
}
