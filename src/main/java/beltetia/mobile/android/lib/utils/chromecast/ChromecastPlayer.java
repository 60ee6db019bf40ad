/*
 * Plays radio streams, bulletins, pubs and alarms on a cast device by sending a stream URL and
 * play/stop commands through Utils.cast, and keeps what is playing as a bitmask of FLAG_* values.
 * Outside callers report the device state through setStarted, setPaused, setWorking, setStopped
 * and setError; each records the status and its time and posts events on Utils.events. When a pub
 * or bulletin stops, playback falls back to the radio stream through playStart. Metadata come from
 * forced metas when set, otherwise from the MetadatasUpdateThread that setRadioId creates, so
 * setRadioId has to run before playStart looks up the radio.
 */
package beltetia.mobile.android.lib.utils.chromecast;

import android.content.Context;
import android.util.Log;

import beltetia.mobile.android.lib.R;
import beltetia.mobile.android.lib.datas.Flux;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.player.IPlayer;
import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.player.PlayerMetadataChangedEvent;
import beltetia.mobile.android.lib.player.PlayerRadioChangeEvent;
import beltetia.mobile.android.lib.player.PlayerStatusChangedEvent;
import beltetia.mobile.android.lib.player.impl.MetadatasUpdateThread;
import beltetia.mobile.android.lib.player.impl.PlayerMetadatasImpl;
import beltetia.mobile.android.lib.ui.utils.InAppNotif;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

public class ChromecastPlayer implements IPlayer {
	
    private static final String TAG = LogUtils.getLogTag(ChromecastPlayer.class);
	
	/**
	 * Distinct powers of two, so they can be combined in playFlag; an info bulletin, for example,
	 * is 2 | 16 = 18.
	 */
	public static final int FLAG_PUB = 8;
	public static final int FLAG_RADIO = 1;
	public static final int FLAG_INFO = 16;
	public static final int FLAG_BULLETIN = 2;
	public static final int FLAG_ALARM = 4;
	
	private boolean uiStarted;

	private String currentUrl;
	private String radioId;

	/**
	 * Bitmask of FLAG_* values for the content being played; 0 after close means none.
	 */
	private int playFlag = 0;
	
	/**
	 * Codes as set here: 0 for stopped or paused, 1 for playing, 2 for preparing.
	 */
	private int status;
	private long currentStatusBeginingTime;
	
	/**
	 * Set by setPaused, so the next playStart sends play again instead of reloading a stream.
	 */
	private boolean paused;
	
	private MetadatasUpdateThread updateThread = null;
	/**
	 * When non-null, takes priority over the update thread's metadata in getMetadatas.
	 */
	private IPlayerMetadatas forceMetas = null;
	
	/**
	 * 0 means not chosen; playStart then takes the value from Utils.datas.
	 */
	private int departement;
	
	private Context context;
	
