package com.jalrinia.screenrecorder.videogallery;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the recordings (".mp4") and GIFs (".gif") of the gallery folder.
 */
class VideoFileFilter implements FilenameFilter {

    final VideoViewerActivity activity;

    VideoFileFilter(VideoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String name) {
        // The match is case-sensitive, so ".MP4" or ".GIF" names are left out; dir is not looked
        // at.
        return name.endsWith(".mp4") || name.endsWith(".gif");
    }
}
