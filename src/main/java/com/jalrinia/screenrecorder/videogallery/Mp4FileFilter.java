/*
 * Filename filter that accepts only names ending in ".mp4"; the check is case-sensitive, so
 * "clip.MP4" is rejected, and the directory is ignored.
 */
package com.jalrinia.screenrecorder.videogallery;

import java.io.File;
import java.io.FilenameFilter;

class Mp4FileFilter implements FilenameFilter {
    final RepairVideoActivity activity;

    Mp4FileFilter(RepairVideoActivity activity) {
        this.activity = activity;
    }

    public boolean accept(File dir, String name) {
        return name.endsWith(".mp4");
    }
}
