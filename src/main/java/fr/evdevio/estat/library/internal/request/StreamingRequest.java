package fr.evdevio.estat.library.internal.request;

import fr.evdevio.estat.library.EstatStreamingTagger.SendingMode;
import fr.evdevio.estat.library.EstatStreamingTagger.StreamingEvent;
import fr.evdevio.estat.library.internal.EstatAgent;
import fr.evdevio.estat.library.internal.auth.AuthInfo;
import fr.evdevio.estat.library.internal.tagger.StreamingTaggerImpl;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * Streaming request
 */
public class StreamingRequest extends Request {

	private static final long serialVersionUID = 1L;
	private static final String PARAM_CURRENT_POSITION = "cmsPO";
	private static final String PARAM_PREVIOUS_POSITION = "cmsOP";
	private static final String PARAM_EVENT = "cmsPS";
	private static final String PARAM_LEVEL1 = "cmsS1";
	private static final String PARAM_LEVEL2 = "cmsS2";
	private static final String PARAM_LEVEL3 = "cmsS3";
	private static final String PARAM_LEVEL4 = "cmsS4";
	private static final String PARAM_LEVEL5 = "cmsS5";
	private static final String PARAM_RANK = "cmsRK";
	private static final String PARAM_EVENT_TYPE = "cmsEV";

	public StreamingRequest() {
	}

	/**
	 * StreamingRequest constructor
	 * @param theTagger   StreamingTaggerImpl used for tag creation
	 * @param theEvent    StreamingEvent used for tag creation
	 * @param isRealtime  Is the current request transmitted in "real time" or not
	 */
	public StreamingRequest(final StreamingTaggerImpl theTagger,
					 final StreamingEvent theEvent,
					 final EventType theType,
					 final boolean isRealtime,
					 final SendingMode theMode) {
		// A request is timestamped exactly when it is not sent in real time.
		super(theTagger, theEvent.shouldRenewSession(), !isRealtime);

		final HashMap<String, String> parameters = getParameters();
		
		// Add domain used in the stream
		addParam("dom", theTagger.getMediaProvider(), parameters);

		// Add current position
		addParam(PARAM_CURRENT_POSITION, String.valueOf(theTagger.getCurrentPosition()), parameters);

		// Add previous position
		addParam(PARAM_PREVIOUS_POSITION, String.valueOf(theTagger.getPreviousPosition()), parameters);

		// Add event
		final int eventValue = (theMode != SendingMode.COMPACT) ? theEvent.getCode() : StreamingEvent.PLAY.getCode();
		addParam(PARAM_EVENT, String.valueOf(eventValue), parameters);

		// Add OS version
		addParam("cmsPV", android.os.Build.VERSION.RELEASE, parameters);

		// Add tagger version
		addParam("cmsMV", EstatAgent.HIT_VERSION, parameters);

		// Add media URL
		addParam("cmsME", theTagger.getMediaUrl(), parameters);

		// Add media duration
		addParam("cmsDU", String.valueOf(theTagger.getMediaLength()), parameters);

		// Add device support name
		addParam("cmsPL", EstatAgent.deviceUtils.getSupportName(), parameters);

		// Add event type
		addParam(PARAM_EVENT_TYPE, theType.getParamName(), parameters);

		// Add media name
		addParam("cmsSN", theTagger.getMediaName(), parameters);

		// Add streaming levels
		addParam(PARAM_LEVEL1, theTagger.getLevel1(), parameters);
		addParam(PARAM_LEVEL2, theTagger.getLevel2(), parameters);
		addParam(PARAM_LEVEL3, theTagger.getLevel3(), parameters);
		addParam(PARAM_LEVEL4, theTagger.getLevel4(), parameters);
		addParam(PARAM_LEVEL5, theTagger.getLevel5(), parameters);

		// Add media genre
		addParam("cmsGR", theTagger.getMediaGenre(), parameters);

		// Add media volume
		addParam("cmsSD", String.valueOf(theTagger.getMediaVolume()), parameters);

		// Tags with SendingMode not COMPACT modes shall not receive "tt" parameter
		if (theMode == SendingMode.COMPACT) {
			// Only COMPACT mode sends "tt": "c" for real time, "d" for deferred.
			final String type = (isRealtime) ? "c" : "d";
			addParam("tt", type, parameters);
		}
	}

