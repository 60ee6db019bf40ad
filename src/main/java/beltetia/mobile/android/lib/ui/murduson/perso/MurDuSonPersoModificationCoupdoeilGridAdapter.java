/*
 * Feeds a grid with the fragment's current list of criteria. The list is fetched through the
 * fragment's static accessor on every call rather than held here, so the grid always reads
 * whatever list the fragment exposes at that moment. Each cell shows the criterion's image, and
 * artist criteria also get their own placeholder, an overlay and a visible label. Each cell also
 * carries its criterion as a tag and sends long clicks to the fragment, which handles them.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.CritereMDSP;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * <p>
 * Adapter de la grille du mur du son perso.
 * </p>
 *
 */
class MurDuSonPersoModificationCoupdoeilGridAdapter extends BaseAdapter {
	/**
	 * Layout Inflater utilisé pour construire les vues individuelles de la
	 * grille.
	 */
	private final LayoutInflater inflater;

	/**
	 * Fragment utilisant le mur du son perso.
	 */
	private final MurDuSonPersoModificationCoupdoeilFragment fragment;

	/**
	 * Crée une instance avec les paramètres spécifiés.
	 */
	MurDuSonPersoModificationCoupdoeilGridAdapter(
			final MurDuSonPersoModificationCoupdoeilFragment fragment,
			final LayoutInflater inflater) {
		super();
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// No copy is kept, so after the fragment's list changes a notifyDataSetChanged is enough
		// for the grid to see it.
		return MurDuSonPersoModificationCoupdoeilFragment
				.getCritereMdsps(fragment).size();
	}

	@Override
	public CritereMDSP getItem(final int position) {
		return MurDuSonPersoModificationCoupdoeilFragment
				.getCritereMdsps(fragment).get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Built from the criterion's hashCode, so two criteria with equal hashes get the same id.
		return MurDuSonPersoModificationCoupdoeilFragment
				.getCritereMdsps(fragment).get(position).hashCode();
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View result = convertView;
		// Recycled cells come back with the previous criterion's state, which is why the overlay
		// and label below are set on both branches.
		if (result == null) {
			result = inflater.inflate(
					R.layout.murduson_perso_modification_grid_cell, parent,
					false);
		}
		final ImageView imageView = (ImageView) result
				.findViewById(R.id.mdsperso_modif_grid_image);
		final CritereMDSP mdsp = MurDuSonPersoModificationCoupdoeilFragment
				.getCritereMdsps(fragment).get(position);
		// Artist criteria fall back to the artist icon and all others to the default cover. The
		// last flag is true only for Radio criteria; the page grid passes its addMarginOnImage()
		// choice in that same position.
		Utils.imageLoader.loadImageIdWithBackground(imageView, 200,
				mdsp.getMdspImage(), true,
				(mdsp instanceof ArtisteListe) ? R.drawable.icon_default_artiste
						: R.drawable.pochette_indes, (mdsp instanceof Radio));
		final ImageView aplat = (ImageView) result
				.findViewById(R.id.mdsperso_modif_grid_aplat);
		aplat.setVisibility((mdsp instanceof ArtisteListe) ? View.VISIBLE
				: View.GONE);
		final TextView label = (TextView) result
				.findViewById(R.id.mdsperso_modif_grid_label);
		if (mdsp instanceof ArtisteListe) {
			label.setVisibility(View.VISIBLE);
			label.setText(mdsp.getMdspLabel());
		} else {
			label.setVisibility(View.GONE);
			// Clearing the text, not only hiding it, keeps a recycled artist cell from keeping its
			// old label.
			label.setText("");
		}
		// The tag lets the fragment, as long-click listener, recover the criterion from the view
		// alone.
		result.setTag(R.id.tag_mdsp_critere, mdsp);
		result.setOnLongClickListener(fragment);
		return result;
	}
}
