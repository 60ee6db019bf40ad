package beltetia.mobile.android.lib.ui.utils;

import android.util.Log;

import beltetia.mobile.android.lib.datas.StreamingDiffere;
import beltetia.mobile.android.lib.player.impl.PlayerMetadatasImpl;
import beltetia.mobile.android.lib.utils.LogUtils;
import beltetia.mobile.android.lib.utils.Utils;

/**
 * Lance la lecture d'un flash en différé (infos ou météo) d'une radio, un seul chargement à la
 * fois.
 */
public class StreamingDiffereUtils {

	private static final String TAG = LogUtils.getLogTag(StreamingDiffereUtils.class);

	/** Flash infos */
	public static final int MODE_INFOS = 1;
	/** Flash météo */
	public static final int MODE_METEO = 2;

	private final String purpose;
	private String radioId;
	private int mode;
	private Thread thread;

	public StreamingDiffereUtils(String purpose) {
		this.purpose = purpose;
	}

	/**
	 * Charge le streaming différé de la radio et lance le flash demandé; sans effet tant qu'un
	 * chargement est en cours.
	 */
	public void play(String radioId, int mode) {
		// A single class-wide lock guards every instance's thread slot. PlayFlashThread takes the
		// same lock to free its slot.
		synchronized (StreamingDiffereUtils.class) {
			// A call made while a load is running is dropped, not queued: its radioId and mode are
			// never used.
			if (thread == null) {
				// radioId and mode are set before start(), so the new thread sees them.
				this.radioId = radioId;
				this.mode = mode;
				thread = new PlayFlashThread(this);
				thread.start();
			}
		}
	}

	static String getPurpose(StreamingDiffereUtils s) {
		return s.purpose;
	}

	static String getRadioId(StreamingDiffereUtils s) {
		return s.radioId;
	}

	static int getMode(StreamingDiffereUtils s) {
		return s.mode;
	}

	static String getLogTag() {
		return TAG;
	}

	static Thread getThread(StreamingDiffereUtils s) {
		return s.thread;
	}

	static Thread setThread(StreamingDiffereUtils s, Thread thread) {
		s.thread = thread;
		return thread;
	}

	/**
	 * Loads the delayed-stream data and starts the matching bulletin, then frees the utility's thread
	 * slot.
	 */
	static class PlayFlashThread extends Thread
	{

		final StreamingDiffereUtils streamingDiffereUtils;

		public void run()
		{
			try
			{
				// false: an answer for this radio that is younger than a minute is reused from
				// Datas.
				StreamingDiffere sd = Utils.datas.getStreamingDiffere(StreamingDiffereUtils.getPurpose(streamingDiffereUtils), StreamingDiffereUtils.getRadioId(streamingDiffereUtils), false);
				if(sd != null)
				{
					StreamingDiffere.Metas metas;
					// MODE_METEO plays the weather bulletin, any other mode the news bulletin
					if(StreamingDiffereUtils.getMode(streamingDiffereUtils) == StreamingDiffereUtils.MODE_METEO)
						metas = sd.getMeteoMetas();
					else
						metas = sd.getInfosMetas();
					// If there is no bulletin of the requested kind, nothing plays and the slot is
					// still freed in finally.
					if(metas != null)
					{
						PlayerMetadatasImpl meta = new PlayerMetadatasImpl(StreamingDiffereUtils.getRadioId(streamingDiffereUtils), metas.getArtist(), metas.getTitle(), null, null);
						Utils.player.setRadioId(StreamingDiffereUtils.getRadioId(streamingDiffereUtils));
						// The last argument is true only for MODE_INFOS; MODE_METEO and other modes pass
						// false.
						Utils.player.playBulletin(metas.getFluxUrl(), meta, StreamingDiffereUtils.getMode(streamingDiffereUtils) == StreamingDiffereUtils.MODE_INFOS);
					}
				}
			}
			catch(Throwable throwable)
			{
				// Any failure, including a missing player or datas, is logged so the finally block
				// still runs.
				Log.e(StreamingDiffereUtils.getLogTag(), "", throwable);
			}
			finally
			{
				// Release the current thread slot if it is still held by this thread
				synchronized(StreamingDiffereUtils.class)
				{
					// Synchronised on the class and checked against this, so a newer thread already
					// stored in the slot is not cleared by an older one finishing.
					if(StreamingDiffereUtils.getThread(streamingDiffereUtils) == this)
						StreamingDiffereUtils.setThread(streamingDiffereUtils, null);
				}
			}
		}

		PlayFlashThread(StreamingDiffereUtils streamingDiffereUtils)
		{
			super();
			this.streamingDiffereUtils = streamingDiffereUtils;
		}
	}
}
