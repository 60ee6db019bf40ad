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
        if (FicheRadioFragment._access$800(this.fragment) != null
                && FicheRadioFragment._access$800(this.fragment).isFicheAutorisee()) {

            // Slogan
            FicheRadioFragment._access$900(this.fragment).setText(FicheRadioFragment._access$800(this.fragment).getSlogan());

            // Logo
            Utils.imageLoader.loadRadioLogo(FicheRadioFragment._access$1000(this.fragment),
                    FicheRadioFragment._access$800(this.fragment).getId(),
                    FicheRadioFragment._access$800(this.fragment).getLogoId());

            // This call is made between loading the logo and setting the description.
            FicheRadioFragment._access$1100(this.fragment);

            // Description
            FicheRadioFragment._access$1200(this.fragment).setText(FicheRadioFragment._access$800(this.fragment).getDescription());

            // Etat du bouton de favori
            FicheRadioFragment._access$1300(this.fragment).setSelected(Utils.datas.isRadioFavorite(FicheRadioFragment._access$800(this.fragment).getId()));

            // Masque les boutons de fonctionnalités supplémentaires sur une web radio
            if (FicheRadioFragment._access$800(this.fragment).isWebRadio()) {
                // On a web radio these five feature buttons are hidden. Otherwise they are shown
                // again, because the same views are reused from one radio to the next.
                FicheRadioFragment._access$1400(this.fragment).setVisibility(View.GONE);
                FicheRadioFragment._access$1500(this.fragment).setVisibility(View.GONE);
                FicheRadioFragment._access$1600(this.fragment).setVisibility(View.GONE);
                FicheRadioFragment._access$1700(this.fragment).setVisibility(View.GONE);
                FicheRadioFragment._access$1800(this.fragment).setVisibility(View.GONE);

            } else {
                FicheRadioFragment._access$1400(this.fragment).setVisibility(View.VISIBLE);
                FicheRadioFragment._access$1500(this.fragment).setVisibility(View.VISIBLE);
                FicheRadioFragment._access$1600(this.fragment).setVisibility(View.VISIBLE);
                FicheRadioFragment._access$1700(this.fragment).setVisibility(View.VISIBLE);
                FicheRadioFragment._access$1800(this.fragment).setVisibility(View.VISIBLE);
            }
            // Radios sociales
            if (FicheRadioFragment._access$800(this.fragment).isRadioSociale()) {
                // The social section follows isRadioSociale, and both branches set it so that a
                // reused view holds no stale state.
                FicheRadioFragment._access$1900(this.fragment).setVisibility(View.VISIBLE);
            } else {
                FicheRadioFragment._access$1900(this.fragment).setVisibility(View.GONE);
            }

            // Récupère la liste des radios associées (ou des webradios sur une radio hertzienne)
            final List<String> radiosAssociees = new ArrayList<String>();
            // For a web radio, the list is the parent radio followed by the parent's web radios.
            // For a terrestrial radio, it is its own web radios.
            if (FicheRadioFragment._access$800(this.fragment).isWebRadio()) {

                // La radio mère est dans la liste
                radiosAssociees.add(FicheRadioFragment._access$800(this.fragment).getParentRadioId());

                // Les webradios associées à la même radio mère sont dans la liste (et elle est
                // supprimée)
                radiosAssociees.addAll(Utils.datas.getWebRadiosIds(FicheRadioFragment._access$800(this.fragment).getParentRadioId()));
                // remove(Object) drops only the first occurrence of the current id. Example:
                // parent P with web radios [A,B], viewing A, gives [P,B].
                radiosAssociees.remove(FicheRadioFragment._access$800(this.fragment).getId());
            } else {

                // Les webradios associées à la radio sont dans la liste
                radiosAssociees.addAll(Utils.datas.getWebRadiosIds(FicheRadioFragment._access$800(this.fragment).getId()));
            }

            // Masque la section des radios associées si elle est vide
            FicheRadioFragment._access$2000(this.fragment).setVisibility(
                    radiosAssociees.size() > 0 ? View.VISIBLE : View.GONE);

            // Initialise la liste des radios associées
            if (radiosAssociees.size() > 0) {

                // Titre de séparation
                FicheRadioFragment._access$2100(this.fragment).setText(FicheRadioFragment._access$800(this.fragment).isWebRadio()
                        ? R.string.ficheradio_radios_associees : R.string.ficheradio_webradios_associees);

                // Gestion des radios associés
                final Adapter adapterRadiosAssociees = new Adapter(FicheRadioFragment._access$2200(this.fragment), radiosAssociees,
                        0, R.layout.ficheradio_carroussel_item);
                // The adapter is installed first and then the first associated radio is selected.
                // The list is known to be non-empty here.
                FicheRadioFragment._access$2200(this.fragment).setAdapter(adapterRadiosAssociees);
                adapterRadiosAssociees.setSelectedId(radiosAssociees.get(0));
            }

            // Flash météo
            FicheRadioFragment._access$1400(this.fragment).setSelected(FicheRadioFragment._access$800(this.fragment).hasFlashMeteoAndMetas(
                    "STREAMING_PURPOSE_FICHE_RADIO"));

            // Flash infos
            FicheRadioFragment._access$1500(this.fragment).setSelected(FicheRadioFragment._access$800(this.fragment).hasFlashInfosAndMetas(
                    "STREAMING_PURPOSE_FICHE_RADIO"));

            // Fréquences
            if (FicheRadioFragment._access$800(this.fragment).getFrequences().size() <= 0) {
                // With no frequencies the view is hidden. This assumes getFrequences() never
                // returns null.
                FicheRadioFragment._access$2300(this.fragment).setVisibility(View.GONE);
            } else {
                // Example: two entries give "Paris - 101.1  -  Lyon - 98.5". Entries are joined by
                // a double-spaced dash.
                final StringBuffer frequences = new StringBuffer();
                for (int i = 0; i < FicheRadioFragment._access$800(this.fragment).getFrequences().size(); i++) {

                    // Fréquence
                    final Frequence frequence = FicheRadioFragment._access$800(this.fragment).getFrequences().get(i);

                    // Ajoute un séparateur
                    if (i > 0) {
                        frequences.append("  -  ");
                    }

                    // Ajoute la commune et la fréquence
                    frequences.append(frequence.getCommune()).append(" - ").append(
                            frequence.getFrequence());
                }

                // Définit sur la vue
                FicheRadioFragment._access$2300(this.fragment).setVisibility(View.VISIBLE);
                // setSelected(true) is set after the text, which is typically what starts a
                // marquee on a TextView.
                FicheRadioFragment._access$2300(this.fragment).setText(frequences);
                FicheRadioFragment._access$2300(this.fragment).setSelected(true);
            }
        }
    }
}
