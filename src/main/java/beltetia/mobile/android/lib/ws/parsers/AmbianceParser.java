/*
 * Copies the id, imageId, libelle and code strings of one JSON object into a new Ambiance;
 * AmbiancesParser uses it for each list entry, and isValid accepts any non-null Ambiance.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.Ambiance;

import org.json.JSONObject;

public class AmbianceParser extends Parser<Ambiance> {

    @Override
    protected boolean isValid(Ambiance object)
    {
        if(object != null)
            return true;
        return false;
    }

    @Override
    public Ambiance parse(JSONObject object) throws Exception {
        Ambiance amb = new Ambiance();

        amb.setId(getString(object, "id", true));
        amb.setImageId(getString(object, "imageId", true));
        amb.setLibelle(getString(object, "libelle", true));
        amb.setCode(getString(object, "code", true));

        return amb;
    }
}
