package beltetia.mobile.android.lib.ui.utils;

import beltetia.mobile.android.lib.utils.LogUtils;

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
		synchronized (StreamingDiffereUtils.class) {
			if (thread == null) {
				this.radioId = radioId;
				this.mode = mode;
				thread = new StreamingDiffereUtils$1(this);
				thread.start();
			}
		}
	}

	static String _access$000(StreamingDiffereUtils s) {
		return s.purpose;
	}

	static String _access$100(StreamingDiffereUtils s) {
		return s.radioId;
	}

	static int _access$200(StreamingDiffereUtils s) {
		return s.mode;
	}

	static String _access$300() {
		return TAG;
	}

	static Thread _access$400(StreamingDiffereUtils s) {
		return s.thread;
	}

	static Thread _access$402(StreamingDiffereUtils s, Thread thread) {
		s.thread = thread;
		return thread;
	}
}
