/*
 * Holds one ambiance entry (code, id, image id, libelle) and exposes it through two views.
 * AmbianceTheme uses the code and libelle. CritereMDSP maps to the id, image id and libelle.
 */
package beltetia.mobile.android.lib.datas;

import java.io.Serializable;

import beltetia.mobile.android.lib.utils.Utils;

public class Ambiance
implements AmbianceTheme, CritereMDSP, Serializable
{
    private String code;
    private String id;
    private String imageId;
    private String libelle;

    /**
     * Not stored on the object: each call reads the favorites id list held by Utils.config and
     * checks whether this entry's id is in it.
     */
    public boolean isFavorite() {
        return Utils.config.getAmbiancesFavoritesIds().contains(getId());
    }

    @Override
    public String getCode() {
        return this.code;
    }

    public String getId() {
        return this.id;
    }

    public String getImageId() {
        return this.imageId;
    }

    @Override
    public String getLibelle() {
        return this.libelle;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    /**
     * The three CritereMDSP accessors only delegate to the plain getters, so changing id, imageId
     * or libelle changes what the criterion reports.
     */
    @Override
    public String getMdspId() {
        return getId();
    }

    @Override
    public String getMdspImage() {
        return getImageId();
    }

    @Override
    public String getMdspLabel() {
        return getLibelle();
    }
}
