/*
 * Parses one audio stream. Built with a national Flux, it reads a department stream and passes the
 * national HD and BD URLs as fallback arguments. Built with null, it reads the national stream
 * itself.
 */
package beltetia.mobile.android.lib.ws.parsers;

import beltetia.mobile.android.lib.datas.Flux;

import org.json.JSONObject;

public class FluxParser extends Parser<Flux> {

    /**
     * Null when parsing the national stream, and otherwise the source of the fallback URLs.
     */
    private Flux national;

    public FluxParser(Flux nationale) {
        national = nationale;
    }

    @Override
    public Flux parse(JSONObject object) throws Exception {
        Flux flux = new Flux();
        if (national != null) {
            flux.setFluxHD(getString(object, "fluxHD", national.getFluxHD()));
            flux.setFluxBD(getString(object, "fluxBD", national.getFluxBD()));
        }
        else {
            flux.setFluxHD(getString(object, "fluxHD", true));
            flux.setFluxBD(getString(object, "fluxBD", true));
        }
        // The department number is required on a department stream; the national one defaults to -1.
        flux.setDept(getInt(object, "departement",-1, national != null));
        flux.setNomDecrochage(getString(object, "nomDecrochage", false));

        return flux;
    }
}
