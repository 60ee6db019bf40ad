/*
 * Holds nothing, so receivers learn only that an instance was posted.
 */
package beltetia.mobile.android.lib.events;

public class GeolocChangedEvent {
	
}
