/*
 * Loads a radio's recent archived titles and shows up to five of them as clickable rows in the
 * fiche fragment. run() first touches the fragment's views, so it must be called on the UI thread.
 * It may switch the section into its loading state, then starts a worker thread and returns at
 * once. The worker fetches the archives from the "/archives" service with the radio id and looks
 * up purchase links for the first five entries. It then posts one UI runnable that rebuilds the
 * rows on success, or one that shows the error view on failure. In every case it finally posts one
 * more runnable that hides the loader. The only shared state is the fragment's views, reached
 * through FicheRadioFragment's static accessors.
 */
package beltetia.mobile.android.lib.ui.radios;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.List;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Archive;
import beltetia.mobile.android.lib.datas.LienAchat;
import beltetia.mobile.android.lib.ui.utils.InAppNotif;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Thread de récupération des archives pour cette radio
 */
class FicheRadioArchivesLoader implements Runnable {
    /**
     * Fragment de la fiche radio
     */
    final FicheRadioFragment fragment;
    /**
     * True si on doit masquer les archives précédemment remplies
     */
    private final boolean hidePrevious;

    /**
     * @param fragment
     *            Fragment de la fiche radio
     * @param hidePrevious
     *            True si on doit masquer les archives précédemment remplies
     */
    FicheRadioArchivesLoader(final FicheRadioFragment fragment,
            final boolean hidePrevious) {
        this.fragment = fragment;
        this.hidePrevious = hidePrevious;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // Masque la liste précédente
        if (this.hidePrevious || FicheRadioFragment.getArchivesList(this.fragment).getChildCount()
                == 0) {
            // The loading state is shown only when hidePrevious is true or when the list has no
            // rows yet. Otherwise the old rows stay visible during the refresh and the loader
            // stays hidden.
            FicheRadioFragment.getArchivesError(this.fragment).setVisibility(View.GONE);
            FicheRadioFragment.getArchivesList(this.fragment).setVisibility(View.GONE);
            FicheRadioFragment.getArchivesLoader(this.fragment).setVisibility(View.VISIBLE);
        }

        // Lance le thread de récupération
        final Thread thread = new Thread() {

            /**
             * @see java.lang.Thread#run()
             */
            @Override
            public void run() {

                // Récupère les titres à afficher
                try {

                    // Récupère les archives
                    final List<Archive> archives = (List<Archive>) Utils.http.executeLongService(
                            FicheRadioFragment.getArchivesParser(), "/archives", "rid="
                                    + FicheRadioFragment.getRadioId(FicheRadioArchivesLoader.this.fragment));

                    // A null or empty result changes no views here. Only the final runnable below
                    // runs, and it just hides the loader. A list hidden at the start therefore
                    // stays hidden, and no error is shown.
                    if (archives != null && archives.size() > 0) {

                        // Récupère les liens d'achat associés
                        final LienAchat[] achats = new LienAchat[archives.size()];
                        // Purchase links are looked up here on the worker thread, and only for the
                        // first five entries, matching the five rows built later. The array is
                        // sized to the full list, so slots 5 and above stay null. Indexes follow
                        // list positions, so the click handler can read achats[position] directly.
                        for (int i = 0; i < archives.size() && i < 5; i++) {
                            final Archive archive = archives.get(i);
                            // A null archive or a null cover id leaves its slot null. A click on
                            // that row then goes to the search fallback.
                            if (archive != null) {
                                final String coverId = archive.getCoverId();
                                if (coverId != null) {
                                    achats[i] = Utils.datas.getLienAchat(coverId);
                                }
                            }
                        }

                        // Thread UI
                        FicheRadioArchivesLoader.this.fragment.getActivity().runOnUiThread(
                                new Runnable() {

                                    /**
                                     * @see java.lang.Runnable#run()
                                     */
                                    @Override
                                    public void run() {

                                        // Supprime les titres déjà présents
                                        FicheRadioFragment.getArchivesList(
                                                FicheRadioArchivesLoader.this.fragment).removeAllViews();

                                        // Ajoute les titres
                                        for (int i = 0; i < archives.size() && i < 5; i++) {

                                            // Titre à ajouter
                                            final Archive archive = archives.get(i);
                                            // A null entry gets no row, so fewer than five rows
                                            // can appear. Position still holds the list index,
                                            // which keeps it aligned with achats.
                                            if (archive != null) {
                                                // i is copied into a final local so the anonymous
                                                // click listener can capture it.
                                                final int position = i;

                                                // Ajoute le titre
                                                final View view = LayoutInflater.from(
                                                        FicheRadioArchivesLoader.this.fragment.getActivity()).inflate(
                                                        R.layout.titre_recent, null);

                                                // Renseigne l'artiste et le titre
                                                ((TextView)view.findViewById(R.id.titrerecent_artiste)).setText(archive.getArtist());
                                                ((TextView)view.findViewById(R.id.titrerecent_titre)).setText(archive.getTitle());

                                                // Clique!
                                                view.setClickable(true);
                                                // A click is handled in order: a known purchase URL
                                                // is opened first; failing that, a store search is
                                                // built from artist and title; failing both, an
                                                // error notice is shown.
                                                view.setOnClickListener(new View.OnClickListener() {

                                                    /**
                                                     * @see android.view.View.OnClickListener#onClick(android.view.View)
                                                     */
                                                    @Override
                                                    public void onClick(final View view) {

                                                        // Lien d'achat identifé
                                                        if (achats[position] != null
                                                                && achats[position].getUrl() != null) {

                                                            // Affiche l'url d'achat
                                                            final Intent intent = new Intent(
                                                                    Intent.ACTION_VIEW,
                                                                    Uri.parse(achats[position].getUrl()));
                                                            // The purchase URL is used as is. For example, if
                                                            // achats[2] has a URL, tapping the third row opens
                                                            // that URL with ACTION_VIEW.
                                                            FicheRadioArchivesLoader.this.fragment.startActivity(intent);

                                                        } else if (archive.getArtist() != null
                                                                && archive.getTitle() != null) {

                                                            // Fabrique l'url de recherche dans
                                                            // la boutique
                                                            final Intent intent = new Intent(
                                                                    Intent.ACTION_VIEW,
                                                                    Uri.parse("http://www.amazon.fr/gp/search?ie=UTF8&tag=YOUR_ASSOCIATE_TAG&index=mp3-downloads&linkCode=ur2&camp=1642&creative=6746&keywords="
                                                                            + URLEncoder.encode(archive.getArtist()
                                                                                    + " "
                                                                                    + archive.getTitle())));
                                                            // The keywords are the artist and title joined by a
                                                            // space, then form-encoded. For example, artist
                                                            // "Daft Punk" and title "One More Time" give
                                                            // "Daft+Punk+One+More+Time".
                                                            FicheRadioArchivesLoader.this.fragment.startActivity(intent);
                                                        } else {
                                                            // Aucune information suffisante
                                                            InAppNotif.doError(
                                                                    view.getContext(),
                                                                    FicheRadioArchivesLoader.this.fragment.getString(R.string.share_song_error));
                                                        }
                                                    }
                                                });

                                                // Ajoute à la liste
                                                FicheRadioFragment.getArchivesList(
                                                        FicheRadioArchivesLoader.this.fragment).addView(view);
                                            }
                                        }

                                        // Quitte le mode chargement
                                        FicheRadioFragment.getArchivesError(
                                                FicheRadioArchivesLoader.this.fragment).setVisibility(View.GONE);
                                        // Success state: the error view is hidden and the list is
                                        // shown. The loader is hidden here, and the final runnable
                                        // hides it again.
                                        FicheRadioFragment.getArchivesList(
                                                FicheRadioArchivesLoader.this.fragment).setVisibility(View.VISIBLE);
                                        FicheRadioFragment.getArchivesLoader(
                                                FicheRadioArchivesLoader.this.fragment).setVisibility(View.GONE);
                                    }
                                });
                    }

                } catch (final Exception e) {
                    // Failures while posting the error state are caught and logged here. The outer
                    // exception is still logged below.
                    try {
                        // getActivity() returns null once the fragment is detached, and in that
                        // case the error state is not posted.
                        if (FicheRadioArchivesLoader.this.fragment.getActivity() != null) {
                            FicheRadioArchivesLoader.this.fragment.getActivity().runOnUiThread(
                                    new Runnable() {

                                        /**
                                         * @see java.lang.Runnable#run()
                                         */
                                        @Override
                                        public void run() {

                                            // Quitte le mode chargement
                                            FicheRadioFragment.getArchivesList(
                                                    FicheRadioArchivesLoader.this.fragment).setVisibility(View.GONE);
                                            // Error state: the list is hidden and the error view
                                            // is shown. Hiding the loader is left to the final
                                            // runnable.
                                            FicheRadioFragment.getArchivesError(
                                                    FicheRadioArchivesLoader.this.fragment).setVisibility(View.VISIBLE);
                                        }
                                    });
                        }

                    } catch (final Exception e1) {
                        Log.e(FicheRadioFragment.getLogTag(),
                                "Echec de masquage des derniers titres de la radio. ", e);
                    }

                    // The original failure is logged whether or not the error state could be
                    // posted.
                    Log.e(FicheRadioFragment.getLogTag(),
                            "Echec de récupération des archives de la radio. ", e);
                }

                // Thread UI : enlève le loader dans tous les cas
                if (FicheRadioArchivesLoader.this.fragment.getActivity() != null) {
                    // This runs after both the success and the failure paths, because the catch
                    // block does not return. It is what hides the loader after an empty result or
                    // an error. It is posted after any success runnable, so it runs after that
                    // runnable on the UI thread.
                    FicheRadioArchivesLoader.this.fragment.getActivity().runOnUiThread(
                            new Runnable() {

                                /**
                                 * @see java.lang.Runnable#run()
                                 */
                                @Override
                                public void run() {

                                    // Enlève le loader
                                    FicheRadioFragment.getArchivesLoader(
                                            FicheRadioArchivesLoader.this.fragment).setVisibility(View.GONE);
                                }
                            });
                }
            }
        };
        // Each call to run() starts its own worker thread, and run() returns before any network
        // work is done.
        thread.start();
    }
}
