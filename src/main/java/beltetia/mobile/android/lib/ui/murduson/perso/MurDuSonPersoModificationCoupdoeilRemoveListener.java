/*
 * Answers the delete confirmation for one criterion of the quick-view grid, captured at
 * construction. On yes it removes the criterion from the favourites list that matches its runtime
 * type and clears the matching favourite flag in the shared data. It then refreshes the grid,
 * posts a favourites change event and hides the confirmation. On no it only hides the
 * confirmation.
 */
package beltetia.mobile.android.lib.ui.murduson.perso;

import android.view.View;
import android.view.View.OnClickListener;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Ambiance;
import beltetia.mobile.android.lib.datas.CritereMDSP;
import beltetia.mobile.android.lib.datas.MdsPersoFavoris;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.artiste.ArtisteListe;
import beltetia.mobile.android.lib.events.FavorisChangeEvent;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * <p>
 * Listener utilisé pour réagir aux actions de confirmation de suppression d'un
 * favori.
 * </p>
 *
 */
class MurDuSonPersoModificationCoupdoeilRemoveListener implements
		OnClickListener {
	/**
	 * Fragment utilisant le mur du son perso.
	 */
	private final MurDuSonPersoModificationCoupdoeilFragment fragment;

	/**
	 * Critère MDSP considéré.
	 */
	private final CritereMDSP critereMDSP;

	/**
	 * Crée une instance avec les paramètres spécifiés.
	 */
	MurDuSonPersoModificationCoupdoeilRemoveListener(
			final MurDuSonPersoModificationCoupdoeilFragment fragment,
			final CritereMDSP mdsp) {
		this.fragment = fragment;
		critereMDSP = mdsp;
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.confirmation_oui) {
			// cas 1 : confirmation "oui", suppression du MDSP

			final MdsPersoFavoris favoris = Utils.datas.getMdsPersoFavoris();
			// The type checks are exclusive and tried in order. A criterion of none of the three
			// types is left untouched, but the refresh and event below still run.
			if (critereMDSP instanceof Radio) {
				// This changes the in-memory favourites only, since nothing here calls save(); the
				// save confirmation is what writes them.
				favoris.removeRadioId(critereMDSP.getMdspId());
				Utils.datas.setRadioFavorite(critereMDSP.getMdspId(), false);
			} else if (critereMDSP instanceof ArtisteListe) {
				favoris.removeArtisteId(critereMDSP.getMdspId());
				Utils.datas.setArtisteFavori(critereMDSP.getMdspId(), false);
			} else if (critereMDSP instanceof Ambiance) {
				favoris.removeAmbianceId(critereMDSP.getMdspId());
				Utils.datas.setAmbianceFavorite(critereMDSP.getMdspId(), false);
			}
			// Runs after the data change so that what is redrawn reflects the removal.
			MurDuSonPersoModificationCoupdoeilFragment.refreshGrid(fragment);
			Utils.events.post(new FavorisChangeEvent());
			MurDuSonPersoModificationCoupdoeilFragment.getConfirmationView(
					fragment).setVisibility(View.GONE);
		} else if (v.getId() == R.id.confirmation_non) {
			// cas 2 : confirmation "non", suppression annulée.
			MurDuSonPersoModificationCoupdoeilFragment.getConfirmationView(
					fragment).setVisibility(View.GONE);
		}
	}
}
