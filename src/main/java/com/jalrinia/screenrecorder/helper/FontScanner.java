package com.jalrinia.screenrecorder.helper;

import android.support.v4.util.Pair;

import java.io.File;
import java.util.HashMap;

/**
 * Scans the system font directories and reads each font's name from its name table.
 */
public class FontScanner {

    /**
     * Returns the fonts found in the system, keyed by file path.
     *
     * @return the map of font paths to font names or null if none were found.
     */
    public static HashMap listFontNames() {
        // The directories are scanned in this order, and a later file with the same path would
        // replace an earlier one.
        String[] fontDirs = {"/system/fonts", "/system/font", "/data/fonts"};
        HashMap fontNames = new HashMap();

        FontNameReader reader = new FontNameReader();
        for (String dirName : fontDirs) {
            File dir = new File(dirName);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String name = reader.readFontName(file.getAbsolutePath());
                        if (name != null) {
                            fontNames.put(file.getAbsolutePath(), name);
                        }
                    }
                }
            }
        }
        // Returns null rather than an empty map when no readable font names were found.
        return fontNames.isEmpty() ? null : fontNames;
    }

    /**
     * Returns the first font found in the system.
     *
     * @return the path and name of the first font found or null if none was found.
     */
    public static Pair findFirstFont() {
        // Uses the same directory order as listFontNames, so the first match depends on the order
        // of listFiles within each directory.
        String[] fontDirs = { "/system/fonts", "/system/font", "/data/fonts" };

        FontNameReader reader = new FontNameReader();
        for (String dirName : fontDirs) {
            File dir = new File(dirName);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String name = reader.readFontName(file.getAbsolutePath());
                        if (name != null) {
                            return new Pair(file.getAbsolutePath(), name);
                        }
                    }
                }
            }
        }
        return null;
    }
}
