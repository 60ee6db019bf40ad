/*
 * Builds a StreamingDiffere from the response's "data" object. It reads the radio id, then up to
 * two metadata arrays, and turns each array into a Metas through parseMetas.
 */
package beltetia.mobile.android.lib.ws.parsers;

import android.util.Log;

import beltetia.mobile.android.lib.datas.StreamingDiffere;
import beltetia.mobile.android.lib.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamingDiffereParser extends Parser<StreamingDiffere>{

    private static final String TAG = LogUtils.getLogTag(StreamingDiffereParser.class);

    private StreamingDiffere.Metas parseMetas(JSONArray array) throws Exception{
        StreamingDiffere.Metas res = null;
        // Only the first four entries are read and any extra ones are ignored. A shorter array
        // logs an error and returns null, so the caller stores null instead of failing the whole
        // parse.
        if (array != null && array.length() >= 4){
            String first = array.getString(0);
            String second = array.getString(1);
            String third = array.getString(2);
            // the third and fourth entries are passed swapped
            res = new StreamingDiffere.Metas(first, second, array.getString(3), third);
        }else{
            Log.e(TAG, "donnees streaming differe incorrectes.");
        }
        return res;
    }

    @Override
    public StreamingDiffere parse(JSONObject response) throws Exception {
        StreamingDiffere diff = new StreamingDiffere();
        ensure(response, "data");
        JSONObject data = response.getJSONObject("data");
        diff.setRadioId(
            getString(data, "idRadio", true)
        );
        // Both metadata keys are optional, and a missing key leaves the matching Metas unset on
        // the result.
        if (data.has("metadatasInfos")){
            diff.setInfosMetas(parseMetas(data.getJSONArray("metadatasInfos")));
        }

        if (data.has("metadatasMeteo")){
            diff.setMeteoMetas(parseMetas(data.getJSONArray("metadatasMeteo")));
        }
        return diff;
    }
}
