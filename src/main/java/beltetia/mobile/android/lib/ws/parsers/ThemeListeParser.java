/*
 * Maps a JSON object's "code" and "libelle" fields onto a new ThemeListe, reading both through the
 * base Parser's getString helper.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.ThemeListe;

import org.json.JSONObject;

public class ThemeListeParser extends Parser<ThemeListe> {

    @Override
    public ThemeListe parse(JSONObject object) throws Exception {
        ThemeListe t = new ThemeListe();
        t.setCode(
            getString(object, "code", true)
        );
        t.setLibelle(
            getString(object, "libelle", true)
        );
        return  t;
    }
}
