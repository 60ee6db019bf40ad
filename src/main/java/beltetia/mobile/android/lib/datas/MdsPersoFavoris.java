/*
 * Edits three favorite id lists (ambiances, radios, artists) in memory and commits them to
 * Utils.config. init copies the saved lists into the working lists. Add, remove and toggle change
 * the working lists and post FavorisBoxUpdateEvent only on a real change. save writes the lists
 * back, resets the data layer's radio favorites, recomputes the MDSP initialized flag and posts
 * FavorisChangeEvent. The modified checks compare working lists against the saved ones, so the
 * expected order is init, then edits, then save.
 */
package beltetia.mobile.android.lib.datas;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.events.FavorisBoxUpdateEvent;
import beltetia.mobile.android.lib.events.FavorisChangeEvent;
import beltetia.mobile.android.lib.utils.Utils;

public class MdsPersoFavoris {
    private List<String> ambiancesFavoritesIds;
    private List<String> artistesFavorisIds;
    private List<String> radiosFavoritesIds;

    public MdsPersoFavoris() {
        this.ambiancesFavoritesIds = new ArrayList<String>();
        this.radiosFavoritesIds = new ArrayList<String>();
        this.artistesFavorisIds = new ArrayList<String>();
    }

    /**
     * Order-insensitive comparison: a size difference means modified, otherwise every saved id
     * must be present in the current list. For example, saved [a,b] and current [b,a] have equal
     * size and all saved ids are present, so this returns false.
     */
    private boolean isModified(List<String> initialList, List<String> currentList) {
        if (currentList.size() != initialList.size()) {
            return true;
        }
        for (String id : initialList) {
            if (currentList.contains(id)) continue;
            return true;
        }
        return false;
    }

    /**
     * Adds only when absent, so this path never creates a duplicate and a repeated add posts no
     * event.
     */
    public void addAmbianceId(String id) {
        if (!this.ambiancesFavoritesIds.contains(id)) {
            this.ambiancesFavoritesIds.add(id);
            Utils.events.post(new FavorisBoxUpdateEvent());
        }
    }

    public void addArtisteId(String idArtiste) {
        if (!this.artistesFavorisIds.contains(idArtiste)) {
            this.artistesFavorisIds.add(idArtiste);
            Utils.events.post(new FavorisBoxUpdateEvent());
        }
    }

    public void addRadioId(String id) {
        if (!this.radiosFavoritesIds.contains(id)) {
            this.radiosFavoritesIds.add(id);
            Utils.events.post(new FavorisBoxUpdateEvent());
        }
    }

    public boolean containsAmbianceId(String id) {
        return this.ambiancesFavoritesIds.contains(id);
    }

    public boolean containsArtisteId(String artisteId) {
        return this.artistesFavorisIds.contains(artisteId);
    }

    public boolean containsRadioId(String id) {
        return this.radiosFavoritesIds.contains(id);
    }

    /**
     * Unlike reset, this clears and then saves at once, so the empty lists reach Utils.config and
     * listeners receive FavorisChangeEvent.
     */
    public void delete() {
        this.ambiancesFavoritesIds.clear();
        this.radiosFavoritesIds.clear();
        this.artistesFavorisIds.clear();
        this.save();
    }

    /**
     * Returns a fresh copy each call, so callers can change it freely without touching the working
     * list.
     */
    public List<String> getAmbiancesFavoritesIds() {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(this.ambiancesFavoritesIds);
        return list;
    }

    public List<String> getArtistesFavorisIds() {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(this.artistesFavorisIds);
        return list;
    }

    public List<String> getRadiosFavoritesIds() {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(this.radiosFavoritesIds);
        return list;
    }

    /**
     * Resets first so a repeated init replaces the lists instead of appending. Afterwards the
     * three per-list modified checks return false until an edit is made.
     */
    public void init() {
        this.reset();
        this.ambiancesFavoritesIds.addAll(Utils.config.getAmbiancesFavoritesIds());
        this.radiosFavoritesIds.addAll(Utils.config.getRadiosFavoritesIds());
        this.artistesFavorisIds.addAll(Utils.config.getArtistesFavorisIds());
    }

