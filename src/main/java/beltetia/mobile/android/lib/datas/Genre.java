/*
 * Keeps one process-wide static list of Genre entries, each a code with a libelle. The list is
 * filled through addGenre from raw strings or from a JSON object. It is created on the first add
 * and stays null until then, and addGenre keeps codes unique within it.
 */
package beltetia.mobile.android.lib.datas;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Genre
implements Serializable
{
    private static ArrayList<Genre> genres;
    private String code;
    private String libelle;

    public Genre() {
    }

    public Genre(String code, String libelle) {
        this();
        this.code = code;
        this.libelle = libelle;
    }

    /**
     * Duplicates are matched by code alone. A second add with the same code but a different
     * libelle leaves the first libelle in place. A null libelle leaves the new entry's libelle
     * unset.
     */
    public static void addGenre(String code, String libelle) throws Exception {
        if (Genre.genres == null) Genre.genres = new ArrayList<Genre>();
        // Ignore genres whose code is already registered
        for (Genre existing : Genre.genres) {
            if (existing.code.equals(code)) {
                return;
            }
        }
        Genre g = new Genre();
        g.setCode(code);
        if (libelle != null) {
            g.setLibelle(libelle);
        }
        Genre.genres.add(g);
    }

    /**
     * JSONObject.getString throws when a key is missing, and that exception propagates through the
     * throws clause without adding anything.
     */
    public static void addGenre(JSONObject json) throws Exception {
        Genre.addGenre(json.getString("code"), json.getString("libelle"));
    }

    /**
     * Returns the shared static list itself, or null if nothing was ever added. Callers must
     * null-check, and any change they make affects every user.
     */
    public static ArrayList<Genre> getGenres() {
        return Genre.genres;
    }

    public String getCode() {
        return this.code;
    }

    public String getLibelle() {
        return this.libelle;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
}
