/*
 * Checks that the response type is radios, parses data.radios with RadioParser, reads the data id,
 * and splits the radios into standard and web lists by isWebRadio, stamped with the current time.
 */
package beltetia.mobile.android.lib.ws.parsers;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.datas.Radio;
import beltetia.mobile.android.lib.datas.Radios;

import org.json.JSONObject;

public class RadiosParser extends Parser<Radios> {

    @Override
    public Radios parse(JSONObject object) throws Exception {
        ensureType(object, "radios");

        ensure(object, "data");
        JSONObject data = object.getJSONObject("data");
        List<Radio> radios = new RadioParser().getList(data, "radios", true, true);
        String idNationale = getString(data, "id", true);

        // Sépare les radios classiques des webradios en un seul parcours de la liste globale.
        List<Radio> stdRadios = new ArrayList<Radio>();
        List<Radio> webRadios = new ArrayList<Radio>();

        // Each list keeps the order of the parsed list.
        for (Radio radio : radios) {
            if (radio.isWebRadio()) {
                webRadios.add(radio);
            } else {
                stdRadios.add(radio);
            }
        }

        return new Radios(System.currentTimeMillis(), idNationale, stdRadios, webRadios);
    }
}
