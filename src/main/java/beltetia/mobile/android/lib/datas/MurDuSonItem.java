/*
 * Describes one entry: an artist, a cover, a main radio id with alternative radios, ambiance ids
 * and codes, position, rotations and MDSP scoring fields. The three lists start empty so the add
 * methods work right away. getNonWebRadioId and hasNonWebRadio both look up the main radio through
 * Utils.datas and then fall back to alternatives of type "radio". They apply the same tests in the
 * same order.
 */
package beltetia.mobile.android.lib.datas;

import java.util.ArrayList;
import java.util.List;

import beltetia.mobile.android.lib.datas.artiste.AlternativeRadio;
import beltetia.mobile.android.lib.utils.Utils;

public class MurDuSonItem {
    /**
     * The three list fields are replaced wholesale by their setters, so the add methods work on
     * whatever list was last set.
     */
    private List<AlternativeRadio> alternativeRadios;
    private List<String> codeAmbiancesArtiste;
    private String coverId;
    private List<String> idAmbiancesArtiste;
    private String idArtiste;
    /**
     * Any CritereMDSP implementation can be stored here, Ambiance among them.
     */
    private CritereMDSP mdsPersoCritere;
    /**
     * These two scoring ints have no range checks and read 0 until set.
     */
    private int mdsPersoNbMatches;
    private int mdsPersoPoids;
    private String operation;
    private int position;
    private String radioId;
    private int rotations;

    public MurDuSonItem() {
        this.alternativeRadios = new ArrayList<AlternativeRadio>();
        this.codeAmbiancesArtiste = new ArrayList<String>();
        this.idAmbiancesArtiste = new ArrayList<String>();
    }

    /**
     * Appends with no duplicate check. If setAlternativeRadios was given null, this call throws
     * NullPointerException.
     */
    public void addAlternativeRadios(AlternativeRadio alternativeRadio) {
        this.alternativeRadios.add(alternativeRadio);
    }

    public void addCodeAmbiancesArtiste(String code) {
        this.codeAmbiancesArtiste.add(code);
    }

    public void addIdAmbiancesArtiste(String id) {
        this.idAmbiancesArtiste.add(id);
    }

    /**
     * Returns the live list, so callers change this item's alternatives through it.
     */
    public List<AlternativeRadio> getAlternativeRadios() {
        return this.alternativeRadios;
    }

    public List<String> getCodeAmbiancesArtiste() {
        return this.codeAmbiancesArtiste;
    }

    public String getCoverId() {
        return this.coverId;
    }

    public List<String> getIdAmbiancesArtiste() {
        return this.idAmbiancesArtiste;
    }

    public String getIdArtiste() {
        return this.idArtiste;
    }

    public CritereMDSP getMdsPersoCritere() {
        return this.mdsPersoCritere;
    }

    public int getMdsPersoNbMatches() {
        return this.mdsPersoNbMatches;
    }

    public int getMdsPersoPoids() {
        return this.mdsPersoPoids;
    }

    /**
     * Resolution order: use the main radioId if Utils.datas returns a Radio for it that is not a
     * web radio. Otherwise use the id of the first alternative whose type is exactly "radio", and
     * otherwise return null. For example, with a web main radio and alternatives [A of another
     * type, B of type "radio"], A is skipped and B's id is returned.
     */
    public String getNonWebRadioId() {
        Radio r = Utils.datas.getRadio(this.radioId);
        if (r != null && !r.isWebRadio()) {
            return this.radioId;
        }
        // Fall back to the first alternative of type "radio"
        for (AlternativeRadio alternativeRadio : this.getAlternativeRadios()) {
            // The literal comes first, so an alternative with a null type is simply skipped
            // instead of throwing.
            if (!"radio".equals(alternativeRadio.getType())) continue;
            return alternativeRadio.getId();
        }
        return null;
    }

    public String getOperation() {
        return this.operation;
    }

    public int getPosition() {
        return this.position;
    }

    public String getRadioId() {
        return this.radioId;
    }

    public int getRotations() {
        return this.rotations;
    }

    /**
     * Same tests as getNonWebRadioId but answers only yes or no. The alternative check looks at
     * the type only, never at the alternative's id.
     */
    public boolean hasNonWebRadio() {
        Radio r = Utils.datas.getRadio(this.radioId);
        if (r != null && !r.isWebRadio()) {
            return true;
        }
        for (AlternativeRadio alternativeRadio : this.getAlternativeRadios()) {
            if ("radio".equals(alternativeRadio.getType())) {
                return true;
            }
        }
        return false;
    }

    public void setAlternativeRadios(List<AlternativeRadio> alternativeRadios) {
        this.alternativeRadios = alternativeRadios;
    }

    public void setCodeAmbiancesArtiste(List<String> codeAmbiancesArtiste) {
        this.codeAmbiancesArtiste = codeAmbiancesArtiste;
    }

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public void setIdAmbiancesArtiste(List<String> idAmbiancesArtiste) {
        this.idAmbiancesArtiste = idAmbiancesArtiste;
    }

    public void setIdArtiste(String idArtiste) {
        this.idArtiste = idArtiste;
    }

    public void setMdsPersoCritere(CritereMDSP mdsPersoCritere) {
        this.mdsPersoCritere = mdsPersoCritere;
    }

    public void setMdsPersoNbMatches(int mdsPersoNbMatches) {
        this.mdsPersoNbMatches = mdsPersoNbMatches;
    }

    public void setMdsPersoPoids(int mdsPersoPoids) {
        this.mdsPersoPoids = mdsPersoPoids;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public void setRotations(int rotations) {
        this.rotations = rotations;
    }
}
