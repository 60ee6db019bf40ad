/*
 * Displays either a remote page or an HTML string in a WebView with a progress bar, under a title
 * and an optional subtitle. The factories store the content, title and screen name in the fragment
 * arguments. onCreateView reads them back, falling back to saved state, then sets up the WebView
 * client and starts the load. Link taps never navigate inside the WebView: app scheme links go to
 * LesIndesSchemeUtil, and all other links are turned into browsable intents. The screen value
 * drives tracking and is returned as the streaming screen.
 */
package beltetia.mobile.android.lib.ui.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.ui.utils.LesIndesSchemeUtil;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_OBJET;

public class WebviewFragment extends LesIndesFragment {
	
	private static final String TAG = LogUtils.getLogTag(WebviewFragment.class);

	private String url;
	private String data;
	private String header;
	private String header2;
	private boolean centerLayoutOnTablette = false;
	private WebView webview = null;
	private STREAMING_ECRAN ecran;
	
	private ProgressBar pb;
	
	public WebviewFragment () {
		
	}
	
	public static WebviewFragment newInstance(STREAMING_ECRAN ecran, String url, String header) {
		WebviewFragment fragment = new WebviewFragment();
		
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("header", header);
		bundle.putString("nomEcran", ecran.name());
		fragment.setArguments(bundle);
		// Also set directly so that getEstatStreamingEcran has a value before the view exists;
		// onCreateView reassigns it from "nomEcran".
		fragment.ecran = ecran;
		return fragment;
	}

	public static WebviewFragment newInstanceWithData(STREAMING_ECRAN ecran, String data, String header) {
		return newInstanceWithData(ecran, data, header, null);
	}
	
	public static WebviewFragment newInstanceWithData(STREAMING_ECRAN ecran, String data, String header, String header2) {
		
		WebviewFragment fragment = new WebviewFragment();
		
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		bundle.putString("header", header);
		// header2 is stored only when it is non-null, so getSubTitle returns null for fragments
		// built by the three-argument overload.
		if (header2 != null) {
			bundle.putString("header2", header2);
		}
		bundle.putString("nomEcran", ecran.name());
		fragment.setArguments(bundle);
		
		fragment.ecran = ecran;
		return fragment;
	}


	public boolean centerLayoutOnTablette () {
		return centerLayoutOnTablette;
	}
	
	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return ecran;
	}
	
	/**
	 * Subclasses override this, and any layout they return must contain webview_wv and
	 * webview_progress, which onCreateView looks up.
	 */
	protected int getLayout() {
		return R.layout.webview;
	}
	
	public String getSubTitle() {
		return header2;
	}
	
	public String getTitle() {
		return header;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		View v = inflater.inflate(getLayout(), container, false);

		final WebView webview = (WebView) v.findViewById(R.id.webview_wv);
		pb = (ProgressBar) v.findViewById(R.id.webview_progress);

		url = getArguments().getString("url");
		if (url == null && savedInstanceState != null) url = savedInstanceState.getString("url");
		
		// A URL takes precedence: data is read only when no URL was found, and the load step below
		// uses data only in that same case.
		if (url == null) {
			data = getArguments().getString("data");
			if (data == null && savedInstanceState != null) data = savedInstanceState.getString("data");
		}
		
		
		// The arguments must carry a valid screen name, because valueOf throws on null or an
		// unknown name. Reading it here restores the screen when the fragment is rebuilt from its
		// arguments.
		ecran = STREAMING_ECRAN.valueOf (getArguments().getString("nomEcran")); 
		
		if (STREAMING_ECRAN.ALaUne.equals(ecran)) {
			trackPage("menu", "a la une", null);
		}
		
		header = getArguments().getString("header");
		if (header == null && savedInstanceState != null) header = savedInstanceState.getString("header");
		
		header2 = getArguments().getString("header2");
		if (header2 == null && savedInstanceState != null) header2 = savedInstanceState.getString("header2");
		
		webview.setWebViewClient(new WebViewClient() { 
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Set to INVISIBLE rather than GONE, so the bar keeps its space in the layout.
				pb.setVisibility(View.INVISIBLE);
				
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pb.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every branch returns true, so no link ever loads inside this WebView.
				if (LesIndesSchemeUtil.handle(getActivity(), url)) {

					if(url.indexOf("beltetia://radio")>-1){
						
						// Radio links are also flagged for streaming tracking as coming from the
						// featured screen.
						TrackingUtils.prepareStreaming(STREAMING_OBJET.ALaUne);
					}
					return true;
				}
				else {
					try {
						// With flags 0, a plain link such as an http URL becomes an ACTION_VIEW
						// intent on that URI. A malformed string, or a link no activity can
						// handle, ends in the catch and is only logged.
						Intent intent = Intent.parseUri(url, 0);
						// Les liens de la page ne peuvent ouvrir que des activités accessibles depuis un navigateur
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// With no component and no selector set, the intent can only be resolved
						// through matching browsable filters, not aimed at a named activity.
						intent.setComponent(null);
						intent.setSelector(null);
						webview.getContext().startActivity(intent);
					} catch (Throwable e) {
						Log.e(TAG, "Probleme de parse de " + url, e);
					}
				}				
				
				return true;
			}			
		});
		
		// Désactivation de l'hardware accelerated
		try {
			// Asks for software layer rendering. Any failure is logged, and the view keeps running
			// without it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
			Method sm = WebView.class.getMethod("setLayerType", int.class, Paint.class);
			sm.invoke(webview, WebView.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
			Log.e(TAG, "Failed to sed software webview", e);
		}
		// Transparent, so the layout's background shows behind the page content.
		webview.setBackgroundColor(Color.TRANSPARENT);
		
		if (url == null) {
			// The base URL gives relative links in the HTML string a file location to resolve
			// against, and no history URL is recorded.
			webview.loadDataWithBaseURL("file://android_asset/fake/", data, "text/html", "utf-8", null);
			
		} else {
			webview.loadUrl(url); 
		}
		
		return v;
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the URL and title so the saved-state fallbacks in onCreateView can use them when
		// the arguments lack them.
		outState.putString("url", url);
		outState.putString("header", header);
	}

	public void setCenterLayoutOnTablette(boolean centerLayoutOnTablette) {
		this.centerLayoutOnTablette = centerLayoutOnTablette;
	}
	
	public void setEcran(STREAMING_ECRAN ecran) {
		this.ecran = ecran;
	}
}
