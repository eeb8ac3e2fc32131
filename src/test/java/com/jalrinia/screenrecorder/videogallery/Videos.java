package com.jalrinia.screenrecorder.videogallery;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.VideoView;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.preferences.EncryptedSharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test MP4s made with ffmpeg, and the device's side of playing them (metadata, player, surface, storage). */
class Videos
{
    /** An MP4 of width x height with sound, seconds long, a keyframe every second; its metadata is seeded. */
    static String make(String name, int width, int height, int seconds) throws Exception
    {
        File out = new File(Environment.getExternalStorageDirectory(), name);
        out.getParentFile().mkdirs();
        String size = width + "x" + height;
        assertTrue(new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25",
                "-f", "lavfi", "-i", "sine", "-t", "" + seconds, "-c:v", "libx264", "-g", "25", "-pix_fmt", "yuv420p",
                "-c:a", "aac", out.getPath()).inheritIO().start().waitFor() == 0);
        String path = out.getPath();
        int ms = (int) (probe(path, "format=duration") * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        return path;
    }

    /** ffprobe's value of one entry, e.g. "format=duration" or "stream=width" of the video stream. */
    static double probe(String path, String entry) throws Exception
    {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "csv=p=0", path).start();
        String value = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Double.parseDouble(value);
    }

    /** What the purchase flow's success writes: the encrypted pref_vip1. */
    static void purchase()
    {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
        new EncryptedSharedPreferences(context, PreferenceManager.getDefaultSharedPreferences(context)).edit()
                .putBoolean(context.getString(ResourceIds.pref_vip1), true).commit();
    }

    /** The player reporting the video's size to its view, which then lays itself out to the video's shape. */
    static void showVideo(VideoView view, int width, int height)
    {
        ReflectionHelpers.setField(view, "mVideoWidth", width);
        ReflectionHelpers.setField(view, "mVideoHeight", height);
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
