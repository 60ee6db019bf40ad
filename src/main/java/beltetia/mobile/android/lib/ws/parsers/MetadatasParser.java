/*
 * Reads the id, coverId, artist, title and idArtiste strings of a response's data object into a
 * new Metadatas.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.Metadatas;

import org.json.JSONObject;

public class MetadatasParser extends Parser<Metadatas> {

    @Override
    public Metadatas parse(JSONObject object) throws Exception {
        ensure(object, "data");
        JSONObject data = object.getJSONObject("data");

        String id = getString(data, "id", true);
        String coverId = getString(data, "coverId", false);
        String artist = getString(data, "artist", false);
        String title = getString(data, "title", false);
        String idArtiste = getString(data, "idArtiste", false);

        // All values are read into locals before the object is created, so an exception from any
        // read leaves no partly filled Metadatas behind.
        Metadatas meta = new Metadatas();
        meta.setId(id);
        meta.setCoverId(coverId);
        meta.setTitle(title);
        meta.setArtist(artist);
        meta.setIdArtiste(idArtiste);

        return meta;
    }


}
