package beltetia.mobile.android.lib.ws.parsers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the web-service parsers: reads typed fields from a JSON object. A missing required field
 * throws; a missing optional one gives the default.
 */
public abstract class Parser<T> {

    public abstract T parse(JSONObject object) throws Exception;

    /**
     * Accepts every item by default; subclasses override it to filter what getList keeps.
     */
    protected boolean isValid(T object) {
        return true;
    }

    /**
     * Parses each object of the array under key; items that isValid rejects are dropped. With
     * ignoreErrors, an item that fails to parse is dropped too, otherwise its error is thrown.
     */
    public List<T> getList(JSONObject object, String key, boolean required, boolean ignoreErrors) throws Exception {
        List<T> list = new ArrayList<T>();
        // A missing key or a JSON null gives an empty list when not required, and throws when
        // required.
        if (!has(object, key, required)) {
            return list;
        }
        JSONArray array = object.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            try {
                T item = parse(array.getJSONObject(i));
                if (isValid(item)) {
                    list.add(item);
                }
            } catch (Exception e) {
                if (!ignoreErrors) {
                    throw e;
                }
            }
        }
        return list;
    }

    public List<String> getStringList(JSONObject object, String key, boolean required, boolean ignoreErrors) throws Exception {
        List<String> list = new ArrayList<String>();
        if (!has(object, key, required)) {
            return list;
        }
        JSONArray array = object.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            // With ignoreErrors a null item is skipped; without it the whole list fails.
            if (!array.isNull(i)) {
                list.add(array.getString(i));
            } else if (!ignoreErrors) {
                throw new JSONException("Valeur nulle dans " + key);
            }
        }
        return list;
    }

    public String getString(JSONObject object, String key, boolean required) throws JSONException {
        // A JSON null counts as absent, so it gives null rather than the text "null".
        return has(object, key, required) ? object.getString(key) : null;
    }

    public String getString(JSONObject object, String key, String defaultValue) throws JSONException {
        return has(object, key, false) ? object.getString(key) : defaultValue;
    }

    public int getInt(JSONObject object, String key, int defaultValue, boolean required) throws JSONException {
        return has(object, key, required) ? object.getInt(key) : defaultValue;
    }

    public long getLong(JSONObject object, String key, long defaultValue, boolean required) throws JSONException {
        return has(object, key, required) ? object.getLong(key) : defaultValue;
    }

    public boolean getBoolean(JSONObject object, String key, boolean defaultValue, boolean required) throws JSONException {
        return has(object, key, required) ? object.getBoolean(key) : defaultValue;
    }

    /**
     * Throws when the key is missing.
     */
    public void ensure(JSONObject object, String key) throws JSONException {
        // The result is not used; only the exception matters.
        has(object, key, true);
    }

    /**
     * Throws when the answer's "type" is not the expected one.
     */
    public void ensureType(JSONObject object, String type) throws JSONException {
        // A missing or null "type" throws the missing-field error, not this one.
        if (!type.equals(getString(object, "type", true))) {
            throw new JSONException("Type de reponse inattendu : " + object.opt("type") + " au lieu de " + type);
        }
    }

    private boolean has(JSONObject object, String key, boolean required) throws JSONException {
        // A key holding JSON null is treated the same as a missing key.
        if (object.has(key) && !object.isNull(key)) {
            return true;
        }
        if (required) {
            throw new JSONException("Champ obligatoire manquant : " + key);
        }
        return false;
    }
}
