/*
 * Static helpers for recordings: free-space figures for the primary and secondary volumes,
 * duration text, media-scanner registration, copying a finished file out, and checks on installed
 * services, device maker and a stored flag. The methods keep no state between calls. The secondary
 * volume is found through StoragePaths.getSecondaryStoragePath, and the export destination comes
 * from the tree URI kept in default shared preferences.
 */
package com.jalrinia.screenrecorder.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.preferences.EncryptedSharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RecordingFiles {

    /**
     * Pattern with literal T and Z characters; Locale.US keeps the digits and separators the same
     * on every device language.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    public static long getAvailableMegabytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = stat.getAvailableBytes();
        // Integer division floors the result, so 1,048,575 free bytes reports 0 MB.
        return bytesAvailable / (1024 * 1024);
    }

    /**
     * Returns -1 when there is no secondary volume path, so callers can tell "no card" apart from
     * "card with 0 MB free".
     */
    public static long getSecondaryAvailableMegabytes(Context context) {
        String path = StoragePaths.getSecondaryStoragePath(context);
        if (path != null && path.length() > 0) {
            StatFs stat = new StatFs(path);
            long bytesAvailable = stat.getAvailableBytes();
            return bytesAvailable / (1024 * 1024);
        } else {
            return -1;
        }
    }

    /**
     * Hours appear only when nonzero, and minutes and seconds are always two digits; 3,725,000 ms
     * gives seconds 3725, minutes 62, hours 1, then after the remainders "1:02:05", while 59,999
     * ms gives "00:59".
     */
    public static String formatDuration(long milliseconds) {
        String result = "";

        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;

        if (hours > 0) {
            result += hours + ":";
        }

        result += String.format("%02d:%02d", minutes, seconds);

        return result;
    }

    /**
     * Passes null MIME types and no callback, so the scan runs asynchronously and the caller is
     * not told when it finishes.
     */
    public static void scanMediaFile(Context context, String filename) {
        String[] scannedfile = {new File(filename).toString()};
        MediaScannerConnection.scanFile(context, scannedfile, null, null);
    }

    /**
     * True when at least one service matches both the fixed action and the fixed package, meaning
     * the plugin is installed and exposes that service.
     */
    public static boolean isFfmpegPluginInstalled(Context context) {
        Intent serviceIntent = new Intent("com.jalrinia.azplugin.action.FFMPEG");
        serviceIntent.setPackage("com.jalrinia.azplugin");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(serviceIntent, 0);
        return services != null && !services.isEmpty();
    }

    /**
     * Copies a finished recording, either into the user's chosen document tree or to a plain file
     * path. Returns false on I/O failure, when no tree URI is stored or when the tree refuses the
     * file.
     */
    public static boolean exportRecording(Context context, String sourceFilename, String targetFilename, boolean useDocumentUri, boolean isMp4) {
        try {
            FileChannel in;
            FileChannel out;
            if (useDocumentUri) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The tree URI is read from default shared preferences under the output-directory
                // key; without one there is nowhere to write.
                String documentUri = sharedPreferences.getString(context.getString(ResourceIds.pref_output_directory_uri), null);
                if (documentUri == null) {
                    return false;
                }

                FileInputStream inStream = new FileInputStream(sourceFilename);
                in = inStream.getChannel();

                String simpleFilename = new File(targetFilename).getName();
                Uri root = Uri.parse(documentUri);
                DocumentFile pickedDir = DocumentFile.fromTreeUri(context, root);

                // The last four characters (the extension with its dot, so "clip.mp4" becomes
                // "clip") are dropped from the display name because the type is given separately
                // as a MIME type.
                DocumentFile file = pickedDir.createFile(isMp4 ? "video/mp4" : "image/gif", simpleFilename.substring(0, simpleFilename.length() - 4));
                // null when the provider refuses the file or the tree permission is gone
                if (file == null) {
                    inStream.close();
                    return false;
                }
                // "rw" opens the new document for writing through a file descriptor, so the same
                // channel copy as the plain-file branch can be used.
                ParcelFileDescriptor output = context.getContentResolver().openFileDescriptor(file.getUri(), "rw");

                FileOutputStream outStream = new FileOutputStream(output.getFileDescriptor());
                out = outStream.getChannel();

                // Copies the whole source, from position 0 for as many bytes as the input channel
                // reports.
                out.transferFrom(in, 0, in.size());

                in.close();
                inStream.close();
                out.close();
                outStream.close();

                output.close();
            } else {
                FileInputStream inStream = new FileInputStream(sourceFilename);
                in = inStream.getChannel();

                // Opening the target this way creates it or truncates an existing file of that
                // name.
                FileOutputStream outStream = new FileOutputStream(targetFilename);
                out = outStream.getChannel();

                out.transferFrom(in, 0, in.size());

                in.close();
                inStream.close();
                out.close();
                outStream.close();
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isSamsungDevice() {
        String manufacturer = Build.MANUFACTURER;

        boolean samsungDevice = false;

        if (manufacturer != null) {
            // Lower-casing with an English locale keeps the case-insensitive substring match
            // independent of the device language.
            samsungDevice = manufacturer.toLowerCase(Locale.ENGLISH).contains("samsung");
        }

        return samsungDevice;
    }

    public static boolean isVipEnabled(Context context) {
        // The default preferences are wrapped in EncryptedSharedPreferences, and the flag is read
        // through that wrapper, defaulting to false when unset.
        EncryptedSharedPreferences sharedPreferences = new EncryptedSharedPreferences(context, PreferenceManager.getDefaultSharedPreferences(context));
        String prefVip1 = context.getResources().getString(ResourceIds.pref_vip1);
        return sharedPreferences.getBoolean(prefVip1, false);
    }
}
