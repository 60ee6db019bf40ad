/*
 * Drives playback of radio streams, bulletins, alarms and ads by creating one PlayerThread at a
 * time through the subclass factory createPlayerThread and reacting to its started, error, paused
 * and stopped callbacks. Callers pick a stream with setRadioId and then call playStart, while
 * playStop and the audio-focus and phone listeners halt it. The current thread and its replacement
 * are guarded by the PlayerThread.class lock, and status and radio changes by this. Each status
 * change posts PlayerStatusChangedEvent on the injected bus and takes or releases a WifiLock, and
 * a MetadatasUpdateThread supplies metadata when the stream gives none.
 */
package beltetia.mobile.android.lib.player.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import beltetia.mobile.android.lib.datas.Flux;
import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.events.StartPodcastEvent;
import beltetia.mobile.android.lib.events.StartRadioEvent;
import beltetia.mobile.android.lib.player.IPlayer;
import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.player.PlayerErrorEvent;
import beltetia.mobile.android.lib.player.PlayerMetadataChangedEvent;
import beltetia.mobile.android.lib.player.PlayerRadioChangeEvent;
import beltetia.mobile.android.lib.player.PlayerStatusChangedEvent;
import beltetia.mobile.android.lib.utils.Config;
import beltetia.mobile.android.lib.utils.Datas;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Classe abstraite de lecteur.<br>
 * Statuts : 0 = arrete, 1 = lecture, 2 = chargement.<br>
 * 
 */
public abstract class AbstractPlayer implements IPlayer {

	private static final String TAG = LogUtils.getLogTag(AbstractPlayer.class);

	/**
	 * Bit flags combined with | into a thread's flags; for example playBulletin with info true
	 * passes FLAG_BULLETIN | FLAG_INFO = 2 | 16 = 18, and hasFlag tests each bit separately.
	 */
	public static final int FLAG_RADIO = 1;
	public static final int FLAG_BULLETIN = 2;
	public static final int FLAG_ALARM = 4;
	public static final int FLAG_PUB = 8;
	public static final int FLAG_INFO = 16;

	private Datas datas;
	private Config config;
	private Bus bus;

