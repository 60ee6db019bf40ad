/*
 * Handles clicks on the detail button and the counter texts. A Facebook message's detail URL goes
 * through openExternalUrl with the Facebook request code and alert id. Any other message's detail
 * URL opens through openExternalUrlAlert.
 */
package beltetia.mobile.android.lib.ui.radiosociale;

import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.datas.FacebookMessage;
import beltetia.mobile.android.lib.datas.ISocialMessage;

class RadioSocialeDetailClickListener implements OnClickListener {
	/**
	 * Only used to reach the fragment's URL-opening methods.
	 */
	final RadioSocialeMessagesAdapter adapter;
	final ISocialMessage message;

	RadioSocialeDetailClickListener(RadioSocialeMessagesAdapter adapter, ISocialMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View v) {
		// Ouverture de l'url du détail du message
		if (message instanceof FacebookMessage) {
			adapter.fragment.openExternalUrl(message.getDetailUrl(), RadioSocialeFragment.REQ_FACEBOOK,
					RadioSocialeFragment.ALERT_FACEBOOK);
		} else {
			adapter.fragment.openExternalUrlAlert(message.getDetailUrl());
		}
	}

}
