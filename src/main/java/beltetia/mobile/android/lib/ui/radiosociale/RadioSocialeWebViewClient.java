package beltetia.mobile.android.lib.ui.radiosociale;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Intercepte les clicks des liens
 * 
 */
class RadioSocialeWebViewClient extends WebViewClient {
	final RadioSocialeFragment fragment;

	RadioSocialeWebViewClient(RadioSocialeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// ouvrir un popup du navigateur.
		fragment.openExternalUrlAlert(url);

		// Returning true stops the WebView from loading the URL itself, so links open only through
		// the alert.
		return true;
	}
}
