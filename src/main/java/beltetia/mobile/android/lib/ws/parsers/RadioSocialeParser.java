/*
 * Builds a RadioSociale from a response's data object, or returns null when data is absent.
 * Besides counts and URLs, it walks the messages array and turns each entry into a TwitterMessage
 * or a FacebookMessage according to its socialNetwork string, dropping entries with any other
 * value or none. The raw-typed message list holds both kinds mixed, in array order.
 */
package beltetia.mobile.android.lib.ws.parsers;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.datas.FacebookMessage;
import beltetia.mobile.android.lib.datas.RadioSociale;
import beltetia.mobile.android.lib.datas.TwitterMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioSocialeParser extends Parser<RadioSociale> {
    @Override
    public RadioSociale parse(JSONObject object) throws Exception {
        // Stays null when the response has no data key, so callers get null rather than an empty
        // object.
        RadioSociale result = null;
        if (object.has("data")) {

            JSONObject data = object.getJSONObject("data");
            result = new RadioSociale();
            // idRadio is read as a long and nbNewMessages as an int, each with 0 as its default.
            result.setIdRadio(getLong(data, "idRadio", 0L, false));
            result.setErrorMessage(getString(data, "errorMessage", false));
            result.setUrlFacebook(getString(data, "urlFacebook", false));
            result.setUrlTwitter(getString(data, "urlTwitter", false));
            result.setNbNewMessages(getInt(data, "nbNewMessages", 0, false));

            // A raw List lets Twitter and Facebook messages share one list, so readers must check
            // each element's type.
            List messages = new ArrayList();
            // Without a messages key the list stays empty rather than null.
            if (data.has("messages")) {
                JSONArray messagesJson = data.getJSONArray("messages");
                for (int i = 0; i < messagesJson.length(); i++) {
                    Object message = null;
                    // getJSONObject throws when an entry is not an object, and that aborts the
                    // whole parse.
                    JSONObject messageJson = messagesJson.getJSONObject(i);
                    String socialNetwork = getString(messageJson, "socialNetwork", false);
                    // The match is exact and case-sensitive, so a value such as Twitter in another
                    // case is skipped.
                    if ("twitter".equals(socialNetwork)) {
                        // Twitter entries also carry authorScreenName and retweet and favorite
                        // counts, and their numeric fields default to 0.
                        message = new TwitterMessage();
                        ((TwitterMessage) message).setAuthorImage(getString(messageJson, "authorImage", false));
                        ((TwitterMessage) message).setAuthorName(getString(messageJson, "authorName", false));
                        ((TwitterMessage) message).setAuthorUrl(getString(messageJson, "authorUrl", false));
                        ((TwitterMessage) message).setDetailUrl(getString(messageJson, "detailUrl", false));
                        ((TwitterMessage) message).setAuthorScreenName(getString(messageJson, "authorScreenName", false));
                        ((TwitterMessage) message).setNbFavorites(getInt(messageJson, "nbFavorites", 0, false));
                        ((TwitterMessage) message).setNbRetweets(getInt(messageJson, "nbRetweets", 0, false));
                        ((TwitterMessage) message).setType(getString(messageJson, "type", false));
                        ((TwitterMessage) message).setText(getString(messageJson, "text", false));
                        ((TwitterMessage) message).setTimestamp(getLong(messageJson, "timestamp", 0, false));
                        ((TwitterMessage) message).setDateTime(getString(messageJson, "dateTime", false));
                        ((TwitterMessage) message).setLinkUrl(getString(messageJson, "linkUrl", false));
                        ((TwitterMessage) message).setPhotoUrl(getString(messageJson, "photoUrl", false));
                    } else if ("facebook".equals(socialNetwork)) {
                        // Facebook entries carry comment and like counts instead, and have no
                        // screen name.
                        message = new FacebookMessage();
                        ((FacebookMessage) message).setAuthorImage(getString(messageJson, "authorImage", false));
                        ((FacebookMessage) message).setAuthorName(getString(messageJson, "authorName", false));
                        ((FacebookMessage) message).setAuthorUrl(getString(messageJson, "authorUrl", false));
                        ((FacebookMessage) message).setDetailUrl(getString(messageJson, "detailUrl", false));
                        ((FacebookMessage) message).setLinkUrl(getString(messageJson, "linkUrl", false));
                        ((FacebookMessage) message).setNbComments(getInt(messageJson, "nbComments", 0, false));
                        ((FacebookMessage) message).setNbLikes(getInt(messageJson, "nbLikes", 0, false));
                        ((FacebookMessage) message).setPhotoUrl(getString(messageJson, "photoUrl", false));
                        ((FacebookMessage) message).setText(getString(messageJson, "text", false));
                        ((FacebookMessage) message).setTimestamp(getLong(messageJson, "timestamp", 0, false));
                        ((FacebookMessage) message).setDateTime(getString(messageJson, "dateTime", false));
                        ((FacebookMessage) message).setType(getString(messageJson, "type", false));
                    }

                    // Null here means an unknown or missing socialNetwork, and such entries are
                    // skipped without an error.
                    if (message != null) {
                        messages.add(message);
                    }
                }
            }

            result.setMessages(messages);
        }
        return result;
    }
}
