package beltetia.mobile.android.lib.ui.video;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays full screen the YouTube video whose id it gets under "idVideo", in YouTube's embedded
 * player.
 */
public class YoutubeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry extras holding "idVideo". Without any extras, getExtras()
		// returns null and this line throws.
		String idVideo = getIntent().getExtras().getString("idVideo");
		WebView webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		setContentView(webview);
		webview.loadUrl("https://www.youtube.com/embed/" + idVideo + "?autoplay=1");
	}
}
