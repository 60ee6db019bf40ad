package beltetia.mobile.android.lib.datas;

import java.util.List;

/**
 * The catalogue: standard radios and web radios, with the time it was parsed.
 */
public class Radios {
    private String idNationale;
    private List<Radio> radios;
    /**
     * The time the catalogue was parsed; it has no getter here.
     */
    private long updated;
    private List<Radio> webRadios;

    /**
     * The lists are kept as passed, not copied; a null list stays null.
     */
    public Radios(long updated, String idNationale, List<Radio> radios, List<Radio> webRadios) {
        this.updated = updated;
        this.idNationale = idNationale;
        this.radios = radios;
        this.webRadios = webRadios;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public List<Radio> getWebRadios() {
        return webRadios;
    }
}
