/*
 * Turns document-tree URIs from the external storage provider into file-system paths and names,
 * and reads the output-location preferences. A secondary volume's root is derived from the second
 * entry of the app-specific Movies directories; resolveDocumentPath and isSecondaryStorageSelected
 * both depend on that lookup. resolveDocumentPath hands back its answer as a Bundle with
 * "success", "primary" and "path" keys instead of a result type.
 */
package com.jalrinia.screenrecorder.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;

import com.jalrinia.screenrecorder.ResourceIds;

import java.io.File;

public class StoragePaths {
    /**
     * A URI that is not an external-storage document gives path "unknown" with both flags false.
     */
    public static Bundle resolveDocumentPath(Context context, Uri treeUri) {
        String path = "unknown";
        boolean success = false;
        boolean primary = false;

        if (DocumentsContract.isDocumentUri(context, treeUri) && isExternalStorageDocument(treeUri)) {
            String docId = DocumentsContract.getDocumentId(treeUri);
            // "primary:Movies/Rec" splits into "primary" and "Movies/Rec", giving the external
            // storage directory plus "/Movies/Rec"; "primary:" splits into one element because
            // trailing empty strings are removed, so the root itself is used.
            String split[]= docId.split(":");
            String type = split[0];

            if ("primary".equalsIgnoreCase(type)) {
                primary = true;
                success = true;

                if (split.length > 1) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1];
                } else {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            } else {
                primary = false;

                // On another volume, success needs both a known secondary root and an existing
                // directory under it.
                path = getSecondaryStoragePath(context);

                if (path != null) {
                    if (split.length > 1) {
                        path = path + "/" + split[1];
                    }
                    File directory = new File(path);
                    if (directory.exists()) {
                        success = true;
                    }
                } else {
                    // With no secondary volume, the raw document ID is returned as the path and
                    // success stays false.
                    path = docId;
                }
            }
        }

        Bundle result = new Bundle();
        result.putBoolean("success", success);
        result.putBoolean("primary", primary);
        result.putString("path", path);

        return result;
    }

    public static Boolean hasSecondaryExternalStorage(Context context) {
        // Index 0 is the primary volume and index 1 the first secondary one; an entry is null when
        // that volume is unavailable, so both must be present.
        File[] files = context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES);
        if (files != null && files.length > 1) {
            if (files[0] != null && files[1] != null) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static String getDocumentFileName(Context context, Uri treeUri) {
        String filename = null;

        if (DocumentsContract.isDocumentUri(context, treeUri)) {
            if (isExternalStorageDocument(treeUri)) {
                final String documentId = DocumentsContract.getDocumentId(treeUri);
                // Last path segment without its four-character extension
                String[] parts = documentId.split("/");
                // "primary:Movies/clip.mp4" splits on "/" into two parts and gives "clip";
                // "primary:clip.mp4" has no slash, so the text after the colon gives "clip".
                if (parts.length > 1) {
                    String content = parts[parts.length - 1];
                    filename = content.substring(0, content.length() - 4);
                } else {
                    parts = documentId.split(":");
                    String content = parts[parts.length - 1];
                    filename = content.substring(0, content.length() - 4);
                }
            }
        }

        return filename;
    }

    public static boolean isInternalStorageOutput(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String prefOutputDirInternalStorage = context.getResources().getString(ResourceIds.pref_output_dir_internal_storage);
        // Defaults to true, so internal storage is assumed until the preference is set.
        return sharedPreferences.getBoolean(prefOutputDirInternalStorage, true);
    }

    public static boolean isSecondaryStorageSelected(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // True only when internal storage is off, a secondary volume exists, and the stored output
        // directory (defaulting to the primary root) is not the app-specific Movies directory on
        // that volume.
        return !isInternalStorageOutput(context)
                && hasSecondaryExternalStorage(context)
                && !sharedPreferences.getString(context.getResources().getString(ResourceIds.pref_output_directory), Environment.getExternalStorageDirectory().getAbsolutePath()).equals(context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES)[1].getAbsolutePath());
    }

    public static String getSecondaryStoragePath(Context context) {
        String path = null;
        File[] files = context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES);
        if (files != null && files.length > 1) {
            if (files[1] != null) {
                path = files[1].getAbsolutePath();
                // Root of the secondary volume: everything before "/Android/data"
                int index = path.indexOf("Android/data");
                // For "/storage/sdcard1/Android/data/pkg/files/Movies" the match starts just after
                // "/storage/sdcard1/", and index - 1 also drops that slash; when the text is
                // absent or too near the start, the full app directory path is kept.
                if (index > 1) {
                    path = path.substring(0, index - 1);
                }
            }
        }
        return path;
    }
}
