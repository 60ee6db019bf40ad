package beltetia.mobile.android.lib.utils.chromecast;

import android.content.Context;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.player.IPlayer;
import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.player.PlayerMetadataChangedEvent;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Casting (Utils.cast): listens to the Chromecast routes, sends the player's actions and metadatas
 * to the receiver, and moves playback between the phone player and the Chromecast player.
 */
public class CastUtils {

    private final Context context;
    private final MediaRouter mediaRouter;
    private final CastRouterManager routerManager;
    private final ChromecastPlayerFactory playerFactory = new ChromecastPlayerFactory();

    // Lecteur du téléphone, remis en place au retour de Chromecast
    private IPlayer phonePlayer;

    // Bouton Cast de l'en-tête
    private View button;

    public CastUtils(Context context) {
        this.context = context;
        this.routerManager = new CastRouterManager(context);
        this.mediaRouter = MediaRouter.getInstance(context);
        this.mediaRouter.addCallback(this.routerManager);
        // This receives ChromecastButtonEvent and PlayerMetadataChangedEvent, and needs
        // Utils.events to be set already.
        Utils.events.register(this);
    }

    public MediaRouter getMediaRouter() {
        return mediaRouter;
    }

    /**
     * Bouton Cast : affiché tant qu'un appareil est présent ; il envoie la lecture vers le premier
     * appareil, ou la ramène sur le téléphone (bouton sélectionné).
     */
    public void setButton(View button) {
        this.button = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a route selected, the click goes back to the phone; otherwise it selects
                // the first route listed.
                if (mediaRouter.getSelectedRoute() != null) {
                    mediaRouter.unselect(MediaRouter.UNSELECT_REASON_UNKNOWN);
                } else if (!mediaRouter.getRoutes().isEmpty()) {
                    mediaRouter.selectRoute(mediaRouter.getRoutes().get(0));
                }
                // Shows the route state right after the click: selected means casting.
                v.setSelected(mediaRouter.getSelectedRoute() != null);
            }
        });
    }

    @Subscribe
    public void onChromecastButton(ChromecastButtonEvent event) {
        // Events that arrive before setButton has been called change nothing.
        if (button != null) {
            button.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
        }
    }

    public boolean sendUrl(String url) {
        return routerManager.sendPlayerActionMessage("load", url);
    }

    public boolean sendPlay() {
        return routerManager.sendPlayerActionMessage("play");
    }

    public boolean sendStop() {
        return routerManager.sendPlayerActionMessage("stop");
    }

    public boolean sendResume() {
        return routerManager.sendPlayerActionMessage("resume");
    }

    public boolean sendMeta(Radio radio, CharSequence title, CharSequence artist, CharSequence coverId, boolean pub, boolean bulletin) {
        return routerManager.sendMetadataMessage(radio, title, artist, coverId, pub, bulletin);
    }

    /** Touches de volume pendant la diffusion : le volume de Chromecast monte ou baisse. */
    public void volumeUp() {
        routerManager.volumeUp();
    }

    public void volumeDown() {
        routerManager.volumeDown();
    }

    /**
     * Chromecast prend la lecture : le lecteur du téléphone s'arrête et la radio en cours continue
     * sur Chromecast.
     */
    public void switchToChromeCastPlayer() {
        // When already casting, nothing happens, so phonePlayer is never replaced by the
        // Chromecast player.
        if (Utils.player instanceof ChromecastPlayer) {
            return;
        }
        phonePlayer = Utils.player;
        // A status of 0 counts as stopped. It is read before playStop, which changes it.
        boolean playing = phonePlayer.getStatus() != 0;
        phonePlayer.playStop();
        IPlayer chromecastPlayer = playerFactory.createPlayer(context);
        // The radio is carried over, but playback restarts only if the phone player was playing.
        chromecastPlayer.setRadioId(phonePlayer.getRadioId());
        Utils.player = chromecastPlayer;
        if (playing) {
            chromecastPlayer.playStart();
        }
    }

    /**
     * Retour sur le lecteur du téléphone, qui reprend la radio si Chromecast la jouait.
     */
    public void switchToPhonePlayer() {
        // This needs a phone player kept by an earlier switchToChromeCastPlayer.
        if (!(Utils.player instanceof ChromecastPlayer) || phonePlayer == null) {
            return;
        }
        ChromecastPlayer chromecastPlayer = (ChromecastPlayer) Utils.player;
        // Read before close, which ends the Chromecast playback.
        boolean playing = chromecastPlayer.getStatus() != 0;
        chromecastPlayer.close();
        Utils.player = phonePlayer;
        phonePlayer.setRadioId(chromecastPlayer.getRadioId());
        if (playing) {
            phonePlayer.playStart();
        }
    }

    /**
     * Les métadonnées du lecteur Chromecast partent vers le receiver.
     */
    @Subscribe
    public void onPlayerMetadataChanged(PlayerMetadataChangedEvent event) {
        // Only changes on the Chromecast player are sent; the phone player's changes are ignored.
        if (Utils.player instanceof ChromecastPlayer) {
            ChromecastPlayer player = (ChromecastPlayer) Utils.player;
            IPlayerMetadatas metas = player.getMetadatas();
            // Without metadatas, the title, artist and cover are sent as null.
            sendMeta(Utils.datas.getRadioOrWebRadio(player.getRadioId()),
                    metas == null ? null : metas.getTitle(),
                    metas == null ? null : metas.getArtist(),
                    metas == null ? null : metas.getCoverId(),
                    player.isPlayingPub(), player.isPlayingBulletin());
        }
    }
}
