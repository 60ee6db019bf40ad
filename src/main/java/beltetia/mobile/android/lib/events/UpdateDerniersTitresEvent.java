package beltetia.mobile.android.lib.events;

/**
 * Demande de rechargement des derniers titres de la fiche radio affichée.
 */
public class UpdateDerniersTitresEvent {

	/**
	 * True si les titres déjà affichés sont masqués pendant le chargement
	 */
	private final boolean hidePrevious;

	/**
	 * The value is fixed when the event is built and cannot change afterwards.
	 */
	public UpdateDerniersTitresEvent(boolean hidePrevious) {
		this.hidePrevious = hidePrevious;
	}

	public boolean isHidePrevious() {
		return hidePrevious;
	}
}
