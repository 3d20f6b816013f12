/*
 * Static slot for PNG bytes, filled by SaveImageTask just before it starts SaveActivity.
 */
package app.watermark.ui;

public class PendingImage {
    public static byte[] imageBytes;
}
