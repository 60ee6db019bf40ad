/*
 * Opens a message's link URL through the fragment's openExternalUrlAlert. The adapter attaches it
 * only to a photo whose message also has a link.
 */
package beltetia.mobile.android.lib.ui.radiosociale;

import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.datas.ISocialMessage;

class RadioSocialeLinkClickListener implements OnClickListener {
	/**
	 * Only read to reach the fragment.
	 */
	final RadioSocialeMessagesAdapter adapter;
	final ISocialMessage message;

	RadioSocialeLinkClickListener(RadioSocialeMessagesAdapter adapter, ISocialMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View v) {
		adapter.fragment.openExternalUrlAlert(message.getLinkUrl());
	}

}
