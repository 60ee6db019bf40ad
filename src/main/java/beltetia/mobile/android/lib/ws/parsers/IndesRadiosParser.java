/*
 * Fills a new IndesRadios from three strings in the response's data object.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.IndesRadios;

import org.json.JSONObject;

public class IndesRadiosParser extends Parser<IndesRadios> {
    @Override
    public IndesRadios parse(JSONObject object) throws Exception {
        ensure(object, "data");
        JSONObject data = object.getJSONObject("data");
        IndesRadios indes = new IndesRadios();
        indes.setDescription(getString(data, "description", true));
        // imageLink feeds setUrl and imageUrl feeds setImage.
        indes.setUrl(getString(data, "imageLink", true));
        indes.setImage(getString(data, "imageUrl", true));

        return indes;
    }
}
