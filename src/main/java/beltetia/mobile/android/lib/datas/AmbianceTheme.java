/*
 * Minimal read-only view of an ambiance, its code and its libelle.
 */
package beltetia.mobile.android.lib.datas;

public interface AmbianceTheme {
    public String getCode();

    public String getLibelle();
}
