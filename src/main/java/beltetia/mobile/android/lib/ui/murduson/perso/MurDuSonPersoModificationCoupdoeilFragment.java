/*
 * Shows every criterion in the personal wall's favourites as one grid, and lets the user remove a
 * criterion or save, each after a confirmation. refreshGrid rebuilds critereMdsps from the
 * favourites' radio, ambiance and artist ids, sorts the list and tells the grid adapter to redraw.
 * onCreateView installs that adapter before the first refreshGrid, because refreshGrid reads it
 * back from the grid. Save and long presses both go through confirm, which shows one shared panel.
 * The static accessors give other classes of the package the list and the panel.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Ambiance;
import beltetia.mobile.android.lib.datas.CritereMDSP;
import beltetia.mobile.android.lib.datas.MdsPersoFavoris;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.ui.fragments.LesIndesFragment;
import beltetia.mobile.android.lib.utils.TrackingUtils.STREAMING_ECRAN;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Coup d'oeil: every criterion chosen for the personal wall in one grid, by label. A long press on
 * a criterion offers to remove it; the save button saves the criteria.
 */
public class MurDuSonPersoModificationCoupdoeilFragment extends LesIndesFragment implements View.OnLongClickListener,
		View.OnClickListener {

	/**
	 * Final: refreshGrid clears and refills this same instance rather than replacing it.
	 */
	private final List<CritereMDSP> critereMdsps = new ArrayList<CritereMDSP>();
	private GridView grid;
	private View confirmationView;
	private TextView confirmationMessage;
	private Button confirmationOuiButton;
	private Button confirmationNonButton;

	static List<CritereMDSP> getCritereMdsps(MurDuSonPersoModificationCoupdoeilFragment f) {
		return f.critereMdsps;
	}

	static View getConfirmationView(MurDuSonPersoModificationCoupdoeilFragment f) {
		return f.confirmationView;
	}

	/** Reads the criteria again from the favourites' working copy and redraws the grid. */
	static void refreshGrid(MurDuSonPersoModificationCoupdoeilFragment f) {
		MdsPersoFavoris favoris = Utils.datas.getMdsPersoFavoris();
		// Cleared first so each call rebuilds the list instead of appending to the previous one.
		f.critereMdsps.clear();
		for (String id : favoris.getRadiosFavoritesIds()) {
			Radio radio = Utils.datas.getRadioOrWebRadio(id);
			// Radio and web radio ids resolve through one lookup. An id that no longer resolves is
			// left out of the grid but is not removed from the favourites.
			if (radio != null) {
				f.critereMdsps.add(radio);
			}
		}
		for (String id : favoris.getAmbiancesFavoritesIds()) {
			Ambiance ambiance = Utils.datas.getAmbiance(id);
			if (ambiance != null) {
				f.critereMdsps.add(ambiance);
			}
		}
		// Unlike radios and ambiances, an unresolved artist id is still listed, as a new
		// ArtisteListe built with the id as both its id and its name.
		for (String id : favoris.getArtistesFavorisIds()) {
			ArtisteListe artiste = Utils.datas.getArtisteListe(id);
			if (artiste == null) {
				artiste = new ArtisteListe();
				artiste.setIdArtiste(id);
				artiste.setNomArtiste(id);
			}
			f.critereMdsps.add(artiste);
		}
		// All three kinds are sorted together, so radios, ambiances and artists are mixed rather
		// than grouped by kind.
		Collections.sort(f.critereMdsps, new MurDuSonPersoModificationCoupdoeilLabelComparator(f));
		((MurDuSonPersoModificationCoupdoeilGridAdapter) f.grid.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public String getTitle() {
		return getString(R.string.mdsperso_coupdoeil_titre);
	}

	@Override
	public STREAMING_ECRAN getEstatStreamingEcran() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.murduson_perso_coupdoeil, container, false);
		grid = (GridView) root.findViewById(R.id.mdsperso_coupdoeil_grid);
		grid.setAdapter(new MurDuSonPersoModificationCoupdoeilGridAdapter(this, inflater));
		confirmationView = root.findViewById(R.id.mdsperso_confirmation);
		confirmationMessage = (TextView) root.findViewById(R.id.confirmation_message);
		confirmationOuiButton = (Button) root.findViewById(R.id.confirmation_oui);
		confirmationNonButton = (Button) root.findViewById(R.id.confirmation_non);
		root.findViewById(R.id.mdsperso_bouton_enregistrer).setOnClickListener(this);
		// Called only after the grid has its adapter, since refreshGrid casts grid.getAdapter() to
		// the grid adapter type.
		refreshGrid(this);
		return root;
	}

	/**
	 * The same listener is set on yes and no, so it receives both answers and must tell them apart
	 * itself. Each call replaces the previous listener.
	 */
	private void confirm(String message, View.OnClickListener listener) {
		confirmationMessage.setText(message);
		confirmationOuiButton.setOnClickListener(listener);
		confirmationNonButton.setOnClickListener(listener);
		confirmationView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		confirm(getString(R.string.mdsperso_confirmation_enregistrer), new MurDuSonPersoModificationCoupdoeilOnSaveClickListener(this));
	}

	@Override
	public boolean onLongClick(View v) {
		// The pressed view must carry its criterion under tag_mdsp_critere; otherwise critere is
		// null here.
		CritereMDSP critere = (CritereMDSP) v.getTag(R.id.tag_mdsp_critere);
		confirm(getString(R.string.mdsperso_confirmation_retrait, critere.getMdspLabel()),
				new MurDuSonPersoModificationCoupdoeilRemoveListener(this, critere));
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
