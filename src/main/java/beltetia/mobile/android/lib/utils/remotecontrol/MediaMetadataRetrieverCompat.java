/*
 * Finds android.media.MediaMetadataRetriever by reflection when the class loads, then reads its
 * public int METADATA_KEY_* constants by name. Any failure, when loading the class or reading a
 * field, yields -1.
 */
package beltetia.mobile.android.lib.utils.remotecontrol;

import java.lang.reflect.Field;

/**
 * Classe permettant d'accéder à des méthodes compatibles avec les versions précédentes d'Android.
 */
public class MediaMetadataRetrieverCompat {


	private static boolean sHasRemoteControlAPIs;
	private static Class sMediaMetadataRetrieverClass;
	
	static {
		// Stays false if loading throws, and getIntField then returns -1 without touching
		// reflection.
		sHasRemoteControlAPIs = false;
		try {
			sMediaMetadataRetrieverClass =
					getActualMediaMetadataRetrieverClass(MediaMetadataRetrieverCompat.class.getClassLoader());
			sHasRemoteControlAPIs = true;
		} catch (Throwable t) {
			// Ignored
		}
	}

	/*
	 * Méthodes
	 */

	public static Class getActualMediaMetadataRetrieverClass(ClassLoader classLoaderToUse) throws ClassNotFoundException {
		return classLoaderToUse.loadClass("android.media.MediaMetadataRetriever");
	}

	public static int getFieldMETADATA_KEY_ALBUM() {
		return getIntField("METADATA_KEY_ALBUM");
	}

	public static int getFieldMETADATA_KEY_ARTIST() {
		return getIntField("METADATA_KEY_ARTIST");
	}

	public static int getFieldMETADATA_KEY_DURATION() {
		return getIntField("METADATA_KEY_DURATION");
	}

	public static int getFieldMETADATA_KEY_TITLE() {
		return getIntField("METADATA_KEY_TITLE");
	}
	
	private static int getIntField(String fieldName) {
		if (sHasRemoteControlAPIs) {
			try {
				Field field = sMediaMetadataRetrieverClass.getField(fieldName);
				// For a static field the argument to get is ignored; a field that is missing or
				// not an Integer throws, is caught, and gives -1.
				return (Integer) field.get(Integer.class);
			} catch (Throwable t) {
				// Ignored
			}
		}
		return -1;
	}

}
