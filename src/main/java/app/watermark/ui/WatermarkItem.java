/*
 * Watermark entry pairing a name, used in cache file names, with an icon resource.
 */
package app.watermark.ui;

public class WatermarkItem {
    public String name;

    public int iconRes;
    public WatermarkItem(String name, int iconRes) {

        this.name = name;
        this.iconRes = iconRes;
    }


}
