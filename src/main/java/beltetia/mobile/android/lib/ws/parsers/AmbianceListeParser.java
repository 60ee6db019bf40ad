/*
 * Copies the code and libelle strings of one JSON object into a new AmbianceListe; RadioParser
 * uses it for a radio's ambiances list.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.AmbianceListe;

import org.json.JSONObject;

public class AmbianceListeParser extends Parser<AmbianceListe> {

    @Override
    public AmbianceListe parse(JSONObject object) throws Exception {
        AmbianceListe liste = new AmbianceListe();

        liste.setCode(getString(object, "code", true));
        liste.setLibelle(getString(object, "libelle", true));

        return liste;
    }
}
