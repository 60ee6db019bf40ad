/*
 * Builds import rows from the fragment's artist list, each with a name, a photo and a toggle whose
 * state mirrors the fragment's selected array at the same position. Rows are tagged with their
 * artist id. A row view is reused only when it already shows that artist. Otherwise a new one is
 * inflated, its photo is loaded, and click and checked-change listeners are attached.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.utils.Utils;

class MurDuSonPersoImportArtistesAdapter extends BaseAdapter {

	final MurDuSonPersoImportArtistesFragment fragment;
	final LayoutInflater inflater;

	MurDuSonPersoImportArtistesAdapter(MurDuSonPersoImportArtistesFragment fragment, LayoutInflater inflater) {
		super();
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return fragment.artistes.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.artistes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View result;

		ArtisteListe artiste = fragment.artistes.get(position);
		
		// Reuse the view only when it already shows the same artist
		boolean createView = true;
		// Matching on the tag avoids reloading the photo. A recycled view tagged with another
		// artist is dropped, because its checked-change listener is bound to that other row's
		// position.
		if (convertView != null && convertView.getTag() != null && convertView.getTag().equals(artiste.getIdArtiste())) {
			result = convertView;
			createView = false;
		} else {
			result = inflater.inflate(R.layout.murduson_perso_import_cell, parent, false);

			((TextView)result.findViewById(R.id.mdsperso_import_cell_nom)).setText(artiste.getNomArtiste());
			ImageView photo = (ImageView) result.findViewById(R.id.mdsperso_import_cell_photo);
			// An artist without a photo id shows the default icon. Otherwise the image loader is
			// asked for the photo, with the same default icon passed along.
			if (artiste.getIidPhoto() == null) {
				photo.setImageResource(R.drawable.icon_default_artiste);
			} else {
				Utils.imageLoader.loadImageIdWithBackground(photo, 150, artiste.getIidPhoto(), true, R.drawable.icon_default_artiste, false);
			}
		}
		
		ToggleButton toggleView = (ToggleButton) result.findViewById(R.id.mdsperso_import_cell_toggle);
		// The toggle is set from the selection array on every bind, whether the view is new or
		// reused.
		toggleView.setChecked(fragment.selected[position]);
		
		if (createView) {
			result.setOnClickListener(new MurDuSonPersoImportToggleClickListener(this, toggleView));
			toggleView.setOnCheckedChangeListener(new MurDuSonPersoImportCheckedChangeListener(this, position));
		}
		
		result.setTag(artiste.getIdArtiste());
		
		return result;
	}

}
