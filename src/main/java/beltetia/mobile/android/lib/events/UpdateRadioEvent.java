/*
 * An empty event with no payload; its type is the signal.
 */
package beltetia.mobile.android.lib.events;

public class UpdateRadioEvent {
	
}
