package fr.evdevio.estat.library.internal.request;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;

import fr.evdevio.estat.library.Tagger;
import fr.evdevio.estat.library.internal.EstatAgent;
import fr.evdevio.estat.library.internal.auth.AuthInfo;
import fr.evdevio.estat.library.internal.net.Network;
import beltetia.mobile.android.lib.utils.Installation;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Used for sending tag info to the server.
 * Used for both audience and streaming measurement.
 */
public abstract class Request implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Static and transient, so it is shared by all requests and never written with a serialized
	 * request.
	 */
	private static transient Random sRnd = new Random();

	protected HashMap<String, String> mParameters;
	protected boolean mShouldRenewSessionAfterHit;
	protected String mSerial;
	protected String mSession;
	protected boolean mShouldAddTimestamp;
	protected long mCreationDate;
	protected int mTaggerId;
	protected String mCustomData;

	public Request() {
	}

	public Request(final Tagger theTagger, final boolean theShouldRenewSessionAfterHit, final boolean theShouldAddTimestamp) {
		mTaggerId = theTagger.getId();
		mSerial = theTagger.getSerial();
		mCustomData = theTagger.getCustomData();
		mShouldRenewSessionAfterHit = theShouldRenewSessionAfterHit;
		mShouldAddTimestamp = theShouldAddTimestamp;
		// Common parameters read mCustomData, so it must be assigned above this call.
		mParameters = makeCommonRequestParameters(theTagger, new HashMap<String, String>());
		setCreationDate(System.currentTimeMillis());
	}

	public abstract boolean doesNeedSession();

	/**
	 * The mobile types map to "Gsm", wifi and wimax to "Wifi", and any other type to "Unknown".
	 */
	protected static String getNetworkTypeAsString(final Context theContext) {
		final int type = Network.getNetworkType(theContext);
		switch (type) {
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
			return "Gsm";
		case ConnectivityManager.TYPE_WIFI:
		case ConnectivityManager.TYPE_WIMAX:
			return "Wifi";
		default:
			return "Unknown";
		}
	}

	/**
	 * Null or empty values are skipped, so an existing key is never cleared through here; a
	 * maxLength of zero or less keeps the value whole, e.g. 300 chars with 256 sends the first
	 * 256.
	 */
	protected void addParam(final String key, final String value, final int maxLength, final HashMap<String, String> outParameters) {
		if (value != null && !value.equals("")) {
			String finalValue = value;
			if (maxLength > 0) {
				finalValue = value.substring(0, Math.min(maxLength, value.length()));
			}
			outParameters.put(key, finalValue);
		}
	}

	protected void addParam(final String key, final String value, final HashMap<String, String> outParameters) {
		addParam(key, value, -1, outParameters);
	}
	

	public long getCreationDate() {
		return mCreationDate;
	}
	
	protected HashMap<String, String> getParameters() {
		return mParameters;
	}

	public String getSerial() {
		return mSerial;
	}

	public String getSession() {
		return mSession;
	}

	public int getTaggerId() {
		return mTaggerId;
	}
	
	public boolean isDisconnected() {
		return mShouldAddTimestamp;
	}

	/**
	 * Add common parameters that are sent for each request type.
	 * @param theTagger      {@link Tagger} used for the request.
	 * @param outParameters  {@link HashMap} where parameters should be added.
	 * @return    Modified HashMap containing the added parameters. It's the same object as outParameters.
	 */
	protected HashMap<String, String> makeCommonRequestParameters(final Tagger theTagger,
																  final HashMap<String, String> outParameters) {

		// Get informations about the screen
		final Point screenSize = EstatAgent.deviceUtils.getDisplaySize();

		// Add value tag_type
		addParam("tag_type", "apps", outParameters);

		// Add instance colour depth value
		addParam("scp", "32", outParameters);

		// Add screen width and height 
		addParam("scw", String.valueOf(screenSize.x), outParameters);
		addParam("sch", String.valueOf(screenSize.y), outParameters);
		
		// Add random value
		// "n" gets a new random int for each request, including negative values.
		addParam("n", String.valueOf(sRnd.nextInt()), outParameters);

		// Add tagger version
		addParam("v", "5.6", outParameters);

		// Add installation ID
		addParam("uid", Installation.id(EstatAgent.getContext()), outParameters);

		// Add stored free parameter
		addParam("crmid", mCustomData, outParameters);

		// Add physical display diagonale
		String diagonaleSize = String.valueOf(EstatAgent.deviceUtils.getDisplayDiagonaleSize());
		addParam("ds", diagonaleSize, outParameters);

		// Add mix levels
		addParam("ml1", theTagger.getNewLevel1(), 256, outParameters);
		addParam("ml2", theTagger.getNewLevel2(), 256, outParameters);
		addParam("ml3", theTagger.getNewLevel3(), 256, outParameters);
		addParam("ml4", theTagger.getNewLevel4(), 256, outParameters);
		addParam("ml5", theTagger.getNewLevel5(), 256, outParameters);
		addParam("ml6", theTagger.getNewLevel6(), 256, outParameters);
		
		addParam("ml7", theTagger.getNewLevel7(), 256, outParameters);
		addParam("ml8", theTagger.getNewLevel8(), 256, outParameters);
		addParam("ml9", theTagger.getNewLevel9(), 256, outParameters);
		addParam("ml10", theTagger.getNewLevel10(), 256, outParameters);
		addParam("ml11", theTagger.getNewLevel11(), 256, outParameters);
		
		addParam("msCid", theTagger.getMediaContentId(), 256, outParameters);
		addParam("msDm", theTagger.getMediaDiffMode(), 256, outParameters);
		addParam("msCh", theTagger.getMediaChannel(), 256, outParameters);
		addParam("miCh", theTagger.getNetMeasurement(), 256, outParameters);

		return outParameters;
	}

	/**
	 * Create the URL string corresponding to this request.
	 * @param theAuth        Authentication information
	 * @param theSession     Session valid when the request is sent
	 * @param theOffset      Clock offset in ms
	 * @return    URL string to use.
	 */
	public String makeUri(final AuthInfo theAuth, final String theSession, final long theOffset) {
		// The host is followed directly by the serial, so theAuth.host must end with its own
		// separator.
		final StringBuilder uri = new StringBuilder();
		uri.append(theAuth.host);
		uri.append(mSerial);
		uri.append("?");

		// Add network type
		addParam("m_ntwk", getNetworkTypeAsString(EstatAgent.getContext()), mParameters);

		// Add the timestamp only for requests that are not sent in real time
		if (mShouldAddTimestamp) {
			// Creation time in ms plus clock offset, as whole seconds, e.g. (1500000000500 + 2000)
			// / 1000 = 1500000002.
			final long timestamp = (mCreationDate + theOffset) / 1000;
			addParam("ts", String.valueOf(timestamp), mParameters);
		}

		// Hashmap is sorted by the requests keys
		final Map<String, String> sortedMap = new TreeMap<String, String>(mParameters);

		// List sorted hashmap parameters
		int i = 0;
		for (String key : sortedMap.keySet()) {
			if (i > 0) {
				uri.append("&");
			}
			uri.append(key);
			uri.append("=");
			// Values are URL-encoded with the platform default charset; keys are appended as they
			// are.
			uri.append(URLEncoder.encode(mParameters.get(key)));
			i++;
		}
		return uri.toString();
	}

	public void reviveDisconnectedRequest() {
	}

	public void setCreationDate(final long theCreationDate) {
		mCreationDate = theCreationDate;
	}

	public void setSession(final String theSession) {
		mSession = theSession;
	}

	public boolean shouldRenewSessionAfterHit() {
		return mShouldRenewSessionAfterHit;
	}
}
