/*
 * Builds an audience-measurement hit: the base constructor fills the shared parameter map with
 * common values, then this class adds up to four level values plus the device support name and OS
 * release to that same map. Base makeUri later serializes the map into the URL.
 */
package fr.evdevio.estat.library.internal.request;

import fr.evdevio.estat.library.internal.EstatAgent;
import fr.evdevio.estat.library.internal.tagger.AudienceTaggerImpl;

import java.util.HashMap;
import java.util.Locale;

/**
 * Audience measurement request
 */
public class AudienceRequest extends Request {

	private static final long serialVersionUID = 1L;

	private static final String PARAM_LEVEL1 = "c";
	private static final String PARAM_LEVEL2 = "p";
	private static final String PARAM_LEVEL3 = "l3";
	private static final String PARAM_LEVEL4 = "l4";

	public AudienceRequest(final AudienceTaggerImpl theTagger, final String theLevel1, final String theLevel2, final String theLevel3, final String theLevel4) {
		// Both flags false: no session renewal after the hit and no "ts" timestamp, so
		// isDisconnected reports false.
		super(theTagger, false, false);

		setLevels(theLevel1, theLevel2, theLevel3, theLevel4);

		final HashMap<String, String> parameters = getParameters();
		addParam("m_os", EstatAgent.deviceUtils.getSupportName(), parameters);
		addParam("m_fw", android.os.Build.VERSION.RELEASE, parameters);
	}
	
	/**
	 * addParam skips null or empty levels, so an omitted level is left out of the URL rather than
	 * sent empty.
	 */
	private void setLevels(final String theLevel1, final String theLevel2, final String theLevel3, final String theLevel4) {
		final HashMap<String, String> parameters = getParameters();
		addParam(PARAM_LEVEL1, theLevel1, parameters);
		addParam(PARAM_LEVEL2, theLevel2, parameters);
		addParam(PARAM_LEVEL3, theLevel3, parameters);
		addParam(PARAM_LEVEL4, theLevel4, parameters);
	}
	
	@Override
	public boolean doesNeedSession() {
		return false;
	}
	
	@Override
	public String toString() {
		final HashMap<String, String> parameters = getParameters();
		// Skipped levels print as "null" here.
		return String.format(Locale.getDefault(), "AudienceRequest Serial( %s ) Levels( %s / %s / %s / %s )", getSerial(), parameters.get(PARAM_LEVEL1), parameters.get(PARAM_LEVEL2), parameters.get(PARAM_LEVEL3), parameters.get(PARAM_LEVEL4));
	}
	
}
