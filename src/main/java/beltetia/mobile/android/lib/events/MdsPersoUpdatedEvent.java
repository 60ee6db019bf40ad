/*
 * An empty event class; it carries no payload, only its type.
 */
package beltetia.mobile.android.lib.events;

public class MdsPersoUpdatedEvent {

}
