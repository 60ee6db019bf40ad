/*
 * Immutable holder for one featured item: title, content, share text, image URL and web page URL.
 * All five are set once in the constructor and only read afterwards.
 */
package beltetia.mobile.android.lib.datas;

public class FicheUne {
    private String contenu;
    private String textePartage;
    private String titre;
    private String urlFicheWeb;
    private String urlImage;

    /**
     * The argument order is titre, contenu, textePartage, urlImage, urlFicheWeb. All five are
     * Strings, so swapping two still compiles and silently mixes the fields.
     */
    public FicheUne(String titre, String contenu, String textePartage, String urlImage, String urlFicheWeb) {
        this.titre = titre;
        this.contenu = contenu;
        this.textePartage = textePartage;
        this.urlImage = urlImage;
        this.urlFicheWeb = urlFicheWeb;
    }

    public String getContenu() {
        return this.contenu;
    }

    public String getTextePartage() {
        return this.textePartage;
    }

    public String getTitre() {
        return this.titre;
    }

    public String getUrlFicheWeb() {
        return this.urlFicheWeb;
    }

    public String getUrlImage() {
        return this.urlImage;
    }
}
