/*
 * Mirrors the player on the lock screen through a RemoteControlClient registered with the
 * AudioManager. The constructor registers this object on the event bus; each handler then reads
 * the current state from Utils.player rather than from the event. Metadata text is pushed at once,
 * and a cover is fetched only when its id changes, after which the listener calls show again with
 * the bitmap.
 */
package beltetia.mobile.android.lib.player.lockscreen;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.RemoteControlClient;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.player.IPlayer;
import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.player.PlayerMetadataChangedEvent;
import beltetia.mobile.android.lib.player.PlayerStatusChangedEvent;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;
import beltetia.mobile.android.lib.utils.remotecontrol.MediaMetadataRetrieverCompat;

/**
 * Affichage sur l'ecran de verrouillage de ce qui est joue : etat du lecteur, radio, titre,
 * artiste et pochette (chargee en tache de fond par {@link LockScreenImageLoadedListener}).
 */
public class LockScreenHelper {

    static final String TAG = LogUtils.getLogTag(LockScreenHelper.class);

    private final Context context;
    private final RemoteControlClient remoteControlClient;
    /**
     * Id of the last cover requested, kept to skip reloading the same image; null until a first
     * cover id arrives.
     */
    private String coverId;

    public LockScreenHelper(Context context) {
        this.context = context;
        // setPackage limits the media-button broadcast to this app's receivers, and FLAG_IMMUTABLE
        // keeps the PendingIntent's contents from being changed by the sender.
        Intent mediaButton = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName());
        remoteControlClient = new RemoteControlClient(
                PendingIntent.getBroadcast(context, 0, mediaButton, PendingIntent.FLAG_IMMUTABLE));
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).registerRemoteControlClient(remoteControlClient);
        // Registration comes last, once remoteControlClient is assigned, so no handler can run
        // against a null client.
        Utils.events.getBus().register(this);
    }

    @Subscribe
    public void onPlayerStatusChanged(PlayerStatusChangedEvent event) {
        IPlayer player = Utils.player;
        int status = player.getStatus();
        // Status 1 gives PLAYING, 2 gives BUFFERING, and 0 or any other value gives STOPPED.
        remoteControlClient.setPlaybackState(status == 1 ? RemoteControlClient.PLAYSTATE_PLAYING
                : (status == 2 ? RemoteControlClient.PLAYSTATE_BUFFERING : RemoteControlClient.PLAYSTATE_STOPPED));
    }

    /**
     * Le texte est affiche tout de suite ; une nouvelle pochette est chargee puis affichee avec
     * lui.
     */
    @Subscribe
    public void onPlayerMetadataChanged(PlayerMetadataChangedEvent event) {
        IPlayerMetadatas metas = Utils.player.getMetadatas();
        if (metas == null) {
            return;
        }
        Radio radio = Utils.datas.getRadioOrWebRadio(metas.getRadioId());
        String radioName = (radio == null) ? null : radio.getNom();
        // Text goes out at once with no cover; since editMetadata(false) doesn't clear the
        // artwork, the previous cover stays until a new one loads.
        show(radioName, metas.getTitle(), metas.getArtist(), null);
        // A null cover id keeps the current image, and an id equal to the last one skips the
        // reload, e.g. two tracks sharing cover "c" load it once.
        if (metas.getCoverId() != null && !metas.getCoverId().equals(coverId)) {
            coverId = metas.getCoverId();
            // The listener captures this moment's radio name, title and artist, so the bitmap is
            // shown with those values even if the metadata changed meanwhile; the screen width is
            // the requested size.
            Utils.imageLoader.loadCoverLockScreen(context, coverId,
                    context.getResources().getDisplayMetrics().widthPixels,
                    new LockScreenImageLoadedListener(this, radioName, metas.getTitle(), metas.getArtist()));
        }
    }

    void show(String radio, String title, String artist, Bitmap cover) {
        // startEmpty is true only with a cover, so a full update clears old values before writing
        // all four, while a text-only update keeps the existing artwork.
        RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(cover != null);
        editor.putString(MediaMetadataRetrieverCompat.getFieldMETADATA_KEY_ALBUM(), radio);
        editor.putString(MediaMetadataRetrieverCompat.getFieldMETADATA_KEY_TITLE(), title);
        editor.putString(MediaMetadataRetrieverCompat.getFieldMETADATA_KEY_ARTIST(), artist);
        if (cover != null) {
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, cover);
        }
        editor.apply();
    }
}