	/**
	 * A null value makes both playStart and the private playStop return at once; it is assigned
	 * only in checkMetadataUpdateThread, which also posts the change and saves it to Config.
	 */
	private String radioId = null;
	/**
	 * A cancelled thread stays referenced until it is replaced, so checks pair the null test with
	 * isCanceled.
	 */
	private PlayerThread playerThread = null;
	private int status = 0;
	private long currentStatusBeginingTime;
	private MetadatasUpdateThread updateThread = null;
	/**
	 * Zero means no department is chosen yet, and playStart then fills it from Utils.datas; a
	 * positive value selects a departmental stream.
	 */
	private int departement;
	private String currentUrl;
	private boolean isUIStarted = false;
	/**
	 * Otto producers, so a subscriber that registers later at once receives the current status,
	 * metadata and radio events instead of waiting for the next change.
	 */
	private Object myBusListener = new Object() {
		@Produce
		public PlayerStatusChangedEvent produceStatus() {
			return new PlayerStatusChangedEvent();
		}

		@Produce
		public PlayerMetadataChangedEvent produceMetadatas() {
			return new PlayerMetadataChangedEvent();
		}

		@Produce
		public PlayerRadioChangeEvent produceRadio() {
			return new PlayerRadioChangeEvent(AbstractPlayer.this.getRadioId());
		}
		
	};
	/**
	 * Fixed metadata from the radio's configuration, refreshed by setRadioId; when it is non-null
	 * it overrides every other source in getMetadatas.
	 */
	private IPlayerMetadatas forceMetas = null;
	/**
	 * Callbacks handed to each created PlayerThread; each one checks isCanceled under the
	 * PlayerThread.class lock, so a report from a thread already replaced or stopped starts
	 * nothing and at most resets status to 0.
	 */
	private PlayerThreadEvent threadEvents = new PlayerThreadEvent() {
		@Override
		public void started(PlayerThread pt) {
			Log.d(TAG, "reception started -> " + pt);

			synchronized (PlayerThread.class) {
				if (!pt.isCanceled()) {
					setStatusAndSendEvent(1);
					if (pt.hasFlag(FLAG_RADIO)) {
						// Start notices go to Utils.events, not the injected bus; bulletin starts
						// also carry whether FLAG_INFO is set.
						Utils.events.post(new StartRadioEvent(pt.getRadioId()));
					} else if (pt.hasFlag(FLAG_BULLETIN)) {
						Utils.events.post(new StartPodcastEvent(pt.getRadioId(),
								pt.hasFlag(FLAG_INFO)));
					}
				}
			}
		}

		@Override
		public void error(PlayerThread pt) {
			Log.d(TAG, "reception error -> " + pt);

			synchronized (PlayerThread.class) {
				if (!pt.isCanceled()) {
					// With a backup URL the player retries on it at loading status; the retry
					// thread is created with null as its own backup URL.
					boolean hasBackup = pt.getBackupUrl() != null;
					bus.post(new PlayerErrorEvent(getRadioId(), hasBackup));

					if (!hasBackup) {
						// Cancelling the failing ad first matters, because playStart refuses to
						// start while an uncancelled ad thread is current; the radio stream for
						// the same radioId then restarts.
						if (pt.hasFlag(FLAG_PUB)) {
							pt.cancel();
							setRadioId(radioId);
							playStart();
						} else {
							pt.cancel();
							setStatusAndSendEvent(0);
							if (pt.hasFlag(FLAG_RADIO)) {
								Utils.tracking.stopRadio(pt.getRadioId());
							}
						}
					} else {
						setStatusAndSendEvent(2);
						playStart(pt.getBackupUrl(), null, pt.getFlags(),
								pt.getMetas());
					}
				} else {
					// A cancelled thread's error only resets status when no metadata thread
					// exists.
					if (updateThread == null) {
						setStatusAndSendEvent(0);
					}
				}
			}
		}

		@Override
		public void paused(PlayerThread pt) {
			synchronized (PlayerThread.class) {
				if (!pt.isCanceled() || updateThread == null) {
					setStatusAndSendEvent(0);
				}
			}
		}

		@Override
		public void stopped(PlayerThread pt) {
			Log.d(TAG, "reception stop -> " + pt);

			synchronized (PlayerThread.class) {
				if (!pt.isCanceled()) {
					setStatusAndSendEvent(0);
					pt.cancel();
					// After a bulletin or ad ends, setRadioId with the same id refreshes forced
					// metadata and the metadata thread; playStart then finds the thread cancelled
					// and reopens the radio stream.
					if (pt.hasFlag(FLAG_BULLETIN)) {
						// Une fois lu, on change par le flux radio
						setRadioId(getRadioId());
						playStart();
					} else if (pt.hasFlag(FLAG_PUB)) {
						// Une fois la pub lue, on retourne au flux radio
						setRadioId(radioId);
						playStart();
					} else {
						if (pt.hasFlag(FLAG_RADIO)) {
							Utils.tracking.stopRadio(pt.getRadioId());
						}
					}
				}
			}
		}
	};
	private AudioManager audioManager;
	private WifiLock wifiLock;
	private boolean pausedForCall = false;
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Only a playing or loading player reacts. pausedForCall records whether it was
				// actually playing (status 1), and it is set before playStop so that call keeps
				// this listener registered to hear CALL_STATE_IDLE. For example, a call ringing at
				// status 2 leaves pausedForCall false, so the listener is removed and playback
				// does not resume.
				if (AbstractPlayer.this.getStatus() != 0) {
					pausedForCall = (AbstractPlayer.this.getStatus() == 1);
					playStop();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (pausedForCall == true) {
					// On relance la lecture
					pausedForCall = false;
					playStart();
				}
				break;
			}

