/*
 * Returns the department code string from a response's data object, after ensure has checked that
 * data is present.
 */
package beltetia.mobile.android.lib.ws.parsers;

import org.json.JSONObject;

public class DeptParser extends Parser<String> {

    @Override
    public String parse(JSONObject object) throws Exception {
        ensure(object, "data");
        JSONObject datas = object.getJSONObject("data");

        return getString(datas, "code", true);
    }

}
