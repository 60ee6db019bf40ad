/*
 * Shows an artist home screen with two parts: a search box whose autocomplete choices open an
 * artist's page, and a grid of up to twenty top artists. The grid is a ListView in which each row
 * holds nbColumns tiles. onCreateView uses the cached top list when there is one. Otherwise a
 * background thread refreshes the list and posts initTopArtistes to the UI thread. nbColumns and
 * needRecalc are shared with the adapter, and onConfigurationChanged resets both and redraws.
 * onResume puts hint text into the search box itself.
 */
package beltetia.mobile.android.lib.ui.artistes;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

public class ArtistesAccueilFragment extends LesIndesFragment {
	private static final String TAG = LogUtils.getLogTag(ArtistesAccueilFragment.class);

	/**
	 * Assigned only in initTopArtistes and read by the adapter, so the adapter never runs before
	 * it is set.
	 */
	private List<ArtisteListe> topArtistes;
	private BaseAdapter topAdapter;
	/**
	 * Used as a divisor in getCount, so it must be set by updateNbColumns before the adapter is
	 * attached.
	 */
	private int nbColumns;
	private AutoCompleteTextView viewRecherche;
	/**
	 * Set after a configuration change so that the next row drawn resizes the search field once.
	 */
	boolean needRecalc = true;
	
	private void initTopArtistes(final ViewGroup root, final LayoutInflater inflater, List<ArtisteListe> top) {
		topArtistes = top;
		
		root.findViewById(R.id.artistes_top_intro).setVisibility(View.VISIBLE);
		
		topAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// A partial last row counts, within the twenty artists shown: 10 artists in 3
				// columns give 4 rows, the last one padded with placeholders.
				return (Math.min(topArtistes.size(), 20) + nbColumns - 1) / nbColumns;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {
				// A fresh row is inflated on every call instead of reusing convertView, so no row
				// keeps tiles from an earlier column count.
				final ViewGroup newLayout = (ViewGroup) inflater.inflate(R.layout.artistes_top_line, parent, false);
				
				int divider = getResources().getDimensionPixelSize(R.dimen.ficheartiste_padding_principal);
				int totalSize;
				int columns;

				// On tablets the image size is based on the smaller screen side and 4 columns
				if (Utils.orientationUtils.isTablette()) {
					totalSize = Math.min(Utils.orientationUtils.getScreenWidth(), Utils.orientationUtils.getScreenHeight());
					columns = 4;
				} else {
					totalSize = Utils.orientationUtils.getScreenWidth();
					columns = nbColumns;
				}
				
				// The gaps are one divider on the left plus one after each column; for example,
				// width 1080, divider 16 and 3 columns give (1080 - 16 - 48) / 3 = 338 pixels.
				int imageSize = (totalSize - divider - columns * divider) / columns;
				
				// The search field is set to three images wide with weight 0 so its weight cannot
				// override the width; the flag is cleared on phones too, so the check runs once
				// per change.
				if (needRecalc) {
					if (Utils.orientationUtils.isTablette()) {
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewRecherche.getLayoutParams();
						
						params.width = 3 * imageSize;
						params.weight = 0;
						
						viewRecherche.setLayoutParams(params);
						viewRecherche.invalidate();
					}
					
					needRecalc = false;
				}
				
				// For example, row 2 with 3 columns starts at index 6; the loop also stops at
				// twenty artists or at the end of the list.
				int firstWidget = position * nbColumns;
				
				for (int index=firstWidget; index<20 && index < topArtistes.size() && index<firstWidget+nbColumns;index++) {
					final ArtisteListe a = topArtistes.get(index);
					
					View createdView = inflater.inflate(R.layout.artistes_top_item, newLayout, false);
					
					TextView textView = (TextView) createdView.findViewById(R.id.artistes_top_nom);

					textView.setText(a.getNomArtiste());

					ImageView imageView = (ImageView) createdView.findViewById(R.id.artistes_top_photo);
					
					// With no photo id the loader is not called and the layout's own image stays.
					if (a.getIidPhoto() != null) {
						Utils.imageLoader.loadImageId(imageView, imageSize, a.getIidPhoto(), false, R.drawable.icon_default_artiste);
					}

					createdView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							hideKeyboard();
							
					    	ArtisteFicheFragment.openFicheArtiste(ArtistesAccueilFragment.this.getActivity(), a.getIdArtiste(), a.getNomArtiste());
						}
					});

					newLayout.addView(createdView);
				}
				
				// This gives the partial last row as many children as a full row.
				while (newLayout.getChildCount() < nbColumns) {
					newLayout.addView(inflater.inflate(R.layout.artistes_top_placeholder, newLayout, false));
				}
				
				return newLayout;
			}
		};
		
		ListView list = (ListView) root.findViewById(R.id.artistes_top);

		// This must run before setAdapter because getCount divides by nbColumns.
		updateNbColumns();
		
		list.setAdapter(topAdapter);
		
	}
	
	/**
	 * Phones use 3 columns, tablets use 4 in portrait and 5 in landscape.
	 */
	private void updateNbColumns() {
		nbColumns = 3;

		if (Utils.orientationUtils.isTablette()) {
			if (Utils.orientationUtils.isLandscape()) {
				nbColumns = 5;
			} else {
				nbColumns = 4;
			}
		}
	}
	
	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return STREAMING_ECRAN.Autre;
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.artistes_home);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		needRecalc = true;
		updateNbColumns();
		
		// A configuration change can arrive before the top list has loaded, when there is no
		// adapter yet.
		if (topAdapter != null) {
			topAdapter.notifyDataSetChanged();
		}
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        trackPage("menu", "top du moment", null);
       
		final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.artistes_accueil, container, false);
		
		viewRecherche = (AutoCompleteTextView) root.findViewById(R.id.artistes_recherche);
		
		final ArtisteSearchAdapter rechercheAdapter = new ArtisteSearchAdapter(getActivity());
		viewRecherche.setAdapter(rechercheAdapter);

		viewRecherche.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				hideKeyboard();
				rechercheAdapter.openArtiste(position);
			}});
		
		final List<ArtisteListe> cachedTop = Utils.datas.getTopArtistes();
		
		if (cachedTop != null) {
			initTopArtistes(root, inflater, cachedTop);
			return root;
		} else {
			// The list is fetched off the main thread, and all view work is posted back to the UI
			// thread; if the fetch still yields null, the intro and grid are never shown.
			new Thread () {
				@Override
				public void run() {
					Utils.datas.updateTopArtistes();
					
					final List<ArtisteListe> loadedTop = Utils.datas.getTopArtistes();

					if (loadedTop != null) {
						 // getActivity is null once the fragment is detached, and the result is
						 // then dropped.
						 final FragmentActivity activity = getActivity();
						
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initTopArtistes(root, inflater, loadedTop);
								}});
						}
					}
				}
			}.start();

			return root;
		}
	}
	
	@Override
	public void onPause() {
		hideKeyboard();

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		final String recherche = getResources().getString(R.string.artiste_recherche);
		
		// The hint is real text, so focus clears it only if it is unchanged, and losing focus puts
		// it back when the field is blank.
		viewRecherche.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				TextView tv = (TextView) view;
				
				if (hasFocus) {
					if (tv.getText().toString().equals(recherche)) {
						tv.setText("");
					}
				} else {
					String text = tv.getText().toString();
					
					if (text.trim().length() == 0) {
						tv.setText(recherche);
					}
				}
			}});
		
		if (viewRecherche.getText().toString().trim().length() == 0) {
			viewRecherche.setText(recherche);
		}
	}
}
