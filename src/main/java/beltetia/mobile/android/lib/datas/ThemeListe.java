package beltetia.mobile.android.lib.datas;

import java.io.Serializable;

/**
 * Code and label of a theme as listed on a radio.
 */
public class ThemeListe implements AmbianceTheme, Serializable {
    /**
     * Serializable because Radio is Serializable and keeps a list of these, which is written out
     * with it.
     */
    private static final long serialVersionUID = 1L;
    private String code;
    private String libelle;

    public String getCode() {
        return code;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
}
