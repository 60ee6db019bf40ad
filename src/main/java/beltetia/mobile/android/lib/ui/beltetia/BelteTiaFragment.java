/*
 * Renders an about page in a WebView from an HTML string. The page has an optional welcome block
 * built from the radio data, then a contact block, then credits with the app version. onResume
 * renders the current data at once, then starts an AsyncTask that refreshes the data and renders
 * again if the update reports success. Every link the page tries to open is passed to an external
 * activity, and http links stop the player first. updateWebview needs the webview that
 * onCreateView sets.
 */
package beltetia.mobile.android.lib.ui.beltetia;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.IndesRadios;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

public class BelteTiaFragment extends LesIndesFragment {
	private static final String TAG = LogUtils.getLogTag(BelteTiaFragment.class);

	private WebView webview = null;
	
	private void updateWebview() {
		IndesRadios r = Utils.datas.getBelteTia();
		
		String version;

		// For example, versionName "2.1" with versionCode 42 gives "2.1 (42)"; any failure falls
		// back to "1.0".
		try {
			PackageInfo pInfo = webview.getContext().getPackageManager().getPackageInfo(webview.getContext().getPackageName(), 0);
			
			version = pInfo.versionName + " (" + pInfo.versionCode + ")";
		} catch (Throwable e) {
			Log.e(TAG, "", e);
			
			version = "1.0";
		}
		
		
		StringBuilder builder = new StringBuilder();
		builder.append("<html><head><style>").append(".block {padding:10px; margin-bottom:10px; clear:both;} .titre {text-align:center; color:#f36e17; font-weight:bold; margin-bottom:10px; clear:both;} .descImg {float:left; margin:0 10px 5px 0; clear:both;} .vraiImage {width:100%} td {width:auto; font-size:14px;} table {table-layout:auto;} .padded {padding-left:15px;} a, img {border-style: none;} #mailEcrire {color:black;}");
		
		builder.append("</style></head><body>");
		
		if (r != null) {
			// The welcome div opened here is closed at the description under the same non-empty
			// test, so the two stay paired.
			if (r.getDescription() != null && r.getDescription().length() > 0) {
				builder.append("<div class=\"block\"><div class=\"titre\">Bienvenue</div>");
			}
			
			// When a URL exists the link carries the descImg class; otherwise the image takes that
			// class itself.
			if (r.getUrl() != null) {
				builder.append("<a class=\"descImg\" href=\"").append(TextUtils.htmlEncode(r.getUrl())).append("\">");
			}

			if (r.getImage() != null) {
				builder.append("<img class=\"vraiImage");
				
				if (r.getUrl() == null) {
					builder.append(" descImg");
				}
				
				builder.append("\" src=\"");
				// The image path is appended to the configured host and HTML-encoded for use
				// inside the attribute.
				builder.append(TextUtils.htmlEncode("http://" + Utils.config.getHost() + r.getImage()));

				builder.append("\"/>");
			}

			if (r.getUrl() != null) {
				builder.append("</a>");
			}

			if (r.getDescription() != null && r.getDescription().length() > 0) {
				// Tags are removed by a non-greedy pattern, leftover angle brackets are escaped,
				// and newlines become breaks; for example, "a<b>x</b>\nc" becomes "ax<br/>c".
				builder.append(r.getDescription().replaceAll("\\<.*?\\>", "").replace("<", "&lt;").replace(">", "&gt;").replaceAll("\n", "<br/>")).append("</div>");
			}
		}

		builder.append("<div class=\"block\"><div class=\"titre\">Contact</div>Remarques sur l'application : <br/>");
		builder.append("<img style=\"max-width:20px; position:relative; top:2px;\" src=\"file:///android_asset/lesindes/icone_mail.png\"/>");
		builder.append(" <a id=\"mailEcrire\" href=\"mailto:feedback@app-contact.example\">feedback@app-contact.example</a>");
		builder.append("</div>");

		builder.append("<div class=\"block\"><div class=\"titre\">Cr&eacute;dits</div>");
		builder.append("<table border=\"0\">");
		builder.append("	<tr>");
		builder.append("		<td style=\"padding-bottom:25px;\"><img style=\"max-width:75px;\" src=\"file:///android_asset/lesindes/logoIndes.png\"/></td>");
		builder.append("		<td><span class=\"padded\">&copy; Les Ind&eacute;s Radios 2012-2013</span>" +
				"<br/><span class=\"padded\">Version " + version + "</span>");
		
		// The screen size line appears only in debug configuration.
		if (Utils.config.isDebug()) {
			builder.append("<br/><span class=\"padded\">Ecran " + getString(R.string.screen_size) + "</span>");
		}
		
		builder.append("</td>");
		builder.append("	</tr>");
		builder.append("	<tr>");
		builder.append("		<td>Powered by </td>");
		builder.append("		<td><img style=\"max-width:125px;\" class=\"padded\" src=\"file:///android_asset/lesindes/logoCardi.png\"/></td>");
		builder.append("	</tr>");
		builder.append("	<tr>");
		builder.append("		<td>Designed by </td>");
		builder.append("		<td><img style=\"max-width:125px;\" class=\"padded\" src=\"file:///android_asset/lesindes/logoBronx.png\"/></td>");
		builder.append("	</tr>");
		builder.append("	<tr>");
		builder.append("		<td colspan=\"2\">Concept \"Le mur du son \u00ae\" : Paul Durand</td>");
		builder.append("	</tr>");
		builder.append("</table>");
		builder.append("</div>");
		
		builder.append("</body></html>");
		
		webview.loadDataWithBaseURL("fake://seeJavaDocForExplanation/", builder.toString(), "text/html", "UTF-8", "");
	}
	
	@Override
	public String getSubTitle() {
		return "La bonne idée radio !";
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.LesIndes;
	}
	
	@Override
	public String getTitle() {
		return "LES INDES RADIOS";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lesindes, container, false);
		
		webview = (WebView) view.findViewById(R.id.indesradios_description);
		
		// setLayerType is looked up by reflection, and the empty catch skips it on any failure,
		// for instance where the platform lacks the method.
		try {
			Method method = WebView.class.getMethod("setLayerType", int.class, Paint.class);
		
			method.invoke(webview, View.LAYER_TYPE_SOFTWARE, null);
		} catch (Throwable e) {
		}
		
		webview.setBackgroundColor(Color.TRANSPARENT);
		
		webview.getSettings().setJavaScriptEnabled(true);
		
		WebViewClient webViewClient = new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	if (url.startsWith("http")) {
	        		Utils.player.playStop();
	        	}
	        	
	        	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        	startActivity(i);
	        	
	            return true;
	        }
	    };
	        
	    webview.setWebViewClient(webViewClient);
	    
	    return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		updateWebview();
		
		// The refresh runs off the main thread, and onPostExecute renders again on the main thread
		// only when the update returns true.
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return Utils.datas.updateBelteTia();
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					updateWebview();
				}
			}
		};
		
		// A new task is created on every resume, because an AsyncTask can be executed only once.
		task.execute(new Void[] {});
	}
}
