/*
 * Tests the crop screen: dragging the crop box, cropping through the plugin, the notices for a
 * missing or outdated plugin and for low space, and how those notices and the crop limits survive
 * restarts and screen turns. open() starts the activity with the video path under the extra "file
 * path trim", idles the main looper and then gives the video view the video's size through
 * Videos.showVideo. restart() saves state into a Bundle and builds a new activity with the same
 * intent. The qualifiers fix a 640x800 dp screen at mdpi, so dp and pixel values match.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrinia.azplugin.FfmpegPluginService;
import com.jalrinia.azplugin.PluginHost;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.helper.FfmpegClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h800dp-mdpi")
public class ActivityCropVideoTest
{
    static ActivityCropVideo open(String path)
    {
        ActivityCropVideo activity = Robolectric.buildActivity(ActivityCropVideo.class,
                new Intent().putExtra("file path trim", path)).setup().get();
        shadowOf(getMainLooper()).idle();
        // Called after the looper idles, with the video's own size, before any crop box is read.
        Videos.showVideo(activity.videoView, 800, 450);
        return activity;
    }

    static String shownDialogTitle()
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog was created or the latest one is no longer showing.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
    }

    static void touch(View view, int action, int x, int y)
    {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void cropsTheChosenBoxThroughThePlugin() throws Exception
    {
        PluginHost.install();
        ActivityCropVideo activity = open(Videos.make("wide.mp4", 800, 450, 3));
        // the video (800x450) is shown at 640x360; drag the box's bottom right corner from 200x200 to 320x240
        View main = activity.findViewById(ViewIds.layout_main);
        int x = activity.cropPoints[3].x, y = activity.cropPoints[3].y;
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        touch(main, MotionEvent.ACTION_MOVE, x + 120, y + 40);
        touch(main, MotionEvent.ACTION_UP, x + 120, y + 40);
        // The box is 320x240 on a video drawn at 640/800 of its size, so the real size is 320 ×
        // 1.25 = 400 by 240 × 1.25 = 300.
        assertEquals("400 x 300", activity.croppedSizeText.getText().toString());
        assertEquals(275, activity.cropX);
        assertEquals(100, activity.cropY);
        ((SeekBar) activity.findViewById(ViewIds.seekbar_quality)).setProgress(8);

        activity.findViewById(ViewIds.btn_cropvideo).performClick();
        assertNotNull(activity.progressDialog);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Blocks until at least one notification is posted; the output file is checked after that.
        Videos.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // The output keeps the source's base name followed by three two-digit groups.
        assertTrue(activity.outputPath.matches(".*/wide_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        assertEquals(400, Videos.probe(activity.outputPath, "stream=width"), 0);
        assertEquals(300, Videos.probe(activity.outputPath, "stream=height"), 0);
        assertTrue(activity.pluginClient.getProgressLine().contains("time="));
        activity.onBackPressed();
        // Leaving the screen after a crop returns a result asking the caller to refresh.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void turningTheScreenCentresTheCropLimitsOnTheVideoAgain() throws Exception
    {
        // a 500x300 video fits the container both ways, so its view keeps its size when the screen turns
        ActivityController<ActivityCropVideo> controller = Robolectric.buildActivity(ActivityCropVideo.class,
                new Intent().putExtra("file path trim", Videos.make("small.mp4", 500, 300, 1))).setup();
        ActivityCropVideo activity = controller.get();
        Videos.showVideo(activity.videoView, 500, 300);
        // (640 - 500) / 2 = 70 in the 640x577 container.
        assertEquals(70, activity.cropLeft);  // in the 640x577 container
        RuntimeEnvironment.setQualifiers("w800dp-h640dp");
        controller.configurationChange(activity.getResources().getConfiguration());
        shadowOf(getMainLooper()).idle();
        // the container is now 800x417
        assertEquals("150,58,650,358", activity.cropLeft + "," + activity.cropTop + "," + activity.cropRight + "," + activity.cropBottom);
        // The overlay holds one child after the change, so rebuilding the limits does not add a
        // second.
        assertEquals(1, ((ViewGroup) activity.findViewById(ViewIds.frame_overlay)).getChildCount());
    }

    @Test
    public void missingPluginOrSpaceStopsTheCrop() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        String path = Videos.make("wide.mp4", 800, 450, 1);
        ActivityCropVideo activity = open(path);
        // Without PluginHost.install() the screen opens the plugin notice at start.
        assertEquals(app.getString(ResourceIds.dialog_az_plugin_title), shownDialogTitle());

        PluginHost.install();
        // 100 blocks with only 10 free and available, so the space check before cropping fails.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        activity = open(path);
        activity.findViewById(ViewIds.btn_cropvideo).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("lackmemory"));
        // The crop flag stays false, so no crop was started.
        assertFalse(ActivityCropVideo.cropInProgress);
    }

    /** The screen started again from the state the system kept of it. */
    static ActivityCropVideo restart(ActivityController<ActivityCropVideo> crop)
    {
        Bundle state = new Bundle();
        crop.saveInstanceState(state);
        ActivityCropVideo restored = Robolectric.buildActivity(ActivityCropVideo.class, crop.getIntent()).setup(state).get();
        shadowOf(getMainLooper()).idle();
        return restored;
    }

    @Test
    public void pluginAndSpaceNoticesComeBackAfterARestart() throws Exception
    {
        Intent intent = new Intent().putExtra("file path trim", Videos.make("wide.mp4", 800, 450, 1));
        ActivityCropVideo restored = restart(Robolectric.buildActivity(ActivityCropVideo.class, intent).setup());
        // Every fragment the restored screen holds must be the plugin notice's dialog fragment.
        for (Fragment plugin : restored.getFragmentManager().getFragments())
        {
            assertEquals(restored.getString(ResourceIds.dialog_az_plugin_title),
                    shadowOf((AlertDialog) ((DialogFragment) plugin).getDialog()).getTitle().toString());
        }

        PluginHost.install();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        ActivityController<ActivityCropVideo> crop = Robolectric.buildActivity(ActivityCropVideo.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        Videos.showVideo(crop.get().videoView, 800, 450);
        crop.get().findViewById(ViewIds.btn_cropvideo).performClick();
        shadowOf(getMainLooper()).idle();
        // The text is read from the dialog shown before the restart, then compared with the
        // restored fragment's dialog.
        String message = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.text_warning_lack_memory_msg)).getText().toString();
        DialogFragment lack = (DialogFragment) restart(crop).getFragmentManager().findFragmentByTag("lackmemory");
        assertEquals(message, ((TextView) lack.getDialog().findViewById(ViewIds.text_warning_lack_memory_msg)).getText().toString());
    }

    @Test
    public void aNewPluginClientIsNotConnectedBeforeItConnects()
    {
        PluginHost.install();
        Context app = RuntimeEnvironment.getApplication();
        // A first client connects and the looper runs its connection, but the check uses a second,
        // new client.
        new FfmpegClient(app).connect(() -> { });
        shadowOf(getMainLooper()).idle();
        FfmpegClient client = new FfmpegClient(app);
        // The new client never called connect(), and its cropVideo returns 0.
        assertEquals(0, client.cropVideo("in.mp4", "out.mp4", 160, 90, 0, 0, 6));
    }

    @Test
    public void pluginVersionGate() throws Exception
    {
        Videos.purchase();
        FfmpegPluginService plugin = PluginHost.install();
        // An old plugin version: the edit screen still reports ready while the crop screen asks
        // for an update.
        plugin.version = 1;
        String path = Videos.make("wide.mp4", 800, 450, 1);
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class,
                new Intent().putExtra("file path trim", path)).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(editor.pluginReady);
        // The plugin recorded the application version 34 sent while the edit screen connected.
        assertEquals(34, plugin.appVersion);

        ActivityCropVideo crop = open(path);
        String update = crop.getString(ResourceIds.dialog_update_plugin_title);
        assertEquals(update, shownDialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        crop.findViewById(ViewIds.btn_cropvideo).performClick();
        shadowOf(getMainLooper()).idle();
        // After the notice is dismissed, pressing crop shows the update notice again instead of
        // cropping.
        assertEquals(update, shownDialogTitle());
    }
}
