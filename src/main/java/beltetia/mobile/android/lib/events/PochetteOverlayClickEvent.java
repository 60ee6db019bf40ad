/*
 * A field-less event class; only its type can tell receivers anything.
 */
package beltetia.mobile.android.lib.events;

public class PochetteOverlayClickEvent {
	
}
