/*
 * Builds an AlternativeRadio from one JSON object's radioId, type and expirationDate fields, and
 * accepts any non-null result through isValid.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.artiste.AlternativeRadio;

import org.json.JSONObject;

public class AlternativeRadioParser extends Parser<AlternativeRadio>{

    @Override
    protected boolean isValid(AlternativeRadio alternativeRadio)
    {
        if(alternativeRadio != null)
            return true;
        return false;
    }

    @Override
    public AlternativeRadio parse(JSONObject object) throws Exception {
        // expirationDate is read as an int, with 0 passed as its default argument.
        return new AlternativeRadio(getString(object, "radioId", true), getString(object, "type", true), getInt(object, "expirationDate", 0, true));
    }
}
