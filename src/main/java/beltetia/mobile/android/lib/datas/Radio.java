/*
 * Catalogue entry for one radio: a mutable Serializable bean whose setters are filled when the
 * catalogue is read and whose getters feed screens and player. It also acts as a personal-wall
 * criterion, mapping that interface to its id, logo id and name. The two flash checks are the only
 * methods with logic: each tests its flag first and, only if the flag is set, asks the shared
 * Utils.datas for this radio's delayed-stream data.
 */
package beltetia.mobile.android.lib.datas;

import java.io.Serializable;
import java.util.List;

import beltetia.mobile.android.lib.utils.Utils;

/**
 * A radio or web radio of the catalogue, as read by RadioParser.
 */
public class Radio implements Serializable, CritereMDSP {
    /**
     * Fixed at 1, so serialized instances keep loading after compatible field changes; changing it
     * makes every earlier serialized form unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The lists are kept as passed, with no copy, so a change to a list after its setter runs
     * shows through the matching getter.
     */
    private List<AmbianceListe> ambiances;
    private String description;
    private String estat;
    /**
     * Booleans default to false, so any flag the parser never sets reads as off.
     */
    private boolean ficheAutorisee;
    private boolean flashInfos;
    private boolean flashMeteo;
    /**
     * One stream per département, kept apart from fluxNational, which is the stream getFlux
     * returns.
     */
    private List<Flux> fluxDepartementaux;
    private Flux fluxNational;
    private String forceMetasArtist;
    private String forceMetasCover;
    private String forceMetasTitle;
    private List<Frequence> frequences;
    private List<Genre> genres;
    /**
     * id is the key used for the delayed-stream lookups and as the criterion id; identifiant is a
     * separate value this class never derives from it.
     */
    private String id;
    private String identifiant;
    private String logoId;
    private boolean miseEnAvant;
    private String nom;
    private String parentRadioId;
    private boolean radioSociale;
    private boolean retournementAutorise;
    private String slogan;
    private List<ThemeListe> themes;
    private String urlFacebook;
    private String urlSite;
    private String urlTwitter;
    private boolean webRadio;

    public List<AmbianceListe> getAmbiances() {
        return ambiances;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The main stream: the national one.
     */
    public Flux getFlux() {
        // Same field as getFluxNational, so both getters always agree, and a radio without a
        // national stream makes both return null.
        return fluxNational;
    }

    public List<Flux> getFluxDepartementaux() {
        return fluxDepartementaux;
    }

    public Flux getFluxNational() {
        return fluxNational;
    }

    public String getForceMetasArtist() {
        return forceMetasArtist;
    }

    public String getForceMetasCover() {
        return forceMetasCover;
    }

    public String getForceMetasTitle() {
        return forceMetasTitle;
    }

    public List<Frequence> getFrequences() {
        return frequences;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public String getId() {
        return id;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public String getLogoId() {
        return logoId;
    }

    /**
     * The criterion methods read through the getters, so an override of getId, getLogoId or getNom
     * in a subclass carries over to them.
     */
    public String getMdspId() {
        return getId();
    }

    public String getMdspImage() {
        return getLogoId();
    }

    public String getMdspLabel() {
        return getNom();
    }

    public String getNom() {
        return nom;
    }

    public String getParentRadioId() {
        return parentRadioId;
    }

    public String getSlogan() {
        return slogan;
    }

    public List<ThemeListe> getThemes() {
        return themes;
    }

    /**
     * True when the radio has a weather flash and its delayed-stream data (loaded for purpose)
     * holds one.
     */
    public boolean hasFlashMeteoAndMetas(String purpose) {
        // Testing the flag first skips the Utils.datas lookup for radios without a weather flash;
        // false is passed unchanged to getStreamingDiffere. With flashMeteo true but a null
        // result, or a result with no weather metas, the method returns false.
        StreamingDiffere sd = flashMeteo ? Utils.datas.getStreamingDiffere(purpose, id, false) : null;
        return sd != null && sd.getMeteoMetas() != null;
    }

    /**
     * True when the radio has a news flash and its delayed-stream data (loaded for purpose) holds
     * one.
     */
    public boolean hasFlashInfosAndMetas(String purpose) {
        // Same pattern as the weather check, but reads getInfosMetas; the two flags are
        // independent, so a radio can answer true here and false to the weather check.
        StreamingDiffere sd = flashInfos ? Utils.datas.getStreamingDiffere(purpose, id, false) : null;
        return sd != null && sd.getInfosMetas() != null;
    }

    public boolean isFicheAutorisee() {
        return ficheAutorisee;
    }

    public boolean isRadioSociale() {
        return radioSociale;
    }

    public boolean isRetournementAutorise() {
        return retournementAutorise;
    }

    public boolean isWebRadio() {
        return webRadio;
    }

    public void setAmbiances(List<AmbianceListe> ambiances) {
        this.ambiances = ambiances;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEstat(String estat) {
        this.estat = estat;
    }

    public void setFicheAutorisee(boolean ficheAutorisee) {
        this.ficheAutorisee = ficheAutorisee;
    }

    public void setFlashInfos(boolean flashInfos) {
        this.flashInfos = flashInfos;
    }

    public void setFlashMeteo(boolean flashMeteo) {
        this.flashMeteo = flashMeteo;
    }

    public void setFluxDepartementaux(List<Flux> fluxDepartementaux) {
        this.fluxDepartementaux = fluxDepartementaux;
    }

    public void setFluxNational(Flux fluxNational) {
        this.fluxNational = fluxNational;
    }

    public void setForceMetasArtist(String forceMetasArtist) {
        this.forceMetasArtist = forceMetasArtist;
    }

    public void setForceMetasCover(String forceMetasCover) {
        this.forceMetasCover = forceMetasCover;
    }

    public void setForceMetasTitle(String forceMetasTitle) {
        this.forceMetasTitle = forceMetasTitle;
    }

    public void setFrequences(List<Frequence> frequences) {
        this.frequences = frequences;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public void setMiseEnAvant(boolean miseEnAvant) {
        this.miseEnAvant = miseEnAvant;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setParentRadioId(String parentRadioId) {
        this.parentRadioId = parentRadioId;
    }

    public void setRadioSociale(boolean radioSociale) {
        this.radioSociale = radioSociale;
    }

    public void setRetournementAutorise(boolean retournementAutorise) {
        this.retournementAutorise = retournementAutorise;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setThemes(List<ThemeListe> themes) {
        this.themes = themes;
    }

    public void setUrlFacebook(String urlFacebook) {
        this.urlFacebook = urlFacebook;
    }

    public void setUrlSite(String urlSite) {
        this.urlSite = urlSite;
    }

    public void setUrlTwitter(String urlTwitter) {
        this.urlTwitter = urlTwitter;
    }

    public void setWebRadio(boolean webRadio) {
        this.webRadio = webRadio;
    }
}
