/*
 * Robolectric tests for the frame-capture screen. open builds the screen for a 2 s clip, sets the
 * shadow player's video size, and hands the TextureView a surface by calling its listener
 * directly. capture seeks, clicks capture and reports one surface update, which completes the
 * capture. Because AsyncTasks run inline, every file write has finished when capture returns. The
 * tests check saved PNG frames and thumbnails, sharing and deleting through the frame dialog, the
 * dialog surviving recreation, and saving through a document tree.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameExtractorActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so a test can recreate the screen and check what comes back.
     */
    private ActivityController<FrameExtractorActivity> controller;
    private FrameExtractorActivity activity;
    /**
     * The surface handed to the TextureView, reused when capture reports a frame update.
     */
    private SurfaceTexture surface;

    @Before
    public void tasksRunInTurn()
    {
        // Running AsyncTasks on the calling thread makes each capture's save complete inside the
        // test's own calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the screen as the editor's frames tile does, and gives it the host's surface. */
    private File open(boolean useUriScheme) throws Exception
    {
        // The frames are expected in a folder named after the video without its extension; open
        // returns that folder for the tests.
        File video = Videos.video(folder.getRoot(), "clip.mp4", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameExtractorActivity.class)
                .putExtra("filePath", video.getPath()).putExtra("UseUriScheme", useUriScheme);
        controller = Robolectric.buildActivity(FrameExtractorActivity.class, intent).setup();
        activity = controller.get();
        // the player's video size (the shadow has no setter for it)
        ReflectionHelpers.setField(shadowOf(activity.player), "videoWidth", 160);
        ReflectionHelpers.setField(shadowOf(activity.player), "videoHeight", 90);
        shadowOf(Looper.getMainLooper()).idle();
        TextureView view = activity.findViewById(ViewIds.textureview_hana);
        // The view gets the surface, and the availability callback is called by hand with the
        // view's size.
        surface = new SurfaceTexture(0);
        view.setSurfaceTexture(surface);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        return new File(folder.getRoot(), "clip");
    }

    /** A capture click, then the next frame the host's TextureView shows. */
    private void capture(int positionMs)
    {
        activity.player.seekTo(positionMs);
        shadowOf(Looper.getMainLooper()).idle();
        // While the capture waits for a frame, the waiting circle shows. The update reported next
        // completes the capture and brings the button back.
        activity.findViewById(ViewIds.btn_capture).performClick();
        assertEquals(View.VISIBLE, activity.waitingCircle.getVisibility());
        ((TextureView) activity.findViewById(ViewIds.textureview_hana)).getSurfaceTextureListener().onSurfaceTextureUpdated(surface);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.captureButton.getVisibility());
    }

    @Test
    public void capturesAddPngFramesAndThumbnails() throws Exception
    {
        File frames = open(false);
        // Playback starts on opening, and the thumbnail strip starts empty.
        assertTrue(activity.player.isPlaying());
        assertEquals(0, activity.scrollView.getChildCount());

        capture(500);
        capture(1500);

        // Each capture adds one file and one thumbnail.
        String[] names = frames.list();
        assertEquals(2, names.length);
        assertEquals(2, activity.scrollView.getChildCount());
        BitmapFactory.Options png = new BitmapFactory.Options();
        png.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(frames, names[0]).getPath(), png);
        assertEquals("image/png", png.outMimeType);
        assertEquals(160, png.outWidth);  // the video's size, not the view's
        assertEquals(90, png.outHeight);
    }

    @Test
    public void frameDialogSharesAndDeletesTheShownFrame() throws Exception
    {
        File frames = open(false);
        capture(500);
        capture(1500);
        // A thumbnail's tag holds its frame's file name.
        View thumbnail = activity.scrollView.getChildAt(1);
        File shown = new File(frames, (String) thumbnail.getTag());

        thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FrameImageDialog dialog = (FrameImageDialog) activity.getFragmentManager().findFragmentByTag("Image");
        AlertDialog window = (AlertDialog) dialog.getDialog();
        assertEquals(shown.getName(), ((TextView) window.findViewById(ViewIds.text_nameimage)).getText().toString());

        window.findViewById(ViewIds.share_layout).performClick();
        // Sharing starts a chooser whose wrapped intent is ACTION_SEND with the frame's file URI
        // as the stream.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(shown), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting removes the file and its thumbnail and closes the dialog, leaving the other
        // frame's thumbnail.
        window.findViewById(ViewIds.delete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.exists());
        assertEquals(1, frames.list().length);
        assertEquals(1, activity.scrollView.getChildCount());
        assertFalse(shown.getName().equals(activity.scrollView.getChildAt(0).getTag()));
        assertFalse(window.isShowing());
    }

    @Test
    public void frameDialogComesBackWhenTheScreenIsRecreated() throws Exception
    {
        File frames = open(false);
        capture(500);
        String name = (String) activity.scrollView.getChildAt(0).getTag();
        activity.scrollView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment manager brings back the "Image" dialog after recreation, showing the same
        // frame, and deleting through it still updates the new screen's strip.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog window = (AlertDialog) ((FrameImageDialog) activity.getFragmentManager().findFragmentByTag("Image")).getDialog();
        assertEquals(name, ((TextView) window.findViewById(ViewIds.text_nameimage)).getText().toString());
        window.findViewById(ViewIds.delete_layout).performClick();
        assertFalse(new File(frames, name).exists());
        assertEquals(0, activity.scrollView.getChildCount());
    }

    @Test
    public void inTreeModeFramesGoIntoTheTreeFolderAndAreDeletedThere() throws Exception
    {
        // The tree URI goes into the output-directory preference, and open(true) sets
        // UseUriScheme, so frames are written through the provider.
        Uri tree = FolderDocumentsProvider.treeOf(folder.getRoot());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(ResourceIds.pref_output_directory_uri), tree.toString()).commit();
        File frames = open(true);
        capture(500);
        // The provider maps the tree to the temporary folder, so the frame still lands in the clip
        // folder on disk.
        assertEquals(1, frames.list().length);
        assertEquals(1, activity.scrollView.getChildCount());

        activity.scrollView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FrameImageDialog dialog = (FrameImageDialog) activity.getFragmentManager().findFragmentByTag("Image");
        dialog.getDialog().findViewById(ViewIds.delete_layout).performClick();
        // Deleting in tree mode removes the file and its thumbnail.
        assertEquals(0, frames.list().length);
        assertEquals(0, activity.scrollView.getChildCount());
    }
}
