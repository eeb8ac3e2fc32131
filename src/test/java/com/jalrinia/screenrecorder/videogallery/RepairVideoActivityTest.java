/*
 * Checks that RepairVideoActivity rebuilds a recording whose movie box is missing, and that
 * RecordingFiles exports into a storage tree. Each repair test first makes real MP4 files with
 * ffmpeg in a temporary folder. It truncates the broken one at its movie box, then drives the
 * activity's repair button and warning dialog through Robolectric. Most tests wait until the
 * activity's repairRunning flag drops before reading its status text, output file and
 * notification. The cancel test instead queues the background task and runs it by hand, so it
 * controls when the repair finishes relative to the cancel click.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.helper.RecordingFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repairs recordings made with Debian's ffmpeg and cut before their movie box. */
@RunWith(RobolectricTestRunner.class)
public class RepairVideoActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void treeExportCopiesTheFileAndReportsOneTheTreeRefuses() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        File tree = folder.newFolder("tree");
        // The output tree preference holds the tree URI that FolderDocumentsProvider builds for
        // the folder, so the export goes through that provider and not straight to a path.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(ResourceIds.pref_output_directory_uri),
                FolderDocumentsProvider.treeOf(tree).toString()).commit();
        File clip = Videos.video(folder.getRoot(), "clip.mp4", 1);
        assertTrue(RecordingFiles.exportRecording(app, clip.getPath(), "/any/clip.mp4", true, true));
        // Equal lengths show that the whole recording was copied into the tree under the name
        // clip.mp4.
        assertEquals(clip.length(), new File(tree, "clip.mp4").length());
        // the tree has a clip.mp4 now, so its provider refuses to create another
        assertFalse(RecordingFiles.exportRecording(app, clip.getPath(), "/any/clip.mp4", true, true));
    }

    @Test
    public void cutRecordingIsRebuiltFromReference() throws Exception
    {
        // The same repair runs once with an AAC track and once with video alone, so both one-track
        // and two-track rebuilds are covered.
        for (boolean audio : new boolean[]{true, false})
        {
            File dir = folder.newFolder();
            // Lies next to the broken file, where the repair looks for a healthy recording to take
            // track settings from.
            record(new File(dir, "reference.mp4"), audio, "libx264", 2);
            File broken = record(new File(dir, "broken.mp4"), audio, "libx264", 4);
            // Frames are counted before the cut, while the movie box still lets ffprobe read the
            // file, to give the target that the repaired copy must nearly reach.
            int videoFrames = frames(broken, "v");
            int audioFrames = audio ? frames(broken, "a") : 0;
            cut(broken);

            RepairVideoActivity activity = repair(broken);
            assertEquals(activity.getString(ResourceIds.repair_status_success), activity.statusText.getText().toString());
            File fixed = new File(dir, "broken_fixed.mp4");
            IsoFile isoFile = new IsoFile(fixed.getPath());
            assertNotNull(isoFile.getMovieBox());
            // One track box per stream is expected: 2 with audio, 1 without.
            assertEquals(audio ? 2 : 1, isoFile.getMovieBox().getBoxes(TrackBox.class).size());
            isoFile.close();
            // One frame of slack: at 15 fps, 4 s gives 60 frames, so 59 still passes. Without
            // audio both counts are 0 and the audio check below holds trivially (0 >= -2).
            assertTrue(videoFrames + " " + frames(fixed, "v"), frames(fixed, "v") >= videoFrames - 1);
            assertTrue(audioFrames + " " + frames(fixed, "a"), frames(fixed, "a") >= audioFrames - 2);
            NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Exactly one notification is posted when the repair ends.
            assertEquals(1, shadowOf(notifications).size());
            activity.finish();
            // The result tells the gallery to reload its list, which it does on a "refresh" extra.
            assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("refresh", false));
        }
    }

    @Test
    public void missingOrUnusableReferenceIsReported() throws Exception
    {
        File dir = folder.newFolder();
        File broken = record(new File(dir, "broken.mp4"), true, "libx264", 2);
        // This folder holds no other recording, so the repair has no reference and reports that it
        // cannot repair.
        cut(broken);
        RepairVideoActivity activity = repair(broken);
        assertEquals(activity.getString(ResourceIds.repair_status_cannot_repair), activity.statusText.getText().toString());

        // a healthy recording whose video is not H.264 gives no track description for the samples
        record(new File(dir, "mpeg4.mp4"), true, "mpeg4", 2);
        // The same broken file is repaired again, now with the MPEG-4 recording in its folder; the
        // test relies on the activity picking it as the reference.
        activity = repair(broken);
        assertEquals(activity.getString(ResourceIds.repair_status_failed), activity.statusText.getText().toString());
        assertEquals(activity.getString(ResourceIds.repair_status_reference_error), activity.referenceStatusText.getText().toString());
        assertTrue(activity.referenceButton.isEnabled());
        // A failed repair leaves no output file behind.
        assertFalse(new File(dir, "broken_fixed.mp4").exists());
    }

    @Test
    public void cancelRemovesPartialOutputAndResetsScreen() throws Exception
    {
        File dir = folder.newFolder();
        record(new File(dir, "reference.mp4"), true, "libx264", 2);
        File broken = record(new File(dir, "broken.mp4"), true, "libx264", 4);
        cut(broken);
        List<Runnable> queued = new ArrayList<>();
        // Background AsyncTasks are added to this list instead of running, so the repair starts
        // only when the test calls run.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        RepairVideoActivity activity = start(broken);
        activity.onBackPressed();
        // Back during a repair asks for confirmation instead of closing the screen.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the repair gets to its end before the main thread handles the cancel click
        queued.get(0).run();
        // The output exists at this point, so the cancel must delete a finished file, not just
        // stop writing.
        assertTrue(new File(dir, "broken_fixed.mp4").exists());
        Videos.waitFor(() -> !activity.repairRunning);
        assertEquals(activity.getString(ResourceIds.repair_status_cancel), activity.statusText.getText().toString());
        // The cancel deleted the output that the repair had already written.
        assertFalse(new File(dir, "broken_fixed.mp4").exists());
        assertTrue(activity.repairButton.isEnabled());
    }

    /** Starts the screen as the gallery's repair button does, and confirms the repair warning. */
    private static RepairVideoActivity start(File broken)
    {
        // The extras match what the gallery sends: the path of the broken file, with UseUri false
        // so it is read as a plain path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairVideoActivity.class)
                .putExtra("file path", broken.getPath()).putExtra("UseUri", false);
        RepairVideoActivity activity = Robolectric.buildActivity(RepairVideoActivity.class, intent).setup().get();
        activity.findViewById(ViewIds.btn_repair).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main thread by the clicks, so the repair has been handed to
        // the background before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Starts a repair and blocks in Videos.waitFor until repairRunning is false, so callers can
     * read the final state.
     */
    private static RepairVideoActivity repair(File broken) throws InterruptedException
    {
        RepairVideoActivity activity = start(broken);
        Videos.waitFor(() -> !activity.repairRunning);
        return activity;
    }

    /** A recording with the movie box written last: test pattern, with a tone when audio. */
    private static File record(File file, boolean audio, String codec, int seconds) throws Exception
    {
        // A 160x120 test pattern at 15 frames per second.
        List<String> command = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=160x120:rate=15"));
        if (audio)
        {
            command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-c:a", "aac", "-ac", "2"));
        }
        // -t caps the length in seconds. -bf 0 turns off B-frames, so the video samples are stored
        // in display order.
        command.addAll(Arrays.asList("-t", String.valueOf(seconds), "-c:v", codec, "-pix_fmt", "yuv420p", "-bf", "0"));
        return Videos.ffmpeg(file, command.toArray(new String[0]));
    }

    /** Decoded frames of the first video ("v") or audio ("a") stream, 0 when there is none. */
    private static int frames(File file, String stream) throws Exception
    {
        String frames = Videos.ffprobe(file.getPath(), "-count_frames", "-select_streams", stream + ":0", "-show_entries", "stream=nb_read_frames");
        // An empty answer means the stream does not exist. Example: frames(file, "a") on a
        // video-only recording returns 0.
        return frames.isEmpty() ? 0 : Integer.parseInt(frames);
    }

    /** Cuts the file where its movie box starts, as a recording stopped before it was finished. */
    private static void cut(File file) throws Exception
    {
        // The file must hold a top-level movie box. Otherwise the walk reads past the end and
        // readInt throws EOFException.
        try (RandomAccessFile data = new RandomAccessFile(file, "rw"))
        {
            long box = 0;
            while (true)
            {
                data.seek(box);
                // Each top-level box starts with a 4-byte big-endian size that covers the whole
                // box, followed by its 4-byte type.
                int size = data.readInt();
                if (data.readInt() == 0x6d6f6f76)
                {
                    // Truncating at the box's own offset drops the movie box and everything after
                    // it, leaving the header and media data.
                    data.setLength(box);
                    return;
                }
                // Jumps to the next top-level box. Example: a 32-byte first box puts the next box
                // header at offset 32.
                box += size;
            }
        }
    }
}
