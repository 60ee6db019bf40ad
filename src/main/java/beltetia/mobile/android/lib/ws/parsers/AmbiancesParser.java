/*
 * Checks that the response type is ambiances, takes its data object and turns data.ambiances into
 * Ambiance items with AmbianceParser.
 */
package beltetia.mobile.android.lib.ws.parsers;

import java.util.List;

import beltetia.mobile.android.lib.datas.Ambiance;
import beltetia.mobile.android.lib.datas.Ambiances;

import org.json.JSONObject;

public class AmbiancesParser extends Parser<Ambiances> {

    @Override
    public Ambiances parse(JSONObject object) throws Exception {
        ensureType(object, "ambiances");

        ensure(object, "data");
        JSONObject datas = object.getJSONObject("data");

        List<Ambiance> ambiances = new AmbianceParser().getList(datas, "ambiances", true, true);

        // The timestamp is taken when parsing ends, not read from the response.
        return new Ambiances(System.currentTimeMillis(), ambiances);
    }
}
