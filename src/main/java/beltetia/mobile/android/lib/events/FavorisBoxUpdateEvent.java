/*
 * An empty event class: it holds no data, so only its type informs receivers.
 */
package beltetia.mobile.android.lib.events;

public class FavorisBoxUpdateEvent {
	
}
