/*
 * Serializable holder for a bitmap, its width and height, and a file path.
 */
package app.watermark.ui;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    public Bitmap bitmap;
    public int width;
    public int height;
    public String path;
}
