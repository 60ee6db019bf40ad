/*
 * Serializable record that links a department number to two stream strings, fluxBD and fluxHD, and
 * a nomDecrochage name, all filled through setters.
 */
package beltetia.mobile.android.lib.datas;

import java.io.Serializable;

public class Flux
implements Serializable
{
    /**
     * A fixed serial version keeps stored instances readable while fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * This is an int, so an instance whose setter was never called reports department 0, not null.
     */
    private int dept;
    private String fluxBD;
    private String fluxHD;
    private String nomDecrochage;

    public int getDept() {
        return this.dept;
    }

    public String getFluxBD() {
        return this.fluxBD;
    }

    public String getFluxHD() {
        return this.fluxHD;
    }

    public String getNomDecrochage() {
        return this.nomDecrochage;
    }

    public void setDept(int dept) {
        this.dept = dept;
    }

    public void setFluxBD(String fluxBD) {
        this.fluxBD = fluxBD;
    }

    public void setFluxHD(String fluxHD) {
        this.fluxHD = fluxHD;
    }

    public void setNomDecrochage(String nomDecrochage) {
        this.nomDecrochage = nomDecrochage;
    }
}
