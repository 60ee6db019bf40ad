/*
 * Web content fragment for a featured article that adds sharing. newInstanceWithData puts the
 * HTML, title, share text, image URL and web page URL into the arguments. The parent's
 * onCreateView then renders the content in the fiche_contenu layout. After that, this class reads
 * the share fields back and attaches one share listener to both the share text and share image
 * views.
 */
package beltetia.mobile.android.lib.ui.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.ui.utils.ShareUtils;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;

public class FicheContenuFragment extends WebviewFragment {
	private static final String TAG = LogUtils.getLogTag(FicheContenuFragment.class);

	private String textePartage;
	private String urlImage;
	private String urlFicheWeb;
	private String titre;

	public FicheContenuFragment() {

	}

	public static FicheContenuFragment newInstanceWithData(STREAMING_ECRAN ecran, String data, String header,String textePartage,String urlImage,String urlFicheWeb) {

		FicheContenuFragment fragment = new FicheContenuFragment();

		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		bundle.putString("header", header);
		// The subtitle is always the fixed "à la Une" text, while the parent factory treats
		// header2 as optional.
		bundle.putString("header2",  "à la Une");
		bundle.putString("nomEcran", ecran.name());
		bundle.putString("textePartage", textePartage);
		bundle.putString("urlImage", urlImage);
		bundle.putString("urlFicheWeb", urlFicheWeb);
		fragment.setArguments(bundle);
		
		// ecran is private in the parent, so it is set through setEcran. The parent reads it again
		// from "nomEcran" when its view is created.
		fragment.setEcran(ecran);
		
		return fragment;
	}

	@Override
	protected int getLayout() {
		return R.layout.fiche_contenu;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		// The parent inflates getLayout(), so fiche_contenu must also contain the webview_wv and
		// webview_progress views that the parent looks up.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		textePartage = getArguments().getString("textePartage");
		urlImage  = getArguments().getString("urlImage");
		urlFicheWeb = getArguments().getString("urlFicheWeb");
		titre = getArguments().getString("header");
		
		// One listener serves both views, so a tap on either one shares the same article data
		// through ShareUtils.
		OnClickListener onclickPartage = new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils shareUtils = new ShareUtils(getActivity());
				shareUtils.shareArticleUne(urlFicheWeb, titre, urlImage, textePartage);
			}
		};
		
		
		View texteShare = v.findViewById(R.id.contenu_texte_partage);
		texteShare.setOnClickListener(onclickPartage);
		
		View shareImage = v.findViewById(R.id.contenu_image_partage);
		shareImage.setOnClickListener(onclickPartage);
		
		return v;
	}

}
