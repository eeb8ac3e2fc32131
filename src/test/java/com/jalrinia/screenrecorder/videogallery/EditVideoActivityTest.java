/*
 * Robolectric tests for the video editor. open starts the screen from an intent and drains the
 * main looper. choose sets the range bar by fractions of the clip. export clicks a button, waits
 * for a notification and probes the output's duration. The tests check playback and the range bar,
 * trimming with little storage and with or without the plug-in, and cutting parts out, with stray
 * part files and with an unusable plug-in folder. They also check the tool tiles and their
 * results, and the purchase, plug-in and control-bar paths on leaving.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.jalrinia.azplugin.PluginHost;
import com.jalrinia.screenrecorder.RecordService;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.preferences.IabTableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest
{
    static EditVideoActivity open(Intent intent)
    {
        // setup() runs the screen to resumed, and idling afterwards lets posted work finish before
        // the caller looks at it.
        EditVideoActivity activity = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static EditVideoActivity open(String path)
    {
        // The path goes in under "file path trim", the key the tool tests below also expect for
        // this screen.
        return open(new Intent().putExtra("file path trim", path));
    }

    /** Exports with the button and waits for the result notification; returns the output's duration. */
    static double export(EditVideoActivity activity, int button) throws Exception
    {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing notifications first means the wait below ends only on a notification posted by
        // this export.
        notifications.cancelAll();
        activity.findViewById(button).performClick();
        Videos.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // The output name must end in three underscore-separated two-digit groups before .mp4.
        assertTrue(EditVideoActivity.outputPath.matches(".*_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        // Leaving the screen must set a refresh result, so the gallery reloads after an export.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("refresh", false));
        // The duration comes from the probe's format=duration field, in seconds.
        return Videos.probe(EditVideoActivity.outputPath, "format=duration");
    }

    static void choose(EditVideoActivity activity, double min, double max)
    {
        // The maximum goes to 1 first, so the new minimum is never set above a maximum left from
        // an earlier range. For example, after 0.2–0.4 a minimum of 0.6 would otherwise meet a
        // maximum of 0.4.
        activity.rangeSeekBar.setNormalizedMaxValue(1);
        activity.rangeSeekBar.setNormalizedMinValue(min);
        activity.rangeSeekBar.setNormalizedMaxValue(max);
    }

    @Test
    public void opensWithVideoInfoPlaybackAndRangeBar() throws Exception
    {
        String path = Videos.make("clip.mp4", 320, 240, 4);
        EditVideoActivity activity = open(path);
        // Seconds become milliseconds; on opening, the bar's maximum is the whole clip.
        int duration = (int) (Videos.probe(path, "format=duration") * 1000);
        assertEquals(duration, (int) activity.rangeSeekBar.getSelectedMaxValue());
        assertEquals(path, shadowOf(activity.videoView).getVideoPath());

        activity.videoView.start();
        activity.videoView.seekTo(2500);
        // After a second on the looper, the indicator shows the player's position, which stays at
        // the 2500 ms seek in the shadow.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2500, activity.rangeSeekBar.getIndicatorValue());

        // dragging the left thumb to the middle selects from there and seeks the video to it
        RangeSeekBar bar = activity.rangeSeekBar;
        // ACTION_DOWN at x = 0 grabs the left thumb, and ACTION_UP at half width drops it there,
        // with no move event between.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10, 0));
        // The selection should land near half the duration, within a tenth of it.
        assertEquals(duration / 2, (int) bar.getSelectedMinValue(), duration / 10);
        // Moving the start thumb also seeks the video to the new start.
        assertEquals((int) bar.getSelectedMinValue(), activity.videoView.getCurrentPosition());
    }

    @Test
    public void trimExportsTheChosenRange() throws Exception
    {
        Videos.purchase();
        String path = Videos.make("clip.mp4", 320, 240, 4);
        // The StatFs values are block count, free and available blocks. With only 10 free,
        // trimming shows the "lackmemory" dialog instead of exporting.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        EditVideoActivity activity = open(path);
        activity.findViewById(ViewIds.btn_video_edit_trim).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("lackmemory"));

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // One pass without the plug-in and one with it. pluginReady follows the install, and each
        // pass exports 0.25–0.75 of a 4 s clip, 2 s within 1 s.
        for (boolean plugin : new boolean[] {false, true})
        {
            if (plugin)
            {
                PluginHost.install();
            }
            activity = open(path);
            assertEquals(plugin, activity.pluginReady);
            choose(activity, 0.25, 0.75);
            assertEquals(2.0, export(activity, ViewIds.btn_video_edit_trim), 1.0);
        }
    }

    @Test
    public void cutOutPartsJoinsTheKeptParts() throws Exception
    {
        Videos.purchase();
        String path = Videos.make("cut.mp4", 320, 240, 5);
        for (boolean plugin : new boolean[] {false, true})
        {
            if (plugin)
            {
                PluginHost.install();
                // a part left over from an earlier run must not be joined in
                File stray = new File(Environment.getExternalStorageDirectory(), ".AzPlugin/Part7.mp4");
                stray.getParentFile().mkdirs();
                Files.copy(new File(path).toPath(), stray.toPath());
            }
            EditVideoActivity activity = open(path);
            activity.findViewById(ViewIds.layout_menu_delete).performClick();
            assertEquals(View.VISIBLE, activity.deleteLayout.getVisibility());
            assertEquals(View.INVISIBLE, activity.trimLayout.getVisibility());
            // Each range is chosen and added with btn_select. The ranges are 60–80 %, 20–40 % and
            // 0–10 % of the clip.
            for (double[] part : new double[][] {{0.6, 0.8}, {0.2, 0.4}, {0, 0.1}})
            {
                choose(activity, part[0], part[1]);
                activity.findViewById(ViewIds.btn_select).performClick();
            }
            activity.findViewById(ViewIds.btn_back).performClick();
            assertEquals(2, activity.selectedCount);
            // kept: 0-1 s, 2-3 s and 4-5 s
            assertEquals(3.0, export(activity, ViewIds.btn_ok), 1.0);
        }
    }

    @Test
    public void cutOutPartsInTheStorageRootLeavesItsOtherFiles() throws Exception
    {
        Videos.purchase();
        PluginHost.install();
        String path = Videos.make("cut.mp4", 320, 240, 3);
        File root = Environment.getExternalStorageDirectory();
        // the plug-in folder cannot be made (a broken link holds its name), so the parts go to the storage root
        Files.createSymbolicLink(new File(root, ".AzPlugin").toPath(), new File(root, "gone/.AzPlugin").toPath());
        EditVideoActivity activity = open(path);
        activity.findViewById(ViewIds.layout_menu_delete).performClick();
        choose(activity, 0.4, 0.6);
        activity.findViewById(ViewIds.btn_select).performClick();
        // Cutting 0.4–0.6 of 3 s, that is 1.2–1.8 s, leaves 2.4 s.
        assertEquals(2.4, export(activity, ViewIds.btn_ok), 1.0);
        assertTrue(new File(path).exists());
        // The source clip survives, and no part file is left in the storage root.
        assertFalse(new File(root, "Part0.mp4").exists());
    }

    @Test
    public void toolsMenuOpensTheToolsAndTakesTheirRefresh() throws Exception
    {
        String path = Videos.make("clip.mp4", 320, 240, 1);
        EditVideoActivity activity = open(path);
        ShadowActivity shadow = shadowOf(activity);
        // Parallel arrays hold the tile, the screen it must start and the extra key that carries
        // the path. Request codes run from 3 to 6, currentMenu shows the open tool, and a result
        // resets it to 1.
        int[] tiles = {ViewIds.layout_menu_crop, ViewIds.layout_menu_gif, ViewIds.layout_menu_replace_audio, ViewIds.layout_menu_extract_frame};
        Class<?>[] screens = {ActivityCropVideo.class, CreateGifActivity.class, ReplaceAudioActivity.class, FrameExtractorActivity.class};
        String[] pathKeys = {"file path trim", "file path", "file path trim", "filePath"};
        for (int i = 0; i < tiles.length; i++)
        {
            activity.findViewById(tiles[i]).performClick();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(i + 3, started.requestCode);
            assertEquals(path, started.intent.getStringExtra(pathKeys[i]));
            assertEquals(i + 3, activity.currentMenu);
            // Only the first result carries refresh true, yet going back afterwards still reports
            // refresh, so one refreshing result is enough.
            shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("refresh", i == 0));
            assertEquals(1, activity.currentMenu);
        }
        activity.onBackPressed();
        assertTrue(shadow.getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void purchaseAndPluginPrompts() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        String path = Videos.make("clip.mp4", 320, 240, 1);
        EditVideoActivity activity = open(path);
        activity.findViewById(ViewIds.btn_video_edit_trim).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without a purchase, trimming shows the pro dialog, whose positive button starts the
        // purchase screen with request code 882.
        assertEquals(app.getString(ResourceIds.dialog_tutorial_title_pro), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IabTableActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(882, purchase.requestCode);

        Videos.purchase();
        // After a purchase but with no plug-in installed, the plug-in dialog appears on opening,
        // and the menu shows the install action.
        activity = open(path);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(ResourceIds.dialog_az_plugin_title), shadowOf(dialog).getTitle().toString());
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(ViewIds.action_install_plugin).isVisible());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.jalrinia.azplugin", shadowOf(activity).getNextStartedActivity().getDataString());
        // Going to the store finishes the screen without setting a result intent.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());

        // opened from the saved-recording notification: back brings the control bar back
        activity = open(new Intent().putExtra("file path trim", path).putExtra("class name", "RecordService"));
        activity.onBackPressed();
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RecordService.class.getName(), command.getComponent().getClassName());
        assertEquals("show controlbar", command.getStringExtra("command"));
        assertNull(shadowOf(activity).getResultIntent());
        // The screen must not end up finishing with RESULT_OK.
        assertFalse(activity.isFinishing() && shadowOf(activity).getResultCode() == Activity.RESULT_OK);
    }
}
