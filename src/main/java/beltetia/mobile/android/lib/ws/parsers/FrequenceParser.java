/*
 * Builds a Frequence from a JSON object's commune, frequence and departement fields, with -1 as
 * the department's default argument.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.Frequence;

import org.json.JSONObject;

public class FrequenceParser extends Parser<Frequence> {

    @Override
    public Frequence parse(JSONObject object) throws Exception {
        return new Frequence(
                getString(object, "commune", false),
                getString(object, "frequence", false),
                getInt(object, "departement", -1, false)

        );
    }
}