			super.onCallStateChanged(state, incomingNumber);
		};
	};
	private TelephonyManager telephonyManager;
	private OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			Log.i(TAG, "change focus audio -> " + focusChange);
			// Permanent loss calls playStop, which abandons focus. Transient loss stops without
			// abandoning, so the focus request stays active and a later AUDIOFOCUS_GAIN restarts
			// playback through playStart.
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				Log.d(TAG, "gain focus audio -> " + playerThread);
				playStart();
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				Log.d(TAG, "perte focus audio -> " + playerThread);
				playStop();
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				Log.d(TAG, "perte focus audio temporaire -> " + playerThread);
				playStop(false, false, false);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Constructeur.<br>
	 * Enregistre l'ecouteur du player dans l'EventBus.<br>
	 * 
	 */
	public AbstractPlayer(Context c, Datas datas, Config config, Bus bus) {
		this.datas = datas;
		this.config = config;
		this.bus = bus;

		// Each system service is fetched in its own try, so one failure only leaves that field
		// null; every later use checks for null first.
		try {
			audioManager = (AudioManager) c
					.getSystemService(Context.AUDIO_SERVICE);
		} catch (Throwable e) {
			Log.e(TAG, "Impossible d'utiliser l'audio manager. c=" + c, e);
		}

		try {
			WifiManager wifiManager = ((WifiManager) c
					.getSystemService(Context.WIFI_SERVICE));
			// WIFI_MODE_FULL keeps Wi-Fi fully active; the lock is acquired and released only in
			// setStatusAndSendEvent.
			wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
					"lesindes");
		} catch (Throwable e) {
			Log.e(TAG, "Impossible d'utiliser le WifiLock", e);
		}

		try {
			telephonyManager = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Throwable e) {
			Log.e(TAG, "Impossible d'utiliser le TelephonyManager.", e);
		}

		// EventBus
		bus.register(myBusListener);
	}
	
	/**
	 * Unregisters the producers, then stops with includePub true so even an ad is cancelled, and
	 * abandons audio focus.
	 */
	public void close() {
		unregister();

		playStop(false, true, true);
	}

	/**
	 * The returned thread reports back through pte; in this class status reaches 1 only in its
	 * started callback.
	 */
	public abstract PlayerThread createPlayerThread(String idRadio, int dept,
			String url, String backupUrl, int flags, IPlayerMetadatas metas,
			PlayerThreadEvent pte);

	/**
	 * @return the currentStatusBeginingTime
	 */
	@Override
	public long getCurrentStatusBeginingTime() {
		return currentStatusBeginingTime;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	@Override
	public IPlayerMetadatas getMetadatas() {
		// Priority order: forced metadata first, then the current thread's own metadata when it
		// belongs to the current radio (or no radio is set), then the update thread's metadata,
		// else null.
		if (forceMetas != null) {
			return forceMetas;
		} else {
			// Copies the field once so a concurrent replacement cannot swap the thread between
			// checks; the isPlaying methods below do the same.
			PlayerThread plt = playerThread;
			if (plt != null
					&& (getRadioId() == null || getRadioId().equals(
							plt.getRadioId()))) {
				IPlayerMetadatas ret = plt.getMetas();
				if (ret != null) {
					return ret;
				}
			}

			return (updateThread == null) ? null : updateThread.getMetas();
		}
	}

	@Override
	public String getRadioId() {
		return radioId;
	}

	/**
	 * @return the status
	 */
	@Override
	public int getStatus() {
		return status;
	}

	public boolean isPlayingAlarm() {
		PlayerThread plt = playerThread;
		if (plt != null && !plt.isCanceled() && plt.hasFlag(FLAG_ALARM)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isPlayingBulletin() {
		PlayerThread plt = playerThread;
		if (plt != null && !plt.isCanceled() && plt.hasFlag(FLAG_BULLETIN)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPlayingInfo() {
		PlayerThread plt = playerThread;
		if (plt != null && !plt.isCanceled() && plt.hasFlag(FLAG_INFO)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isPlayingPub() {
		PlayerThread plt = playerThread;
		if (plt != null && !plt.isCanceled() && plt.hasFlag(FLAG_PUB)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPlayingRadio() {
		PlayerThread plt = playerThread;
		if (plt != null && !plt.isCanceled() && plt.hasFlag(FLAG_RADIO)) {
			return true;
		} else {
			return false;
		}
	}

	public void playAlarm(String flux, IPlayerMetadatas metas) {
		playStart(flux, null, FLAG_ALARM, metas);
	}

	@Override
	public void playBulletin(String flux, IPlayerMetadatas metas, boolean info) {
		playStart(flux, null, FLAG_BULLETIN | (info ? FLAG_INFO : 0), metas);
	}

	public void playPub(String flux, IPlayerMetadatas metas) {
		playStart(flux, null, FLAG_PUB, metas);
	}

	@Override
	public final void playStart() {
		// Reads radioId once; a null id means no radio was chosen, so nothing happens.
		final String rid = radioId;
		if(rid==null){
			return;
		}

		Radio r = datas.getRadioOrWebRadio(rid);

		synchronized (PlayerThread.class) {
			if (r != null) {
				// Three cases. An uncancelled ad is never interrupted. A paused, uncancelled
				// thread is resumed locally and on the cast device. Otherwise a new stream starts
				// only if the radio, department or cancellation differ, and if none differ nothing
				// happens.
				if (playerThread != null && !playerThread.isCanceled()
						&& playerThread.hasFlag(FLAG_PUB)) {
					Log.i(TAG, "Start annulé");
					return;
				} else if (playerThread != null && playerThread.isPaused()
						&& !playerThread.isCanceled()) {
					setStatusAndSendEvent(2);
					playerThread.resume();
					try {
						Utils.cast.sendResume();
					} catch (Exception e) {
						Log.e(TAG, "Echec de reprise de lecture sur Chomecast",
								e);
					}
					return;
				} else if (playerThread == null
						|| !playerThread.getRadioId().equals(radioId)
						|| playerThread.getDepartement() != departement
						|| playerThread.isCanceled()) {
					// Recherche du flux adéquat
					Flux flux = r.getFlux();
					if (departement == 0) {
						departement = Utils.datas.getDepartement();
					}
					// A positive department swaps in the first departmental stream with that dept
					// and an HD URL; if none matches, the radio's main stream stays.
					if (departement > 0) {
						for (Flux fd : r.getFluxDepartementaux()) {
							if (fd.getDept() == departement) {
								if (fd.getFluxHD() != null
										|| fd.getFluxHD() != null) {
									flux = fd;
									break;
								}
							}
						}
					}
					// At stream quality 2 the player uses the low-definition URL with no fallback.
					// Any other setting plays HD with low definition as the backup the error
					// callback tries. For example, HD a and BD b give url a and backup b at
					// quality 1, but url b and backup null at quality 2.
					String url = flux.getFluxHD();
					String urlBD = flux.getFluxBD();
					// Qualite 2 : flux basse definition uniquement
					if (config.getStreamQuality() == 2) {
						url = urlBD;
					}
					if (config.getStreamQuality() == 2) {
						urlBD = null;
					}
					// Lancement du flux
					playStart(url, urlBD, FLAG_RADIO,
							getForcedMetas(r.getId()));
				} else {
					// Rien à faire, mêmes paramètres, pas stoppé
				}
			} else {
				// An unknown radio id stops playback rather than leaving the old stream running.
				Log.e(TAG, "Pas de radio " + radioId + " ???");
				playStop();
			}
		}
	}

	@Override
	public final void playStop() {
		// Public stop: status goes to 0 and focus is abandoned, but an active ad is left alone and
		// a bulletin is only paused.
		playStop(false, false, true);
	}

	@Override
	public void setDepartement(int dept) {
		// Only stores the value; the next playStart compares it with the thread's department and
		// restarts the stream if they differ.
		synchronized (this) {
			this.departement = dept;
		}
	}

	@Override
	public void setRadioId(String rid) {
		// Does not start playback. It cancels the current thread when the radio changes or a
		// bulletin is playing (never an ad), so the next playStart opens the new stream; the id
		// itself is stored by checkMetadataUpdateThread.
		synchronized (this) {
			if (rid != null) {
				synchronized (PlayerThread.class) {
					forceMetas = getForcedMetas(rid);
					if (playerThread != null
							&& !playerThread.hasFlag(FLAG_PUB)
							&& (!rid.equals(getRadioId()) || playerThread
									.hasFlag(FLAG_BULLETIN))) {
						playerThread.cancel();
					} else {
						// Si "playerThread" est null -> pas besoin d'annuler
						// Si la pub est active -> pas besoin d'annuler
						// Si c'est la même radio hors bulletin -> rien
					}
				}

				checkMetadataUpdateThread(rid);
			}
		}
	}

	/**
	 * Every call restamps the start time and posts an event, even when the status is unchanged.
	 * The WifiLock is held at status 1, released at 0 and left as is at 2, so a backup retry after
	 * playing keeps it.
	 */
	protected void setStatusAndSendEvent(int status) {
		synchronized (this) {
			this.status = status;

			// Event
			currentStatusBeginingTime = System.currentTimeMillis();
			bus.post(new PlayerStatusChangedEvent());
			
			// WifiLock
			switch (status) {
			case 0:
				if ((wifiLock != null) && wifiLock.isHeld()) {
					Log.d(TAG, "Suppression du lock wifi");
					wifiLock.release();
				}
				break;
			case 1:
				if ((wifiLock != null) && (!wifiLock.isHeld())) {
					Log.d(TAG, "Création du lock wifi");
					wifiLock.acquire();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @param uiStarted the isUIStarted to set
	 */
	public void setUIStarted(boolean uiStarted) {
		// Showing or hiding the UI can start or cancel the metadata thread even while playback is
		// stopped.
		this.isUIStarted = uiStarted;
		checkMetadataUpdateThread(radioId);
	}

	private void checkMetadataUpdateThread(String rid) {
		synchronized (this) {
			if(rid == null){
				return;
			}
			
			MetadatasUpdateThread updateT = updateThread;
			// A metadata thread is wanted only while playing or while the UI is shown, and only if
			// the current player thread has no metadata of its own.
			boolean isPlaying = (getStatus() == 1 || isUIStarted);
			if (isPlaying) {
				// Si on a des metadonnees aupres du flux radio :
				// inutile de perdre du temps avec le metadataUpdateThread
				// Inutile d'avoir un metadataUpdateThread si on est arrete
				PlayerThread playT = playerThread;
				boolean usePlayer = (playT != null && !playT.isCanceled() && playT
						.getMetas() != null);
				// The thread is replaced when it is missing, cancelled, made redundant by player
				// metadata, or tied to another radio. For example, switching from radio A to B
				// while the UI is shown cancels A's thread and starts one for B.
				if (updateT == null || updateT.isCanceled() || usePlayer
						|| !updateT.getRadioId().equals(rid)) {
					if (updateT != null) {
						updateT.cancel();
					}
					if (usePlayer) {
						updateThread = null;
					} else {
						updateThread = new MetadatasUpdateThread(bus, datas,
								rid);
					}
				}
			} else {
				// The field keeps the cancelled thread here, so getMetadatas can still return its
				// last metadata and the null checks in the callbacks still see a thread.
				if (updateT != null) {
					updateT.cancel();
				}
			}
			
			// Only a real change posts PlayerRadioChangeEvent and saves the id as the last radio
			// in Config.
			if(!rid.equals(radioId)){
				radioId = rid;
				
				bus.post(new PlayerRadioChangeEvent(radioId));
				
				// Config
				config.setLastRadioId(radioId);
			}
		}
	}

	private IPlayerMetadatas getForcedMetas(String fidRadio) {
		Radio r = datas.getRadio(fidRadio);
		// Forced metadata needs both artist and title; the cover may be null.
		if ((r != null) && r.getForceMetasArtist() != null
				&& r.getForceMetasTitle() != null) {
			return new PlayerMetadatasImpl(r.getId(), r.getForceMetasArtist(),
					r.getForceMetasTitle(), r.getForceMetasCover(), null);
		} else {
			return null;
		}
	}

	private void playStart(String url, String secondaryUrl, int flags,
			IPlayerMetadatas metas) {
		synchronized (PlayerThread.class) {
			// currentUrl is set even when the ad guard below refuses the start.
			currentUrl = url;

			if (playerThread != null && !playerThread.isCanceled()
					&& playerThread.hasFlag(FLAG_PUB)) {
				// Ne pas interrompre la pub
				Log.i(TAG, "Start annulé");
			} else {
				// Stops the old thread but keeps the status, so no stopped event is posted between
				// streams; an uncancelled bulletin is only paused here, not cancelled.
				playStop(true, false, true);
				if (audioManager != null) {
					int result = audioManager.requestAudioFocus(
							audioFocusListener, AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN);

					// Without granted focus, status returns to 0 and no thread is created.
					if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
						setStatusAndSendEvent(0);
						return;
					}
				}

				if (telephonyManager != null) {
					// Ecoute des appels pour couper la lecture pendant un appel
					telephonyManager.listen(phoneStateListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				}
				
				// Loading status lasts until the new thread's started callback sets 1.
				setStatusAndSendEvent(2);
				
				Log.d(TAG, "Lecture flux " + url + " | " + secondaryUrl);
				playerThread = createPlayerThread(radioId, departement, url, secondaryUrl, flags, metas, threadEvents);

				Log.d(TAG, "demande demarrage -> " + playerThread);
			}
		}
	}

	private void playStop(boolean keepStatus, boolean includePub,
			boolean abandonAudioFocus) {
		// Returns at once when no radio is set, whatever thread is running.
		if (radioId == null) {
			return;
		}

		synchronized (PlayerThread.class) {
			// Ads are protected unless includePub is true, as close passes it.
			if (!includePub && playerThread != null && !playerThread.isCanceled()
					&& playerThread.hasFlag(FLAG_PUB)) {
				Log.i(TAG, "Stop annulé");
				return;
			}
			
			if (playerThread != null && !playerThread.isCanceled()) {
				// A bulletin is paused, not cancelled, and the method returns before touching
				// status or focus, so playStart can resume it later.
				if (playerThread.hasFlag(FLAG_BULLETIN)) {
					playerThread.pause();
					if (!pausedForCall && (telephonyManager != null)) {
						telephonyManager.listen(phoneStateListener,
								PhoneStateListener.LISTEN_NONE);
					}
					return;
				}

				Log.d(TAG, "demande stop courant -> " + playerThread);
				playerThread.cancel();
			}

			// keepStatus is true when a new stream follows immediately. The phone listener stays
			// registered while pausedForCall, so the end of the call can restart playback.
			if (!keepStatus) {
				setStatusAndSendEvent(0);
				if (!pausedForCall && (telephonyManager != null)) {
					telephonyManager.listen(phoneStateListener,
							PhoneStateListener.LISTEN_NONE);
				}
				if (audioManager != null && abandonAudioFocus) {
					// On libère l'audio focus
					audioManager.abandonAudioFocus(audioFocusListener);
				}
			}
		}
	}

	/**
	 * @return the bus
	 */
	protected Bus getBus() {
		return bus;
	}
	
	/**
	 * Exceptions from the bus are swallowed, so unregistering a second time does not propagate.
	 */
	protected void unregister(){
		try{
			// EventBus
			getBus().unregister(myBusListener);
		}catch(Exception e){
			
		}
	}
}
