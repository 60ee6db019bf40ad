/*
 * Holds an id, a max width, a top ranking value and an array of MurDuSonItem. Items start as an
 * empty array so hasArtiste works before setItems is called.
 */
package beltetia.mobile.android.lib.datas;

public class MurDuSon {
    private String id;
    private MurDuSonItem[] items;
    private int maxWidth;
    private int topMaxClassement;

    public MurDuSon() {
        this.items = new MurDuSonItem[0];
    }

    public String getId() {
        return this.id;
    }

    public MurDuSonItem[] getItems() {
        return this.items;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public int getTopMaxClassement() {
        return this.topMaxClassement;
    }

    /**
     * Linear scan that returns true at the first item whose artist id equals the argument. Null
     * items are skipped, and a null argument returns false at once. The field is read into a local
     * once, so a concurrent setItems cannot swap the array mid-scan.
     */
    public boolean hasArtiste(String artisteId) {
        if (artisteId == null) {
            return false;
        }
        MurDuSonItem[] cloneItems = this.items;
        int len = cloneItems.length;
        int i = 0;
        while (true) {
            if (i>=len) break;
            MurDuSonItem item = cloneItems[i];
            if (item != null && artisteId.equals(item.getIdArtiste())) {
                return true;
            }
            ++i;
        }
        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the given array reference as is; hasArtiste scans whatever array is held here.
     */
    public void setItems(MurDuSonItem[] items) {
        this.items = items;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setTopMaxClassement(int topMaxClassement) {
        this.topMaxClassement = topMaxClassement;
    }
}
