/*
 * Robolectric tests for the GIF screen. Setup renders a 3 s test clip with ffmpeg and registers
 * its 30 frames with the shadow metadata retriever. AsyncTasks are queued in a list instead of
 * being run, so each test decides when the conversion's background work happens: it removes and
 * runs the first queued Runnable, then idles the main looper so the results reach the screen. An
 * empty queue is how a test shows that no conversion started. The tests cover a GIF made from a
 * dragged range, the warning over 20 seconds with a cancelled conversion, and the purchase,
 * plug-in and update prompts.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalrinia.azplugin.PluginHost;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.preferences.IabTableActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateGifActivityTest
{
    /**
     * Holds the clip, its numbered frame PNGs and any GIF written next to the video, which gifs()
     * finds by its extension.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Runnables handed to AsyncTask's executor stay here until a test runs them.
     */
    private final List<Runnable> background = new ArrayList<>();
    private File video;

    @Before
    public void setUp() throws Exception
    {
        // Capturing rather than executing means background work runs only at a later
        // background.remove(0).run().
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // a 3 s, 160x90, 10 fps video and its frames, served as the retriever's frames
        video = Videos.ffmpeg(new File(tmp.getRoot(), "clip.mp4"), "-f", "lavfi", "-i", "testsrc=size=160x90:rate=10:duration=3", "-pix_fmt", "yuv420p");
        // ffmpeg numbers pattern outputs from 1, so 3 s at 10 fps gives f01.png to f30.png.
        Videos.ffmpeg(new File(tmp.getRoot(), "f%02d.png"), "-i", video.getPath());
        // Retriever times are in microseconds: frame i sits at (i - 1) * 100 000 µs, so f01 is at
        // 0 and f30 at 2 900 000 µs, one frame every 100 ms.
        for (int i = 1; i <= 30; i++)
        {
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), (i - 1) * 100_000L,
                    BitmapFactory.decodeFile(new File(tmp.getRoot(), String.format("f%02d.png", i)).getPath()));
        }
        Videos.seed(video.getPath(), 160, 90, 3000);
    }

    /**
     * setup() drives create, start and resume, and idle() then drains work the screen posted so
     * the assertions see a settled screen.
     */
    private CreateGifActivity open()
    {
        Intent intent = new Intent(app, CreateGifActivity.class).putExtra("file path", video.getPath()).putExtra("UseUri", false);
        CreateGifActivity activity = Robolectric.buildActivity(CreateGifActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down, move and up share one timestamp and the bar's vertical middle, so one call is a whole
     * drag from fromX to toX.
     */
    private static void drag(View bar, float fromX, float toX)
    {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private File[] gifs()
    {
        return tmp.getRoot().listFiles((dir, name) -> name.endsWith(".gif"));
    }

    @Test
    public void makesGifOfTheChosenRangeNextToTheVideo() throws Exception
    {
        Videos.purchase();
        PluginHost.install();
        CreateGifActivity activity = open();
        // the range: both thumbs dragged inwards
        View bar = activity.rangeSeekBar;
        // The left thumb moves to a sixth of the width and the right thumb from the end to 80 %.
        // The assertion below only checks loose bounds in milliseconds, not exact values.
        drag(bar, 0, bar.getWidth() / 6f);
        drag(bar, bar.getWidth(), bar.getWidth() * 0.8f);
        int start = activity.rangeSeekBar.getSelectedMinValue(), end = activity.rangeSeekBar.getSelectedMaxValue();
        assertTrue(start + "-" + end, start > 200 && end < 2700);
        // The duration label is the span in seconds with one decimal: start 500 and end 2400 give
        // "1.9s". String.format uses the default locale, as the screen's text must.
        assertEquals(String.format("%.1fs", (end - start) / 1000f), activity.<android.widget.TextView>findViewById(ViewIds.duration_value).getText().toString());
        // start and end are milliseconds and retriever times are microseconds, hence * 1000. A
        // step of 200 000 µs is 200 ms, or 5 fps, so every time a 5 fps extraction from the range
        // start asks for has a frame.
        for (long t = start * 1000L; t <= end * 1000L; t += 200_000)  // frames at 5 fps from the range start
        {
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), t, BitmapFactory.decodeFile(new File(tmp.getRoot(), "f15.png").getPath()));
        }
        // With these settings the size label reads "80 px", half the clip's 160 px width. The test
        // checks that label, not how progress maps to size.
        activity.fpsSeekBar.setProgress(5);
        activity.sizeSeekBar.setProgress(5);
        activity.loopSeekBar.setProgress(1);
        assertEquals("80 px", activity.sizeText.getText().toString());
        activity.findViewById(ViewIds.btn_gif).performClick();
        // Runs the single queued conversion task; idle() then delivers what it posts back to the
        // main thread.
        background.remove(0).run();
        idle();

        File[] gifs = gifs();
        assertEquals(1, gifs.length);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gifs[0]));
        // One frame per 200 ms of range, by integer division: 1900 ms gives 9 frames.
        assertEquals((end - start) / 200, reader.getNumImages(true));
        assertEquals(80, reader.getWidth(0));
        // 80 px wide keeps the clip's 16:9 shape, so 90 * 80 / 160 = 45 px high.
        assertEquals(45, reader.getHeight(0));
        IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
        IIOMetadataNode loop = (IIOMetadataNode) root.getElementsByTagName("ApplicationExtension").item(0);
        assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
        // In the NETSCAPE extension's data, byte 0 is the sub-block id and bytes 1 and 2 hold the
        // little-endian loop count.
        byte[] repeat = (byte[]) loop.getUserObject();
        assertEquals(0, repeat[1] | repeat[2]);  // loops forever
        // GIF delay time is in hundredths of a second, so 20 is 200 ms per frame, matching 5 fps.
        assertEquals("20", ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));

        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // Going back after a conversion returns RESULT_OK with refresh set, which tells the caller
        // to reload.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void cancelsARunningConversionAndWarnsOver20Seconds() throws Exception
    {
        // The duration metadata becomes 30 000 ms, so the initial full range is over 20 s.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        Videos.purchase();
        PluginHost.install();
        CreateGifActivity activity = open();
        // With the full 30 s range, the click only shows the toast, and the empty queue shows no
        // task was started.
        activity.findViewById(ViewIds.btn_gif).performClick();
        assertEquals(app.getString(ResourceIds.toast_export_gif_20s), ShadowToast.getTextOfLatestToast());
        assertTrue(background.isEmpty());

        // The right thumb goes to a twentieth of the width: 30 000 / 20 = 1 500 ms, under the
        // limit.
        drag(activity.rangeSeekBar, activity.rangeSeekBar.getWidth(), activity.rangeSeekBar.getWidth() / 20f);
        activity.findViewById(ViewIds.btn_gif).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling through the progress dialog before the queued task runs makes the later run
        // end with the cancelled toast and no GIF.
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        background.remove(0).run();
        idle();
        assertEquals(app.getString(ResourceIds.toast_converting_was_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals(0, gifs().length);
    }

    @Test
    public void offersThePurchaseThenThePlugin()
    {
        // With no purchase recorded, the click shows the purchase dialog, and its positive button
        // starts IabTableActivity for a result.
        CreateGifActivity activity = open();
        activity.findViewById(ViewIds.btn_gif).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(IabTableActivity.class.getName(), purchase.getComponent().getClassName());
        assertTrue(background.isEmpty());

        // bought, but no plug-in on the device: the plug-in dialog leads to its store page
        Videos.purchase();
        // Once the purchase is recorded, a RESULT_OK result leads to the plug-in dialog, because
        // no plug-in was installed in this test.
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, null);
        idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("dialogPlugin"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The plug-in dialog's positive button opens the store page, broadcasts "exit app" and
        // finishes the screen.
        assertEquals("market://details?id=com.jalrinia.azplugin", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("exit app", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());

        // a plug-in too old for the version check: the update dialog, and no conversion
        PluginHost.install().version = 0;
        activity = open();
        activity.findViewById(ViewIds.btn_gif).performClick();
        idle();
        assertEquals(app.getString(ResourceIds.dialog_update_plugin_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(background.isEmpty());
    }
}
