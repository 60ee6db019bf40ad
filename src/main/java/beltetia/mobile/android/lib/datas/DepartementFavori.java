/*
 * Serializable pair of a display name and a department number. The empty constructor is for
 * filling through setters, and the two-argument one sets both fields.
 */
package beltetia.mobile.android.lib.datas;

import java.io.Serializable;

public class DepartementFavori
implements Serializable
{
    /**
     * A fixed serial version keeps serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private int departement;
    private String name;

    public DepartementFavori() {
    }

    public DepartementFavori(String name, int departement) {
        this.name = name;
        this.departement = departement;
    }

    public int getDepartement() {
        return this.departement;
    }

    public String getName() {
        return this.name;
    }

    public void setDepartement(int departement) {
        this.departement = departement;
    }

    public void setName(String name) {
        this.name = name;
    }
}
