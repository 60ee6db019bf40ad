/*
 * Binds the fragment's current artist suggestions to search rows. Each row shows the artist name
 * and a toggle showing whether the artist is already a personalised favourite. The toggle carries
 * the artist as its tag and reports changes to the fragment, which acts as its checked-change
 * listener.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.utils.Utils;

class MurDuSonPersoArtisteSearchAdapter extends BaseAdapter {

	final MurDuSonPersoModificationArtistesFragment fragment; 
	final LayoutInflater inflater;
	
	MurDuSonPersoArtisteSearchAdapter(MurDuSonPersoModificationArtistesFragment fragment, LayoutInflater inflater) {
		super();
		this.fragment = fragment;
		this.inflater = inflater;
	}
	
	@Override
	public int getCount() {
		return fragment.artistes.size();
	}

	@Override
	public ArtisteListe getItem(int position) {
		// Positions past the end of the list return null instead of throwing.
		if (position < fragment.artistes.size()) {
			return fragment.artistes.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View result;
		
		ArtisteListe artiste = getItem(position);
		
		boolean favori = Utils.datas.getMdsPersoFavoris().containsArtisteId(artiste.getIdArtiste());
		
		if (convertView == null) {
			result = inflater.inflate(R.layout.murduson_perso_artist_search_cell, parent, false);
		} else {
			result = convertView;
		}

		((TextView)result.findViewById(R.id.mdsperso_artist_search_nom)).setText(artiste.getNomArtiste());
		// A recycled row still holds the previous artist's toggle tag and state, so both are reset
		// on every bind. The background is picked to match the checked state.
		ToggleButton toggleView = ((ToggleButton)result.findViewById(R.id.mdsperso_artist_search_toggle));
		toggleView.setTag(artiste);
		toggleView.setChecked(favori);
		toggleView.setBackgroundResource(favori ? R.drawable.artist_check_on : R.drawable.artist_check_off);
		toggleView.setOnCheckedChangeListener(fragment);
		
		return result;
	}

}
