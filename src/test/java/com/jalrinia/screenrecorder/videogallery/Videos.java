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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test media made with Debian's ffmpeg, the device's side of playing it (metadata, player, surface, storage), and the purchase. */
public class Videos
{
    /** Runs ffmpeg with the given inputs and options, writing out. */
    static File ffmpeg(File out, String... args) throws Exception
    {
        // "-v error" prints only errors, and "-y" overwrites an existing output. ffmpeg takes the
        // output path last.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        command.add(out.getPath());
        // A nonzero exit fails the test. ffmpeg's errors show in the test output.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return out;
    }

    /** ffprobe's answer for the given options, e.g. "-show_entries", "format=duration"; empty when there is none. */
    static String ffprobe(String path, String... options) throws Exception
    {
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-of", "csv=p=0"));
        command.addAll(Arrays.asList(options));
        command.add(path);
        Process p = new ProcessBuilder(command).start();
        // The whole output is read before waitFor, so a full pipe cannot block ffprobe. "csv=p=0"
        // prints the bare value.
        String value = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return value;
    }

    /** ffprobe's value of one entry of the video stream or the file, e.g. "format=duration" or "stream=width". */
    static double probe(String path, String entry) throws Exception
    {
        // An empty answer makes parseDouble throw NumberFormatException.
        return Double.parseDouble(ffprobe(path, "-select_streams", "v:0", "-show_entries", entry));
    }

    /** Tells the metadata retriever the video's size and length. */
    static void seed(String path, int width, int height, int ms)
    {
        // The retriever's metadata is keyed by this path string.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
    }

    /** An MP4 of width x height with sound, seconds long, a keyframe every second, in the external storage; its metadata is seeded. */
    static String make(String name, int width, int height, int seconds) throws Exception
    {
        File out = new File(Environment.getExternalStorageDirectory(), name);
        out.getParentFile().mkdirs();
        // "-g 25" at 25 frames a second puts a keyframe every second. The sine input gives the
        // sound track.
        String path = ffmpeg(out, "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=25", "-f", "lavfi", "-i", "sine",
                "-t", "" + seconds, "-c:v", "libx264", "-g", "25", "-pix_fmt", "yuv420p", "-c:a", "aac").getPath();
        // Seeds the measured length rather than seconds * 1000, e.g. 2.0 from ffprobe gives 2000
        // ms.
        seed(path, width, height, (int) (probe(path, "format=duration") * 1000));
        // Registers block counts for the storage so a free-space check on it has figures to read.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        return path;
    }

    /** A silent 160x90 MP4 of the given length, known to the metadata retriever and the media player. */
    static File video(File dir, String name, int seconds) throws Exception
    {
        File video = ffmpeg(new File(dir, name), "-f", "lavfi", "-i", "testsrc=size=160x90:rate=10",
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p");
        // Seeded with seconds * 1000, e.g. 3 s gives 3000 ms, which the gallery shows as "00:03".
        seed(video.getPath(), 160, 90, seconds * 1000);
        // The player also gets the length, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return video;
    }

    /** The device id that keys the encryption of the purchase (8 characters: the desktop cipher takes only an 8-byte salt). */
    public static void deviceId()
    {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
    }

    /** What the purchase flow's success writes (PurchaseFinishedListener): the encrypted pref_vip1. */
    public static void purchase()
    {
        deviceId();
        Context context = RuntimeEnvironment.getApplication();
        new EncryptedSharedPreferences(context, PreferenceManager.getDefaultSharedPreferences(context)).edit()
                .putBoolean(context.getString(ResourceIds.pref_vip1), true).commit();
    }

    /** The player reporting the video's size to its view, which then lays itself out to the video's shape. */
    static void showVideo(VideoView view, int width, int height)
    {
        // No real player runs, so the size it would report is set straight into the view's fields.
        ReflectionHelpers.setField(view, "mVideoWidth", width);
        ReflectionHelpers.setField(view, "mVideoHeight", height);
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, a minute at the most (background tasks post their results there). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // 6000 rounds of 10 ms is a minute. Each round idles the main looper so results posted
        // there run.
        for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test when the minute runs out with the condition still false.
        assertTrue(condition.getAsBoolean());
    }
}
