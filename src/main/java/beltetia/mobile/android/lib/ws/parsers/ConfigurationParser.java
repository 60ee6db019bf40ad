/*
 * Reads the configuration object into a new Configuration, passing default arguments for the
 * numeric settings (120, 10 and 300), and reads the four aLaUne fields only when the ALaUne flag
 * is true.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.Configuration;

import org.json.JSONObject;

public class ConfigurationParser extends Parser<Configuration> {

    @Override
    public Configuration parse(JSONObject object) throws Exception {
        Configuration config = new Configuration();

        config.setTitlePlaceholderDuration(getInt(object, "titlePlaceholderDuration", 120, false));
        config.setTitlePlaceholderLabel(getString(object, "titlePlaceholderLabel", false));
        config.setFacebookSuggestInterval(getInt(object, "facebookSuggestInterval", 10, true));
        config.setInterstitialInterval(getInt(object, "interstitialInterval", 300, false));
        boolean aLaUne = getBoolean(object, "ALaUne", false, false);
        // When ALaUne is false or absent (its default is false), none of the aLaUne setters run,
        // so those fields keep whatever a new Configuration holds.
        if (aLaUne) {
            config.setaLaUneHtml(getString(object, "aLaUneHTML", true));
            config.setaLaUneMenuImage(getString(object, "aLaUneMenuImage", true));
            // The menu title and the page title are both read from the same aLaUneTitle key.
            config.setaLaUneMenuTitle(getString(object, "aLaUneTitle", true));
            config.setaLaUneTitle(getString(object, "aLaUneTitle", true));
        }
        config.setPrehomeBaseUrl(getString(object, "preHomeBaseUrl", false));
        config.setPrehomeHtml(getString(object, "preHomeHtml", false));
        config.setTF1Enabled(getBoolean(object, "TF1Enabled", false, false));

        return config;
    }
}
