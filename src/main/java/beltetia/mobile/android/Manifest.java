package beltetia.mobile.android;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	public static final class permission {
		/**
		 * Permission name used for cloud-to-device push messages.
		 */
		public static final String C2D_MESSAGE = "beltetia.mobile.android.permission.C2D_MESSAGE";
	}
}
