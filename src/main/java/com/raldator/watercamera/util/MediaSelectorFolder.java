package com.raldator.watercamera.util;

import app.watermark.ui.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One album folder: its name, cover, media, whether it is the chosen one and whether it holds
 * video.
 */
public class MediaSelectorFolder {
    public String name;
    public String coverPath;
    public List<MediaItem> medias = new ArrayList<>();
    public boolean checked;
    public boolean hasVideo;
}
