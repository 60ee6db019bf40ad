/*
 * An empty event with no fields; its type is the whole message.
 */
package beltetia.mobile.android.lib.events;

public class FavorisChangeEvent {

}
