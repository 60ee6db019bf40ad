/*
 * Builds a Titles4Auto from the response's optional "data" object by filling its "top" and
 * "random" lists from arrays of JSON title objects. Each array element goes through parseTitle,
 * and any element it returns null for is dropped. A missing "data", "top" or "random" key leaves
 * that part of the result unset instead of raising an error.
 */
package beltetia.mobile.android.lib.ws.parsers;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.datas.Titles4Auto;
import beltetia.mobile.android.lib.datas.Titles4Auto.Title4Auto;

import org.json.JSONArray;
import org.json.JSONObject;

public class Titles4AutoParser extends Parser<Titles4Auto> {

    @Override
    public Titles4Auto parse(JSONObject response) throws Exception {
        Titles4Auto t = new Titles4Auto();
        if (response.has("data")) {
            JSONObject data = response.getJSONObject("data");

            if (data.has("top")) {
                List<Title4Auto> tops = new ArrayList<>();
                JSONArray ja = data.getJSONArray("top");
                for (int i = 0; i < ja.length(); i++) {
                    // getJSONObject throws if an element is not a JSON object, so one bad element
                    // stops the whole parse.
                    JSONObject top = ja.getJSONObject(i);
                    Title4Auto title = parseTitle(top);
                    if (title != null) {
                        tops.add(title);
                    }
                }
                // The list is set even when the array is empty, so an empty "top" gives an empty
                // list, not an unset one.
                t.setTop(tops);
            }
            if (data.has("random")) {
                List<Title4Auto> randoms = new ArrayList<>();
                JSONArray ja = data.getJSONArray("random");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject top = ja.getJSONObject(i);
                    Title4Auto title = parseTitle(top);
                    if (title != null) {
                        randoms.add(title);
                    }
                }
                t.setRandom(randoms);
            }

        }
        return t;
    }

    public Title4Auto parseTitle(JSONObject response) throws Exception {
        Title4Auto top = null;
        // A null input returns null, and parse skips such results.
        if (response != null) {
            top = new Title4Auto();
            // optString returns an empty string for a missing key, so absent fields become empty
            // strings rather than null.
            top.setTitle(
                    response.optString("title")
            );
            top.setArtist(
                    response.optString("artist")
            );
            top.setCoverId(
                    response.optString("coverId")
            );
            top.setRadioId(
                    response.optString("radioId")
            );
            top.setNomRadio(
                    response.optString("nomRadio")
            );
        }
        return top;
    }
}
