/*
 * Handles a click on a message's author name. For a Facebook message the author URL goes through
 * openExternalUrl with the author request code and alert id. Any other message opens it through
 * openExternalUrlAlert.
 */
package beltetia.mobile.android.lib.ui.radiosociale;

import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.datas.FacebookMessage;
import beltetia.mobile.android.lib.datas.ISocialMessage;

class RadioSocialeAuthorClickListener implements OnClickListener {
	/**
	 * Gives access to the fragment that owns the URL-opening methods.
	 */
	final RadioSocialeMessagesAdapter adapter;
	final ISocialMessage message;

	RadioSocialeAuthorClickListener(RadioSocialeMessagesAdapter adapter, ISocialMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View v) {
		// Ouverture de l'url de l'auteur du message
		if (message instanceof FacebookMessage) {
			adapter.fragment.openExternalUrl(message.getAuthorUrl(), RadioSocialeFragment.REQ_AUTHOR_WEB,
					RadioSocialeFragment.ALERT_AUTHOR_WEB);
		} else {
			adapter.fragment.openExternalUrlAlert(message.getAuthorUrl());
		}
	}
}