    /**
     * Passes the saved list as the initial side and a copy of the working list as the current
     * side.
     */
    public boolean isAmbiancesModified() {
        return this.isModified(Utils.config.getAmbiancesFavoritesIds(), this.getAmbiancesFavoritesIds());
    }

    public boolean isArtistesModified() {
        return this.isModified(Utils.config.getArtistesFavorisIds(), this.getArtistesFavorisIds());
    }

    /**
     * True exactly when Utils.config reports MDSP as not initialized; save is where that flag is
     * set.
     */
    public boolean isCreation() {
        if (!Utils.config.isMdspInitialized()) {
            return true;
        }
        return false;
    }

    /**
     * Looks at the working lists, not the saved ones, so unsaved edits count.
     */
    public boolean isEmpty() {
        if (this.getAmbiancesFavoritesIds().size() == 0 && this.getArtistesFavorisIds().size() == 0 && this.getRadiosFavoritesIds().size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * True if MDSP is not initialized and any working list has an id, or if any list differs from
     * its saved version. For example, when not initialized and one radio id is added, the first
     * clause is already true and no list is compared.
     */
    public boolean isModified() {
        if (!Utils.config.isMdspInitialized() && (this.artistesFavorisIds.size() > 0 || this.ambiancesFavoritesIds.size() > 0 || this.radiosFavoritesIds.size() > 0) || this.isAmbiancesModified() || this.isArtistesModified() || this.isRadiosModified()) {
            return true;
        }
        return false;
    }

    public boolean isRadiosModified() {
        return this.isModified(Utils.config.getRadiosFavoritesIds(), this.getRadiosFavoritesIds());
    }

    /**
     * Removes only when present, so events follow real changes. List.remove(Object) drops the
     * first equal entry.
     */
    public void removeAmbianceId(String id) {
        if (this.ambiancesFavoritesIds.contains(id)) {
            this.ambiancesFavoritesIds.remove(id);
            Utils.events.post(new FavorisBoxUpdateEvent());
        }
    }

    public void removeArtisteId(String idArtiste) {
        if (this.artistesFavorisIds.contains(idArtiste)) {
            this.artistesFavorisIds.remove(idArtiste);
            Utils.events.post(new FavorisBoxUpdateEvent());
        }
    }

    public void removeRadioId(String id) {
        if (this.radiosFavoritesIds.contains(id)) {
            this.radiosFavoritesIds.remove(id);
            Utils.events.post(new FavorisBoxUpdateEvent());
        }
    }

    /**
     * Clears the working lists without saving and without posting any event.
     */
    public void reset() {
        this.ambiancesFavoritesIds.clear();
        this.radiosFavoritesIds.clear();
        this.artistesFavorisIds.clear();
    }

    /**
     * The three lists are stored first, then the radio favorites are reset and the initialized
     * flag is computed from isMdspEmpty. The change event is posted last, after everything else is
     * written.
     */
    public void save() {
        Utils.config.setAmbiancesFavoritesIds(this.ambiancesFavoritesIds);
        Utils.config.setRadioFavoritesIds(this.radiosFavoritesIds);
        Utils.config.setArtistesFavorisIds(this.artistesFavorisIds);
        Utils.datas.resetRadiosFavorites();
        Utils.config.setMdspInitialized(!Utils.config.isMdspEmpty());
        Utils.events.post(new FavorisChangeEvent());
    }

    /**
     * Returns the new state: true when the id was added, false when it was removed. A branch posts
     * FavorisBoxUpdateEvent only when its list actually changes.
     */
    public boolean toggleAmbianceId(String id) {
        if (this.containsAmbianceId(id)) {
            this.removeAmbianceId(id);
            return false;
        }
        this.addAmbianceId(id);
        return true;
    }

    public boolean toggleArtisteId(String idArtiste) {
        if (this.containsArtisteId(idArtiste)) {
            this.removeArtisteId(idArtiste);
            return false;
        }
        this.addArtisteId(idArtiste);
        return true;
    }

    public boolean toggleRadioId(String id) {
        if (this.containsRadioId(id)) {
            this.removeRadioId(id);
            return false;
        }
        this.addRadioId(id);
        return true;
    }
}
