/*
 * Fetches artist autocomplete matches for the filter in the background. On the UI thread it then
 * replaces the fragment's artist list, refreshes the list view and posts an event saying whether
 * any suggestions exist.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.events.MdsPersoArtisteSuggestEvent;
import beltetia.mobile.android.lib.utils.Utils;

class MurDuSonPersoArtisteSuggestTask extends AsyncTask<String, Integer, List<ArtisteListe>> {

	final MurDuSonPersoModificationArtistesFragment fragment;
	final String filter;
	
	MurDuSonPersoArtisteSuggestTask(MurDuSonPersoModificationArtistesFragment fragment, String filter) {
		super();
		this.fragment = fragment;
		this.filter = filter;
	}

	@Override
	protected List<ArtisteListe> doInBackground(String... params) {
		// The filter comes from the constructor, and any arguments passed to execute are ignored.
		return Utils.datas.autocompleteArtiste(filter);
	}

	@Override
	protected void onPostExecute(List<ArtisteListe> result) {
		// A null or empty result empties the list and hides the list view. Otherwise the list is
		// refilled before the adapter is notified, so the rows match the new data.
		if (result != null && result.size() > 0) {
			fragment.artistes.clear();
			fragment.artistes.addAll(result);
			((BaseAdapter) fragment.artisteListView.getAdapter()).notifyDataSetChanged();
			Utils.events.post(new MdsPersoArtisteSuggestEvent(true));
			Log.d(MurDuSonPersoModificationArtistesFragment.TAG, "Affichage " + result.size() + " r\u00e9sultats de recherche artistes");
			fragment.artisteListView.setVisibility(View.VISIBLE);
		} else {
			fragment.artistes.clear();
			Utils.events.post(new MdsPersoArtisteSuggestEvent(false));
			fragment.artisteListView.setVisibility(View.GONE);
		}
	}
	
}