	@Override
	public boolean doesNeedSession() {
		// Streaming hits must have a session, which makeUri writes as cmsVI.
		return true;
	}

	/**
	 * Gets StreamingEvent from request parameters
	 * @return StreamingEvent
	 */
	public StreamingEvent getStreamingEvent() {
		final HashMap<String, String> parameters = getParameters();
		// Throws if the event parameter is missing or not numeric; the constructor always sets it.
		final int code = Integer.valueOf(parameters.get(PARAM_EVENT)).intValue();
		return StreamingEvent.fromCode(code);
	}

	@Override
	public String makeUri(final AuthInfo theAuth, final String theSession, final long theOffset) {
		// Add session id (encoded with the other values by the base makeUri)
		addParam("cmsVI", theSession, getParameters());
		return super.makeUri(theAuth, URLEncoder.encode(theSession), theOffset);
	}

	@Override
	public void reviveDisconnectedRequest() {
		super.reviveDisconnectedRequest();
		final HashMap<String, String> parameters = getParameters();

		// Update the metrics creation date
		setCreationDate(System.currentTimeMillis());

		// Disconnected requests event correspond to the stop position
		addParam(PARAM_EVENT, String.valueOf(StreamingEvent.STOP.getCode()), parameters);

		// Update the rank value for this disconnected request
		String rank = getParameters().get(PARAM_RANK);
		// Rank is only bumped when setRank was called before; otherwise no rank is added.
		if (rank != null) {
			// A non-numeric rank throws NumberFormatException; valueOf never returns null.
			final Integer value = Integer.valueOf(rank);
			if (value != null) {
				rank = String.valueOf(value + 1);
				addParam(PARAM_RANK, rank, parameters);
			}
		}
	}

	/**
	 * Sets rank.
	 * @param theRank Integer to use as rank
	 */
	public void setRank(int theRank) {
		final HashMap<String, String> parameters = getParameters();
		addParam(PARAM_RANK, String.valueOf(theRank), parameters);
	}

	@Override
	public String toString() {
		final HashMap<String, String> parameters = getParameters();
		// Fails like getStreamingEvent when the event is missing or not numeric.
		final int code = Integer.valueOf(parameters.get(PARAM_EVENT)).intValue();
		final StreamingEvent event = StreamingEvent.fromCode(code);
		final EventType type = EventType.fromParamName(parameters.get(PARAM_EVENT_TYPE));
		return String.format(Locale.getDefault(), "StreamingRequest Event( %s ) Type( %s ) Serial( %s ) Levels( %s / %s / %s / %s / %s ) Positions ( %s -> %s )",
				event.name(),
				type.name(),
				getSerial(),
				parameters.get(PARAM_LEVEL1),
				parameters.get(PARAM_LEVEL2),
				parameters.get(PARAM_LEVEL3),
				parameters.get(PARAM_LEVEL4),
				parameters.get(PARAM_LEVEL5),
				parameters.get(PARAM_PREVIOUS_POSITION),
				parameters.get(PARAM_CURRENT_POSITION));

	}

	/**
	 * The type of event, to distinguish polling version to the evented one
	 */
	public static enum EventType {
		/** Evented */
		EVENT("state"),
		/** Polling */
		POLLING("polling");

		private String mParamName;

		private EventType(String theParamName) {
			mParamName = theParamName;
		}

		/**
		 * Returns null for an unknown or null name, which makes toString fail on type.name().
		 */
		public static EventType fromParamName(final String theName) {
			for (EventType c : EventType.values()) {
				if (c.getParamName().equals(theName)) {
					return c;
				}
			}
			return null;
		}

		public String getParamName() {
			return mParamName;
		}
	}
}
