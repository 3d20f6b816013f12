/*
 * Media entry holding a file path and an integer type; FolderClickListener sets the type to 0.
 */
package app.watermark.ui;

public class MediaItem {
    public String path;
    public int type;
}
