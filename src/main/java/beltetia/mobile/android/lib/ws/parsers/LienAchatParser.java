package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.LienAchat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads only the first purchase link.
 */
public class LienAchatParser extends Parser<LienAchat> {
    @Override
    public LienAchat parse(JSONObject object) throws Exception {
        // Stays null when the key is missing, the array is empty or the first entry is not an
        // object with a "url".
        LienAchat lien = null;

        if (object.has("liensAchat")) {

            // Note, jusqu'à nouvel ordre, on récupère le 1er élément de la liste car il ne peut y avoir que lui pour le moment.
            JSONArray achats = object.getJSONArray("liensAchat");

            if (achats.length() > 0) {

                // optJSONObject returns null when the first element is not an object.
                JSONObject achat = achats.optJSONObject(0);
                if (achat != null && achat.has("url")) {
                    lien = new LienAchat(achat.getString("url"));
                }

            }

        }

        return lien;
    }
}
