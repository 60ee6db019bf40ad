package beltetia.mobile.android.lib.ui.radios;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Frequence;
import beltetia.mobile.android.lib.ui.murduson.widgets.carroussel.Adapter;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Runnable pour la mise à jour des informations de la fiche radio une fois qu'elle a été chargée
 */
class FicheRadioInfosUpdater implements Runnable {
    /**
     * Fragment de la radio où le Runnable est déclenché
     */
    final FicheRadioFragment fragment;

    /**
     * @param fragment
     *            Fragment de la radio où le Runnable est déclenché
     */
    FicheRadioInfosUpdater(final FicheRadioFragment fragment) {
        // The fragment is read on each run(), so the displayed data is whatever the fragment holds
        // at that moment.
        this.fragment = fragment;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // Radio identifiée
        if (FicheRadioFragment.getRadio(this.fragment) != null
                && FicheRadioFragment.getRadio(this.fragment).isFicheAutorisee()) {

            // Slogan
            FicheRadioFragment.getSlogan(this.fragment).setText(FicheRadioFragment.getRadio(this.fragment).getSlogan());

            // Logo
            Utils.imageLoader.loadRadioLogo(FicheRadioFragment.getLogo(this.fragment),
                    FicheRadioFragment.getRadio(this.fragment).getId(),
                    FicheRadioFragment.getRadio(this.fragment).getLogoId());

            // This call is made between loading the logo and setting the description.
            FicheRadioFragment.updateHeader(this.fragment);

            // Description
            FicheRadioFragment.getDescription(this.fragment).setText(FicheRadioFragment.getRadio(this.fragment).getDescription());

            // Etat du bouton de favori
            FicheRadioFragment.getFavori(this.fragment).setSelected(Utils.datas.isRadioFavorite(FicheRadioFragment.getRadio(this.fragment).getId()));

            // Masque les boutons de fonctionnalités supplémentaires sur une web radio
            if (FicheRadioFragment.getRadio(this.fragment).isWebRadio()) {
                // On a web radio these five feature buttons are hidden. Otherwise they are shown
                // again, because the same views are reused from one radio to the next.
                FicheRadioFragment.getFlashMeteo(this.fragment).setVisibility(View.GONE);
                FicheRadioFragment.getFlashInfos(this.fragment).setVisibility(View.GONE);
                FicheRadioFragment.getFlashsTitre(this.fragment).setVisibility(View.GONE);
                FicheRadioFragment.getFlashsLisere(this.fragment).setVisibility(View.GONE);
                FicheRadioFragment.getFrequencesTitre(this.fragment).setVisibility(View.GONE);

            } else {
                FicheRadioFragment.getFlashMeteo(this.fragment).setVisibility(View.VISIBLE);
                FicheRadioFragment.getFlashInfos(this.fragment).setVisibility(View.VISIBLE);
                FicheRadioFragment.getFlashsTitre(this.fragment).setVisibility(View.VISIBLE);
                FicheRadioFragment.getFlashsLisere(this.fragment).setVisibility(View.VISIBLE);
                FicheRadioFragment.getFrequencesTitre(this.fragment).setVisibility(View.VISIBLE);
            }
            // Radios sociales
            if (FicheRadioFragment.getRadio(this.fragment).isRadioSociale()) {
                // The social section follows isRadioSociale, and both branches set it so that a
                // reused view holds no stale state.
                FicheRadioFragment.getSociale(this.fragment).setVisibility(View.VISIBLE);
            } else {
                FicheRadioFragment.getSociale(this.fragment).setVisibility(View.GONE);
            }

            // Récupère la liste des radios associées (ou des webradios sur une radio hertzienne)
            final List<String> radiosAssociees = new ArrayList<String>();
            // For a web radio, the list is the parent radio followed by the parent's web radios.
            // For a terrestrial radio, it is its own web radios.
            if (FicheRadioFragment.getRadio(this.fragment).isWebRadio()) {

                // La radio mère est dans la liste
                radiosAssociees.add(FicheRadioFragment.getRadio(this.fragment).getParentRadioId());

                // Les webradios associées à la même radio mère sont dans la liste (et elle est
                // supprimée)
                radiosAssociees.addAll(Utils.datas.getWebRadiosIds(FicheRadioFragment.getRadio(this.fragment).getParentRadioId()));
                // remove(Object) drops only the first occurrence of the current id. Example:
                // parent P with web radios [A,B], viewing A, gives [P,B].
                radiosAssociees.remove(FicheRadioFragment.getRadio(this.fragment).getId());
            } else {

                // Les webradios associées à la radio sont dans la liste
                radiosAssociees.addAll(Utils.datas.getWebRadiosIds(FicheRadioFragment.getRadio(this.fragment).getId()));
            }

            // Masque la section des radios associées si elle est vide
            FicheRadioFragment.getAssociees(this.fragment).setVisibility(
                    radiosAssociees.size() > 0 ? View.VISIBLE : View.GONE);

            // Initialise la liste des radios associées
            if (radiosAssociees.size() > 0) {

                // Titre de séparation
                FicheRadioFragment.getAssocieesTitre(this.fragment).setText(FicheRadioFragment.getRadio(this.fragment).isWebRadio()
                        ? R.string.ficheradio_radios_associees : R.string.ficheradio_webradios_associees);

                // Gestion des radios associés
                final Adapter adapterRadiosAssociees = new Adapter(FicheRadioFragment.getCarroussel(this.fragment), radiosAssociees,
                        0, R.layout.ficheradio_carroussel_item);
                // The adapter is installed first and then the first associated radio is selected.
                // The list is known to be non-empty here.
                FicheRadioFragment.getCarroussel(this.fragment).setAdapter(adapterRadiosAssociees);
                adapterRadiosAssociees.setSelectedId(radiosAssociees.get(0));
            }

            // Flash météo
            FicheRadioFragment.getFlashMeteo(this.fragment).setSelected(FicheRadioFragment.getRadio(this.fragment).hasFlashMeteoAndMetas(
                    "STREAMING_PURPOSE_FICHE_RADIO"));

            // Flash infos
            FicheRadioFragment.getFlashInfos(this.fragment).setSelected(FicheRadioFragment.getRadio(this.fragment).hasFlashInfosAndMetas(
                    "STREAMING_PURPOSE_FICHE_RADIO"));

            // Fréquences
            if (FicheRadioFragment.getRadio(this.fragment).getFrequences().size() <= 0) {
                // With no frequencies the view is hidden. This assumes getFrequences() never
                // returns null.
                FicheRadioFragment.getFrequences(this.fragment).setVisibility(View.GONE);
            } else {
                // Example: two entries give "Paris - 101.1  -  Lyon - 98.5". Entries are joined by
                // a double-spaced dash.
                final StringBuffer frequences = new StringBuffer();
                for (int i = 0; i < FicheRadioFragment.getRadio(this.fragment).getFrequences().size(); i++) {

                    // Fréquence
                    final Frequence frequence = FicheRadioFragment.getRadio(this.fragment).getFrequences().get(i);

                    // Ajoute un séparateur
                    if (i > 0) {
                        frequences.append("  -  ");
                    }

                    // Ajoute la commune et la fréquence
                    frequences.append(frequence.getCommune()).append(" - ").append(
                            frequence.getFrequence());
                }

                // Définit sur la vue
                FicheRadioFragment.getFrequences(this.fragment).setVisibility(View.VISIBLE);
                // setSelected(true) is set after the text, which is typically what starts a
                // marquee on a TextView.
                FicheRadioFragment.getFrequences(this.fragment).setText(frequences);
                FicheRadioFragment.getFrequences(this.fragment).setSelected(true);
            }
        }
    }
}
