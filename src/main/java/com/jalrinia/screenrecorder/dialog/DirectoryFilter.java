/*
 * Filename filter used when the picker lists a directory. It accepts only children that are
 * readable directories, so plain files and unreadable folders never appear.
 */
package com.jalrinia.screenrecorder.dialog;

import java.io.File;
import java.io.FilenameFilter;

class DirectoryFilter implements FilenameFilter {
    final DirectoryPickerDialog owner;

    DirectoryFilter(DirectoryPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        File f = new File(dir, filename);
        return f.canRead() && f.isDirectory();
    }
}
