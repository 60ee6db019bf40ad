/*
 * Updates a PlayerView from the player state, on the thread whose looper this handler is bound to.
 * Message 0 redraws the artist, the title and the play/loading controls. Message 13 copies the
 * current music-stream volume into the volume bar; PlayerViewVolumeObserver posts it when the
 * volume changes. While the pub state holds, message 0 posts itself again every second so the
 * countdown moves, and each message 0 ends by posting a PlayerUpdatedEvent.
 */
package beltetia.mobile.android.lib.ui.widgets;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.events.PlayerUpdatedEvent;
import beltetia.mobile.android.lib.player.IPlayer;
import beltetia.mobile.android.lib.utils.TF1PubUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Handler interne à la classe {@link PlayerView}
 *
 * Critère qu'il implémente :
 *  - Heriter de {@link Handler} pour intervenir sur un thread
 */
class PlayerViewUpdateHandler extends Handler {
    // ATTRIBUTS
    final PlayerView playerView;


    // METHODES UTILITAIRES
    PlayerViewUpdateHandler(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Mise à jour du PlayerView
            case 0:
                IPlayer player = (IPlayer) msg.obj;
                // A null obj, as in the empty message this handler posts to itself in the pub
                // branch, falls back to the shared Utils.player.
                if (player == null) player = Utils.player;

                // The pub branch is taken if either the player reports pub playback or the view
                // still shows a pub, so the pub display stays until both are false.
                boolean isTf1Pub = player.isPlayingPub() || playerView.isPubDisplayed();

                // Affiche TF1 PUB info
                if (isTf1Pub) {
                    if (player.isPlayingPub()) {
                        playerView.setArtiste(R.string.publicite_titre);
                    }

                    // Only status 1 gets a countdown; in any other status the subtitle is cleared.
                    if (player.getStatus() == 1) {
                        // Calcul du nombre de secondes de la pub
                        int pubSeconds = 0;
                        TF1PubUtils.TF1Pub tf1Pub = Utils.tf1PubUtils.getCurrentlyDisplayed();
                        if (tf1Pub != null && tf1Pub.getAudioDuration() > 0) {
                            // Elapsed milliseconds since the current status began are divided by
                            // 1000 before the subtraction. For example, a duration of 30 with
                            // 12,400 ms elapsed gives 30 - 12 = 18.
                            pubSeconds = (int) (tf1Pub.getAudioDuration() - (System.currentTimeMillis() - player.getCurrentStatusBeginingTime()) / 1000);
                        }

                        // Affichage de la pub
                        if (pubSeconds <= 0) {
                            // Zero or a negative count (no duration known, or the time has run
                            // out) shows the fixed subtitle instead of a number.
                            playerView.setTitre(R.string.publicite_soustitre_0);
                        } else {
                            playerView.setTitre(playerView.getContext().getResources().getString(R.string.publicite_soustitre, Integer.toString(pubSeconds)));
                        }
                    } else {
                        playerView.setTitre(null);
                    }

                    // Envoyer la mise à jour au cast (Google Cast)
                    Utils.cast.sendMeta(Utils.datas.getRadioOrWebRadio(Utils.player.getRadioId()), playerView.getTitre(), playerView.getArtiste(), null, true, false);

                    // Boutons play
                    playerView.getLoadingView().setVisibility(View.GONE);
                    // INVISIBLE rather than GONE hides the button but keeps its space in the
                    // layout.
                    playerView.getPlayButton().setVisibility(View.INVISIBLE);

                    // Relancer la mise à jour dans 1sec
                    sendEmptyMessageDelayed(0, 1000);

                // Titre et sous-titre
                } else {
                    // Recuperation des métadonnées
                    String sTitre = null;
                    String sArtiste = null;

                    // - via la webradio
                    Radio webradio = Utils.datas.getRadioOrWebRadio(player.getRadioId());
                    // A forced title on the radio overrides the stream metadata. The artist below
                    // follows the same precedence, checked on its own.
                    if (webradio != null && webradio.getForceMetasTitle() != null) {
                        sTitre = webradio.getForceMetasTitle();
                    } else if (player.getMetadatas() != null) {
                        sTitre = player.getMetadatas().getTitle();
                    }

                    // - via la webradio
                    if (webradio != null && webradio.getForceMetasArtist() != null) {
                        sArtiste = webradio.getForceMetasArtist();
                    } else if (player.getMetadatas() != null) {
                        sArtiste = player.getMetadatas().getArtist();
                    }

                    // Affichage sous-titre et titre
                    boolean pasMetas = (sTitre == null || sArtiste == null);
                    // If either value is missing, both are replaced, so a title or an artist is
                    // never shown alone.
                    if (pasMetas) {
                        if (player.isPlayingPub()) {
                            playerView.setArtiste(R.string.publicite_titre);
                        } else {
                            // Outside a pub, the configured placeholder label stands in for the
                            // artist when the metadata is incomplete.
                            String siteName = Utils.config.getTitlePlaceholderLabel();
                            if (siteName != null && siteName.length() > 0) {
                                playerView.setArtiste(siteName);
                            } else {
                                playerView.setArtiste(Utils.config.getTitlePlaceholderLabel());
                            }
                        }

                        playerView.setTitre(null);
                    } else {
                        playerView.setArtiste(sArtiste);
                        playerView.setTitre(sTitre);
                    }

                    // Choisir entre les différents boutons
                    if (player.getStatus() == 1) {
                        playerView.getPlayButton().setVisibility(View.VISIBLE);
                        playerView.getLoadingView().setVisibility(View.GONE);

                        // While playing, the button shows pause during a bulletin and stop
                        // otherwise.
                        if (player.isPlayingBulletin()) {
                            playerView.getPlayButton().setImageResource(R.drawable.player_pause);
                        } else {
                            playerView.getPlayButton().setImageResource(R.drawable.player_stop);
                        }
                    } else if (player.getStatus() == 0) {
                        playerView.getLoadingView().setVisibility(View.GONE);
                        playerView.getPlayButton().setVisibility(View.VISIBLE);
                        playerView.getPlayButton().setImageResource(R.drawable.player_play);
                    } else {
                        // Any status other than 0 or 1 hides the button completely and shows the
                        // loading view.
                        playerView.getLoadingView().setVisibility(View.VISIBLE);
                        playerView.getPlayButton().setVisibility(View.GONE);
                    }
                }

                // Notification des changements de la lecture
                // TODO : Mettre un log pour vérifier si c'est bien pertinent
                Utils.events.post(new PlayerUpdatedEvent());

                // The event is posted after both branches, so every message 0, including each
                // one-second repeat, produces one PlayerUpdatedEvent.
                break;

            // Mise à jour du volume
            case 13:
                // If either the bar or the audio manager is absent, the volume message is dropped
                // without any update.
                if (playerView.getVolumeBar() == null || playerView.getAudioManager() == null) {
                    return;
                }

                // The raw stream volume becomes the bar's progress with no scaling.
                int volume = playerView.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                playerView.getVolumeBar().setProgress(volume);

                break;
        }
    }

}
