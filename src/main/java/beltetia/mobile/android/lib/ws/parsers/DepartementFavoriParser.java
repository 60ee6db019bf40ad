/*
 * Builds a DepartementFavori from libelle and numero, with -1 as numero's default, and isValid
 * rejects entries whose number is still below 0 or whose name is null.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.DepartementFavori;

import org.json.JSONObject;

public class DepartementFavoriParser extends Parser<DepartementFavori> {

    @Override
    protected boolean isValid(DepartementFavori favori)
    {
        if(favori.getDepartement() > -1 && favori.getName() != null)
            return true;
        return false;
    }

    @Override
    public DepartementFavori parse(JSONObject object) throws Exception {

        return new DepartementFavori(getString(object, "libelle", false), getInt(object, "numero", -1, false));
    }
}
