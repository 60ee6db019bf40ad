/*
 * A field-less event; receivers can react only to its arrival.
 */
package beltetia.mobile.android.lib.events;

public class MainHeaderChangedEvent {
	
}