	public ChromecastPlayer(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null unless the radio exists and has both a forced artist and a forced title; the
	 * cover may be null.
	 */
	private IPlayerMetadatas getForcedMetas(String radioId) {
		PlayerMetadatasImpl metas = null;
		Radio radio = Utils.datas.getRadioOrWebRadio(radioId);
		if (radio!=null && radio.getForceMetasArtist() != null && radio.getForceMetasTitle() != null) {
			metas = new PlayerMetadatasImpl(
					radio.getId(),
					radio.getForceMetasArtist(),
					radio.getForceMetasTitle(),
					radio.getForceMetasCover(),
					null);
		}
		return metas;
	}

	private boolean hasPlayFlag(int flag) {
		if ((playFlag & flag) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The URL is sent before play so the device starts the new stream; the event makes listeners
	 * re-read getMetadatas.
	 */
	private void playOnChromecast() {
		Utils.cast.sendUrl(currentUrl);
		Utils.cast.sendPlay();
		Utils.events.post(new PlayerMetadataChangedEvent());
	}

	//* Gestion des événements relatifs au lecteur
	
	private void processStoppedEvent() {
		paused = false;
		setStatusAndSendEvent(0);
		Log.d(TAG, "processStoppedEvent "+isPlayingPub()+" / "+isPlayingBulletin());
		// After a pub or bulletin ends, the flags are reset to radio so playStart does not skip it
		// as a pub; an info bulletin (18) that stops becomes 1 and the radio stream is sent.
		if (isPlayingPub() || isPlayingBulletin()) {
			playFlag = FLAG_RADIO;
			playStart();
		}
	}
	
	//* Lecteur

	public void close() {
		// Clearing the flags first makes isPlayingPub false, so playStop always sends stop here.
		playFlag = 0;
		playStop();
	}
	
	@Override
	public long getCurrentStatusBeginingTime() {
		return currentStatusBeginingTime;
	}

	/**
	 * @return the currentUrl
	 */
	public String getCurrentUrl() {
		return currentUrl;
	}

	@Override
	public IPlayerMetadatas getMetadatas() {
		// si métadonnées forcées, on les utilise prioritairement
		if (forceMetas != null) {
			return forceMetas;
		}
		//* Pas de thread de mise à jour : pas de métadonnées
		if (updateThread==null) {
			return null;
		}
		return updateThread.getMetas();
	}

	@Override
	public String getRadioId() {
		return radioId;
	}

	@Override
	public int getStatus() {
		return status;
	}

	public boolean isPlayingAlarm() {
		return hasPlayFlag(FLAG_ALARM);
	}
	
	@Override
	public boolean isPlayingBulletin() {
		return hasPlayFlag(FLAG_BULLETIN);
	}
	
	public boolean isPlayingInfo() {
		return hasPlayFlag(FLAG_INFO);
	}
	
	@Override
	public boolean isPlayingPub() {
		return hasPlayFlag(FLAG_PUB);
	}
	
	public boolean isPlayingRadio() {
		return hasPlayFlag(FLAG_RADIO);
	}
	
	public void playAlarm(String cheminAlarm, IPlayerMetadatas metas) {
		Log.d(TAG, "Lecture alarme");
		
		playFlag = FLAG_ALARM;
		Radio radio = Utils.datas.getRadioOrWebRadio(radioId);

		// The alarm plays the HD stream of the current radio with the given metadata forced.
		currentUrl = radio.getFlux().getFluxHD();
		setForceMetas(metas);
		playOnChromecast();
	}
	
	@Override
	public void playBulletin(String bulletinUrl, IPlayerMetadatas metas, boolean info) {
		Log.d(TAG, "Lecture buletin");
		
		playFlag = FLAG_BULLETIN | (info ?  FLAG_INFO : 0);
		currentUrl = bulletinUrl;
		setForceMetas(metas);
		playOnChromecast();
	}
	
	
	public void playPub(String pubUrl, IPlayerMetadatas metas) {
		Log.d(TAG, "Lecture pub");
		
		playFlag = FLAG_PUB;
		currentUrl = pubUrl;
		setForceMetas(metas);
		playOnChromecast();
	}
	
	@Override
	public void playStart() {
		// A paused stream is resumed without resending its URL; while a pub plays and nothing is
		// paused, the call does nothing.
		if (paused) {
			Log.d(TAG, "Reprise lecture");
			Utils.cast.sendPlay();
		} else if (!isPlayingPub()) {
			Log.d(TAG, "Lecture radio "+radioId);
			playFlag = FLAG_RADIO;

			// Replaces any bulletin or pub metadata with the radio's forced ones, or null.
			setForceMetas(getForcedMetas(radioId));
	
			Radio radio = Utils.datas.getRadioOrWebRadio(radioId);
			Flux fluxChoisi = radio.getFlux();
			
			// Sans département précisé, on prend celui des données ; on utilise alors
			// le premier flux départemental correspondant, sinon le flux principal
			if (departement == 0) {
				departement = Utils.datas.getDepartement();
			}
			
			if (departement > 0) {
				// The first departmental stream for that department with a non-null HD URL wins;
				// with none, the main stream stays chosen.
				for (Flux fl: radio.getFluxDepartementaux()) {
					if (fl.getDept() == departement && fl.getFluxHD() != null) {
						fluxChoisi = fl;
						break;
					}
				}
			}
			
			currentUrl = fluxChoisi.getFluxHD();
			playOnChromecast();
		}
	}
	
	@Override
	public void playStop() {
		Log.d(TAG, "Arrêt lecture "+isPlayingPub());
		// No stop is sent while a pub plays, so a pub is not cut short.
		if (!isPlayingPub()) {
			Utils.cast.sendStop();
		}
	}
	
	public void restartPlaying() {
		playStart();
	}
	
	@Override
	public void setDepartement(int departement) {
		this.departement = departement;
	}
	
	public void setError() {
		Log.d(TAG, "Lecture en erreur");
		
		// Affichage d'un message d'erreur
		Radio r = Utils.datas.getRadioOrWebRadio(getRadioId());
		// The message needs a known radio; the stopped handling below runs in every case.
		if (r != null) {
			InAppNotif.doError(context, context.getString(R.string.player_error_fatal, r.getNom()));
		}
		processStoppedEvent();
	}
	
	public void setForceMetadata(IPlayerMetadatas forceMetas) {
		this.forceMetas = forceMetas;
	}
	
	public void setPaused() {
		Log.d(TAG, "Lecture en pause");
		
		paused = true;
		setStatusAndSendEvent(0);
	}
	
	public void setPlayFlag(int playFlag) {
		this.playFlag = playFlag;
		// Suppression des métadonnées forcées pour une pub
		if (isPlayingRadio()) {
			forceMetas = getForcedMetas(radioId);
		}
	}
	
	@Override
	public void setRadioId(String radioId) {
		synchronized (this) {
			// A null or unchanged id returns early, so repeat calls neither replace the update
			// thread nor post a change event.
			if (radioId == null || radioId.equals(this.radioId)) {
				return;
			}
			
			Log.d(TAG, "Changement de radio : "+radioId);

			this.radioId = radioId;
			setForceMetas(getForcedMetas(this.radioId));
			
			startMetadataUpdateThread();
			Utils.events.post(new PlayerRadioChangeEvent(this.radioId));
		}
	}
	
	public void setStarted() {
		Log.d(TAG, "Lecture en cours");
		
		paused = false;
		setStatusAndSendEvent(1);
	}
	
	protected void setStatusAndSendEvent(int status) {
		// Same lock as setRadioId; status and time are both set before the event, so listeners
		// read matching values.
		synchronized (ChromecastPlayer.this) {
			this.status = status;
			currentStatusBeginingTime = System.currentTimeMillis();
			Utils.events.post(new PlayerStatusChangedEvent());
		}
	}
	
	public void setStopped() {
		Log.d(TAG, "Lecture arrêtée");
		
		processStoppedEvent();
	}
	
	public void setUIStarted(boolean uiStarted) {
		this.uiStarted = uiStarted;
	}
	
	public void setWorking() {
		Log.d(TAG, "Lecture en préparation");
		
		paused = false;
		setStatusAndSendEvent(2);
	}

	/**
	 * Unlike setForceMetadata, this also posts a metadata change event.
	 */
	private void setForceMetas(IPlayerMetadatas forceMetas) {
		this.forceMetas = forceMetas;
		Utils.events.post(new PlayerMetadataChangedEvent());
	}

	private void startMetadataUpdateThread() {
		synchronized(this) {
			
			//*S'il y a déjà un thread en cours pour une radio, il faut l'arrêter
			if (this.radioId != null) {
				if (updateThread != null) {
					updateThread.cancel();
				}
				// The new thread is bound to the event bus, the data and the new radio id; the
				// previous one was cancelled above.
				updateThread = new MetadatasUpdateThread(Utils.events.getBus(), Utils.datas, this.radioId);
			}
		}
	}
	
}
