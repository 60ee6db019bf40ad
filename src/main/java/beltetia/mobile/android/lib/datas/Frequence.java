/*
 * Serializable, read-only pairing of a commune, a frequency string and a department number, all
 * fixed at construction.
 */
package beltetia.mobile.android.lib.datas;

import java.io.Serializable;

public class Frequence
implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String commune;
    private int dept;
    private String frequence;

    /**
     * The department arrives boxed and is unboxed here, so passing null throws
     * NullPointerException during construction.
     */
    public Frequence(String commune, String frequence, Integer department) {
        this.commune = commune;
        this.frequence = frequence;
        this.dept = department.intValue();
    }

    public String getCommune() {
        return this.commune;
    }

    public int getDept() {
        return this.dept;
    }

    public String getFrequence() {
        return this.frequence;
    }
}
