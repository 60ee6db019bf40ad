/*
 * An empty event class; the type itself is the only information.
 */
package beltetia.mobile.android.lib.events.artistes;

public class ArtisteOnAirChangedEvent {
	
}
