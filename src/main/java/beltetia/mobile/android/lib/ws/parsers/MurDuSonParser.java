/*
 * Parses a wall of items from the data object, each with a position, an operation, cover, radio,
 * rotation count and artist data. When the response is flagged delta and a previous MurDuSon was
 * given, it merges the parsed changes into that previous state instead of returning them alone.
 * Items marked suppression carry only position, operation and idArtiste. The merge appends ajout
 * items, then removes or replaces earlier items that match by position.
 */
package beltetia.mobile.android.lib.ws.parsers;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.datas.MurDuSon;
import beltetia.mobile.android.lib.datas.MurDuSonItem;
import beltetia.mobile.android.lib.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MurDuSonParser extends Parser<MurDuSon> {

    private static final String TAG = LogUtils.getLogTag(MurDuSonParser.class);

    /**
     * State from the prior fetch, used only when a delta response arrives; when it is null, deltas
     * are returned unmerged.
     */
    private MurDuSon previous;

    public MurDuSonParser(MurDuSon previous) {
        this.previous = previous;
    }

    /**
     * Returns a new MurDuSon that takes its id and sizes from the delta and starts from a copy of
     * previous's item list.
     */
    private MurDuSon merge(MurDuSon previous, MurDuSon merge) {
        MurDuSon nouveau = new MurDuSon();
        nouveau.setId(merge.getId());
        nouveau.setMaxWidth(merge.getMaxWidth());
        nouveau.setTopMaxClassement(merge.getTopMaxClassement());

        List<MurDuSonItem> items = new ArrayList<MurDuSonItem>();
        for (int i = 0; i < previous.getItems().length; i++) {
            items.add(previous.getItems()[i]);
        }

        // nbMerge counts delta items still to apply, and it ends the matching loop early once
        // every change has been applied.
        int nbMerge = merge.getItems().length;

        for (int i = 0; i < merge.getItems().length; i++) {
            MurDuSonItem item = merge.getItems()[i];
            // Additions go to the end, and nulling their slot marks them as handled so the second
            // pass skips them; this writes into the delta's own array.
            if ("ajout".equals(item.getOperation())) {
                items.add(item);
                merge.getItems()[i] = null;
                nbMerge--;
            }
        }

        // Matching compares position fields, not list indexes, and takes the first match; a change
        // whose position matches nothing is dropped. Example: previous [p1,p2,p3] and delta [ajout
        // 4, suppression 2, change 3] give [p1,p2,p3,a4] with nbMerge 2, then [p1,p3,a4], then
        // [p1,c3,a4].
        for (int i = 0; i < merge.getItems().length; i++) {
            MurDuSonItem itMerge = merge.getItems()[i];
            if (itMerge != null && nbMerge > 0) {
                for (int j = 0; j < items.size() && nbMerge > 0; j++) {
                    MurDuSonItem it = items.get(j);
                    if (itMerge.getPosition() == it.getPosition()) {
                        // Suppression, on retire de la liste
                        if ("suppression".equals(itMerge.getOperation())) {
                            // remove(j) shifts later items to the left, and the break that follows
                            // keeps the shifted index from being used again.
                            items.remove(j);
                        }
                        else { // Sinon on remplace la position par la nouvelle
                            items.set(j, itMerge);
                        }
                        nbMerge--;
                        break;
                    }
                }

            }
        }

        MurDuSonItem[] itemsArray = new MurDuSonItem[items.size()];
        items.toArray(itemsArray);

        nouveau.setItems(itemsArray);

        return nouveau;
    }

    @Override
    public MurDuSon parse(JSONObject object) throws Exception {
        // delta defaults to false, so a full response replaces the previous state.
        boolean delta = getBoolean(object, "delta", false, true);

        ensure(object, "data");
        JSONObject top = object.getJSONObject("data");

        // id, maxWidth, topMaxClassement and each position are read with plain org.json getters,
        // which throw JSONException when the key is missing.
        String id = top.getString("id");
        int maxWidth = top.getInt("maxWidth");
        int topMaxClassement = top.getInt("topMaxClassement");

        List<MurDuSonItem> itemsList = new ArrayList<MurDuSonItem>();
        JSONArray items = top.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {

            // Null slots in the array are skipped, so the item count can be lower than
            // items.length().
            if (items.isNull(i)) {
                continue;
            }

            JSONObject item = items.getJSONObject(i);

            MurDuSonItem sonItem = new MurDuSonItem();

            int position = item.getInt("position");
            String operation = getString(item, "operation", true);
            String idArtiste = getString(item, "idArtiste", false);

            sonItem.setOperation(operation);
            sonItem.setPosition(position);
            sonItem.setIdArtiste(idArtiste);

            // A suppression needs only its position to be matched in merge, so its cover, radio,
            // rotations, ambiance lists and alternative radios stay unset.
            if (!"suppression".equals(operation)) {
                String coverId = getString(item, "coverId", true);
                String radioId = getString(item, "radioId", true);
                int rotations = getInt(item, "rotations", 0, true);

                sonItem.setCoverId(coverId);
                sonItem.setRadioId(radioId);
                sonItem.setRotations(rotations);
                sonItem.setCodeAmbiancesArtiste(getStringList(item, "codeAmbiancesArtiste", false, true));
                sonItem.setIdAmbiancesArtiste(getStringList(item, "idAmbiancesArtiste", false, true));
                sonItem.setAlternativeRadios(new AlternativeRadioParser().getList(item, "alternativeRadios", false, false));
            }

            itemsList.add(sonItem);
        }

        MurDuSon topSon = new MurDuSon();
        topSon.setId(id);
        MurDuSonItem[] itemsArray = new MurDuSonItem[itemsList.size()];
        itemsList.toArray(itemsArray);
        topSon.setItems(itemsArray);
        topSon.setMaxWidth(maxWidth);
        topSon.setTopMaxClassement(topMaxClassement);

        // When delta is true but there is no previous state, the partial list is returned as it
        // is.
        if (delta && previous != null) {
            return merge(previous, topSon);
        }
        else {
            return topSon;
        }
    }
}
