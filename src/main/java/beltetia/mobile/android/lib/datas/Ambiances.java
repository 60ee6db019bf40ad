/*
 * Serializable wrapper that pairs a list of Ambiance with an updated long value so both travel as
 * one unit.
 */
package beltetia.mobile.android.lib.datas;

import java.io.Serializable;
import java.util.List;

public class Ambiances
implements Serializable
{
    private List<Ambiance> ambiances;
    private long updated;

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through getAmbiances.
     */
    public Ambiances(long updated, List<Ambiance> ambiances) {
        this.updated = updated;
        this.ambiances = ambiances;
    }

    public List<Ambiance> getAmbiances() {
        return this.ambiances;
    }

    public long getUpdated() {
        return this.updated;
    }

    public void setAmbiances(List<Ambiance> ambiances) {
        this.ambiances = ambiances;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
