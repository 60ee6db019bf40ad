package beltetia.mobile.android.android.lib.player;

import android.content.Context;
import android.media.AudioTrack;
import android.util.Log;

import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;
import com.squareup.otto.Bus;

import beltetia.mobile.android.lib.player.IPlayerMetadatas;
import beltetia.mobile.android.lib.player.impl.AndroidPlayer;
import beltetia.mobile.android.lib.player.impl.PlayerThread;
import beltetia.mobile.android.lib.player.impl.PlayerThreadEvent;
import beltetia.mobile.android.lib.utils.Config;
import beltetia.mobile.android.lib.utils.Datas;
import beltetia.mobile.android.lib.utils.LogUtils;

/**
 * Implémentation d'un streamer AAC/AACP, avec en option le mode
 * {@link AndroidPlayer}.
 *
 */
public class AACPlayer extends AndroidPlayer {

	private static final String TAG = LogUtils.getLogTag(AACPlayer.class);

	/**
	 * Flags de flux pour lesquels on delegue la lecture a
	 * {@link AndroidPlayer}.
	 */
	private static int FLAG_USE_ANDROID = 14;

	public AACPlayer(Context context, Datas datas, Config config, Bus bus) {
		super(context, datas, config, bus);
	}

	/**
	 * Creation d'un Thread de lecture pour consommer le flux d'URL.
	 */
	@Override
	public PlayerThread createPlayerThread(final String radioId,
			final int departement, final String mainUrl, final String altUrl,
			final int flags, final IPlayerMetadatas metadatas,
			final PlayerThreadEvent poster) {

		// FLAG_USE_ANDROID is a mask of bits 2, 4 and 8, so any one of them routes the stream to
		// the Android player.
		if ((FLAG_USE_ANDROID & flags) > 0) {
			return super.createPlayerThread(radioId, departement, mainUrl,
					altUrl, flags, metadatas, poster);
		} else {
			// The AAC thread keeps its own MultiPlayer, created only when run() executes, so mp
			// stays null until then.
			return new PlayerThread(this, poster, radioId, departement, mainUrl,
					altUrl, flags, metadatas) {
				private MultiPlayer mp;

				/**
				 * On arrete le lecteur, la reprise relancera le flux
				 */
				@Override
				public void pause() {
					if (mp != null) {
						try {
							mp.stop();
						} catch (Throwable t) {
						}
					}
				}

				/**
				 * On force le drama de la reprise de lecture
				 */
				@Override
				public void resume() {
					// Resume always stops and then restarts mainUrl rather than continuing the
					// buffer, so playback rejoins the live stream.
					if (mp != null) {
						try {
							mp.stop();
						} catch (Throwable t) {
						}

						try {
							mp.playAsync(mainUrl);
						} catch (Exception e) {
							Log.e(TAG, "Erreur reprise de lecture", e);
						}
					}
				}

				@Override
				public void cancel() {
					// The thread is marked cancelled before stopping, so callbacks fired by the
					// stop see isCanceled() as true.
					super.cancel();

					if (mp != null) {
						try {
							mp.stop();
						} catch (Throwable t) {
						}
					}
				}

				@Override
				public void run() {
					mp = new MultiPlayer();
					mp.setAudioBufferCapacityMs(500);

					try {
						// A cancel that arrives before the callback is set skips playback
						// entirely.
						if (isCanceled()) {
							return;
						}
						mp.setPlayerCallback(new PlayerCallback() {
							private AudioTrack audioTrack = null;

							@Override
							public void playerStarted() {
								// Records the start time so a stop that comes quickly after it can
								// be told apart from a real stop; the start of the one quick restart
								// keeps its -1 marker.
								if (this.started > -1) {
									this.started = System.currentTimeMillis();
								}

								playStarted();

								// If cancel happened while the stream was opening, the late start
								// is stopped here and the player dropped.
								if (isCanceled() && mp != null) {
									try {
										mp.stop();
									} catch (Throwable t) {
									}
									mp = null;
								}
							}

							// Date du dernier start, -1 apres une relance
							long started = 0;

							// A stop arriving less than 500ms after a start restarts once; started
							// becomes -1, so a second early stop ends playback normally.
							@Override
							public void playerStopped(int perf) {
								// Un stop recu moins de 500ms apres le start :
								// on relance une fois la lecture.
								if (started > -1
										&& (System.currentTimeMillis() - started) < 500
										&& !isCanceled()) {
									Log.d(TAG,
											"reception playStopped() sur "
													+ getThreadId()
													+ " moins de 500ms apres le start. On relance. cf HOMV329");
									started = -1;

									try {
										mp.playAsync(mainUrl);
									} catch (Exception e) {
										Log.e(TAG, "Erreur reprise de lecture",
												e);
									}
								} else {
									// The AudioTrack is released under lock so that each radio
									// thread frees only its own track once.
									synchronized (this) {
										// On reset le AudioTrack pour ce
										// Thread/radio
										if (audioTrack != null) {
											try {
												Log.d(TAG,
														"Stop audioTrack pour le thread "
																+ getThreadId()
																+ " : "
																+ audioTrack);
												audioTrack
														.release();
												audioTrack = null;
											} catch (Exception e) {
												Log.e(TAG,
														"Echec de release de l'AudioTrack",
														e);
											}
										}
									}

									// Listeners are told only about real stops, never about the
									// single quick restart.
									playStopped();
								}
							}

							@Override
							public void playerException(Throwable e) {
								Log.e(TAG,
										"Erreur de lecture sur " + getRadioId(),
										e);
								playError();
							}

							@Override
							public void playerPCMFeedBuffer(boolean isPlaying,
									int bufSizeMs, int bufCapacityMs) {
							}

							@Override
							public void playerMetadata(String key, String value) {
							}

							@Override
							public void playerAudioTrackCreated(
									AudioTrack audioTrack) {
								Log.d(TAG, "AudioTrack pour le thread "
										+ getThreadId() + " : " + audioTrack);
								this.audioTrack = audioTrack;
							}
						});

						mp.playAsync(mainUrl);
					} catch (Throwable t) {
						// Any setup failure reports an error and releases the player, so later
						// pause or cancel calls do nothing.
						playError();
						Log.e(TAG, "Erreur de lecture de " + mainUrl
								+ " sur la radio " + getRadioId(), t);
						if (mp != null) {
							try {
								mp.stop();
							} catch (Throwable t2) {
							}
							mp = null;
						}
					}
				}
			};
		}
	}
}
