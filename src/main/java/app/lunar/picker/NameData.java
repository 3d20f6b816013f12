package app.lunar.picker;

import java.io.Serializable;
import java.util.List;

public class NameData implements Serializable {
    /**
     * Stays null until assigned, so check before iterating.
     */
    public List<CharEntry> items = null;
    public int[] slots = new int[3];
    public int[] levels = new int[5];

    public int count;
    public String label;

    // Only the label is kept; the other arguments are ignored.
    public NameData(int count, String label, int slots, int levels, int[] colours) {
        this.label=label;
    }
}
