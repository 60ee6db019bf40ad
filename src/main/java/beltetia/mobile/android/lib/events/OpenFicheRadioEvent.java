/*
 * No fields or methods, so the event signals by type alone.
 */
package beltetia.mobile.android.lib.events;

public class OpenFicheRadioEvent {
	
}
