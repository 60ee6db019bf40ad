/*
 * Shows the player bar and keeps it in step with the shared player and the music volume. The bus
 * subscription and a settings observer are set up on attach and removed on detach, so a detached
 * bar gets no updates. Each player event sends message 0, carrying Utils.player and not the event,
 * to the update handler. A radio change also reloads the logo on the UI thread.
 */
package beltetia.mobile.android.lib.ui.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.player.PlayerMetadataChangedEvent;
import beltetia.mobile.android.lib.player.PlayerRadioChangeEvent;
import beltetia.mobile.android.lib.player.PlayerStatusChangedEvent;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Barre du lecteur : logo de la radio, artiste et titre a l'antenne, bouton lecture/arret,
 * chargement et volume.<br>
 * Les evenements du lecteur arrivent sur le bus (de n'importe quel thread) ; l'affichage est mis
 * a jour par le {@link PlayerViewUpdateHandler}, sur le thread de l'interface.
 */
public class PlayerView extends LinearLayout {

    /**
     * Commandes remplaçant l'appel direct au lecteur par le bouton lecture/arret.
     */
    public interface ControlCallbacks {
        void onPlay();

        void onPause();
    }

    private ImageView logo;
    private TextView artiste;
    private TextView titre;
    private ImageView playButton;
    private View loadingView;
    private SeekBar volumeBar;
    private AudioManager audioManager;
    private ControlCallbacks controlCallbacks;
    private boolean pubDisplayed = false;
    /**
     * Created with the view, so subscribers and the volume observer can send to it from any thread
     * once the view is attached.
     */
    private final PlayerViewUpdateHandler updateHandler = new PlayerViewUpdateHandler(this);
    /**
     * A new observer is made on each attach; the field keeps the instance that detach must
     * unregister.
     */
    private PlayerViewVolumeObserver volumeObserver;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFF263238);
        // Inflating with attachToRoot true adds the layout's views as children of this bar, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.player_view, this, true);

        logo = (ImageView) findViewById(R.id.player_logo);
        artiste = (TextView) findViewById(R.id.player_artiste);
        titre = (TextView) findViewById(R.id.player_titre);
        playButton = (ImageView) findViewById(R.id.player_play);
        loadingView = findViewById(R.id.player_loading);
        volumeBar = (SeekBar) findViewById(R.id.player_volume);

        playButton.setOnClickListener(new PlayerViewControlListener(this));

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The range and the start value match the music stream: a maximum of 15 with a current
        // volume of 7 puts the thumb just under half.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new PlayerViewVolumeListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        volumeObserver = new PlayerViewVolumeObserver(this, updateHandler);
        // Watches every system setting and its descendants, volume included; the observer is given
        // the update handler for its callbacks.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        // Le bus rejoue l'etat courant du lecteur (producteurs) des l'enregistrement
        Utils.events.getBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes both registrations made in onAttachedToWindow before the view leaves the window.
        Utils.events.getBus().unregister(this);
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onPlayerStatusChanged(PlayerStatusChangedEvent event) {
        // The event's fields are not read; the message carries only the player.
        updateHandler.obtainMessage(0, Utils.player).sendToTarget();
    }

    @Subscribe
    public void onPlayerMetadataChanged(PlayerMetadataChangedEvent event) {
        updateHandler.obtainMessage(0, Utils.player).sendToTarget();
    }

    @Subscribe
    public void onPlayerRadioChange(final PlayerRadioChangeEvent event) {
        // Posted to the view's queue so the logo is set on the UI thread. getRadioOrWebRadio waits
        // there for a catalogue load that is still running.
        post(new Runnable() {
            @Override
            public void run() {
                Radio radio = Utils.datas.getRadioOrWebRadio(event.getRadioId());
                // An unknown id, or a catalogue that failed to load, gives null, and the old logo
                // stays.
                if (radio != null) {
                    Utils.imageLoader.loadRadioLogo(logo, radio.getId(), radio.getLogoId());
                }
            }
        });
        // Sent whether or not a radio is found, so the text and the button follow the change.
        updateHandler.obtainMessage(0, Utils.player).sendToTarget();
    }

    public String getArtiste() {
        return artiste.getText().toString();
    }

    public void setArtiste(int resId) {
        artiste.setText(resId);
    }

    public void setArtiste(String text) {
        artiste.setText(text);
    }

    public String getTitre() {
        return titre.getText().toString();
    }

    public void setTitre(int resId) {
        titre.setText(resId);
    }

    public void setTitre(String text) {
        titre.setText(text);
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public SeekBar getVolumeBar() {
        return volumeBar;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Package-private: only classes of this package reach the handler.
     */
    PlayerViewUpdateHandler getUpdateHandler() {
        return updateHandler;
    }

    public ControlCallbacks getControlCallbacks() {
        return controlCallbacks;
    }

    public void setControlCallbacks(ControlCallbacks controlCallbacks) {
        this.controlCallbacks = controlCallbacks;
    }

    public boolean isPubDisplayed() {
        return pubDisplayed;
    }
}
