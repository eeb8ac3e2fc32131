/*
 * Raw Comparator that sorts File objects newest first by last-modified time.
 */
package com.jalrinia.screenrecorder.videogallery;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
    final RepairVideoActivity activity;

    FileModifiedComparator(RepairVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * A file modified at 2000 sorts before one modified at 1000 (returns -1); equal times give 0,
     * so the sort decides their order.
     */
    public int compareLastModified(File a, File b) {
        if (a.lastModified() > b.lastModified()) {
            return -1;
        }
        return a.lastModified() < b.lastModified() ? 1 : 0;
    }

    /**
     * Casts both arguments to File, so a list holding any other type throws ClassCastException.
     */
    public int compare(Object a, Object b) {
        return compareLastModified((File) a, (File) b);
    }
}
