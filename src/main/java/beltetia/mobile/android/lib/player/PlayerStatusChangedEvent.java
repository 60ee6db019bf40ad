package beltetia.mobile.android.lib.player;

/**
 * Evenement envoyé sur le bus de messages quand le lecteur change de statut.<br>
 *
 */
public class PlayerStatusChangedEvent {
	
}
