/*
 * Drives VideoViewerActivity, the recordings gallery, under Robolectric with native graphics. fill
 * makes a folder of real MP4 files, a GIF, a truncated recording and a text file, and orders them
 * by modification time. open reaches the gallery the way a user does: it starts RecordService,
 * clicks the control bar overlay's folder button, and starts the activity that click launched.
 * Every way in ends in show, which waits until every file name has a loaded entry and keeps the
 * current activity and controller in the fields. The row, text, more, rename, delete and yes
 * helpers then act on the list's rows and dialogs.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinia.screenrecorder.MenuRes;
import com.jalrinia.screenrecorder.RecordService;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.TestLibraryApplication;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.preferences.IabTableActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoViewerActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VideoViewerActivity activity;
    /**
     * Both fields are set only by show, so after a rotation or a rebuild from state the helpers
     * work on the newest gallery.
     */
    private ActivityController<VideoViewerActivity> controller;

    /** A recordings folder, newest first: new.mp4 (3 s), anim.gif, cut.mp4 (no movie box), old.mp4 (2 s); and a text file. */
    private File fill() throws Exception
    {
        File dir = folder.getRoot();
        // The modification times set the list order: old 1000000, cut 2000000, anim 3000000, new
        // 4000000, so new.mp4 comes first and old.mp4 last.
        Videos.video(dir, "old.mp4", 2).setLastModified(1000000);
        File cut = Videos.ffmpeg(new File(dir, "cut.mp4"), "-f", "lavfi", "-i", "testsrc=size=160x90:rate=10", "-t", "2", "-pix_fmt", "yuv420p");
        try (RandomAccessFile file = new RandomAccessFile(cut, "rw"))
        {
            // Half the file stays. ffmpeg wrote the movie box at the end of the file, so the
            // truncation removes it.
            file.setLength(file.length() / 2);
        }
        cut.setLastModified(2000000);
        Videos.ffmpeg(new File(dir, "anim.gif"), "-f", "lavfi", "-i", "testsrc=size=80x45:rate=5", "-t", "1").setLastModified(3000000);
        Videos.video(dir, "new.mp4", 3).setLastModified(4000000);
        new File(dir, "notes.txt").createNewFile();
        return dir;
    }

    /** Opens the gallery of the output folder from the control bar's gallery button, and waits for every row. */
    private void open(File dir) throws InterruptedException
    {
        TestLibraryApplication app = (TestLibraryApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(ResourceIds.pref_output_directory), dir.getPath())
                .putBoolean(app.getString(ResourceIds.pref_create_list_resolution_success), true).commit();
        app.startService(new Intent(app, RecordService.class));
        // Idling runs the service's start work, which adds the control bar to the window manager,
        // before controlBar looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        controlBar().findViewById(ViewIds.btn_open_directory).performClick();
        // The gallery is built from the intent the control bar click started, not from one made by
        // the test.
        show(Robolectric.buildActivity(VideoViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup(), null);
    }

    /** Shows the gallery of this controller, or its new one from the kept state, and waits for every row. */
    private void show(ActivityController<VideoViewerActivity> gallery, Bundle state) throws InterruptedException
    {
        // With a bundle, the given gallery's state is saved into it and a new activity is built
        // from that state, as after the process was restarted.
        if (state != null)
        {
            gallery.saveInstanceState(state);
            gallery = Robolectric.buildActivity(VideoViewerActivity.class, gallery.getIntent()).setup(state);
        }
        controller = gallery;
        activity = gallery.get();
        // The loading is done once videoFiles has an entry for each name in fileNames. An empty
        // folder, or a path that is a file, meets this at once with 0 and 0.
        Videos.waitFor(() -> activity.videoFiles.size() == activity.fileNames.length);
    }

    private static View controlBar()
    {
        // Scans every view added to the window manager and picks the overlay that holds the folder
        // button. It returns null when none does.
        for (View overlay : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews())
        {
            if (overlay.findViewById(ViewIds.btn_open_directory) != null)
            {
                return overlay;
            }
        }
        return null;
    }

    /** The row at this position, once the list has scrolled it into view and laid it out. */
    private View row(int position)
    {
        RecyclerView list = (RecyclerView) activity.findViewById(ViewIds.my_recycler_view);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The holder exists only when the scroll and the idle above have laid out the row.
        // Otherwise this throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id)
    {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void more(int position, int item)
    {
        row(position).findViewById(ViewIds.btn_more).performClick();
        // Calls the popup's listener with the chosen item directly, instead of clicking the item
        // in a shown menu.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void rename(int position, String name)
    {
        more(position, ViewIds.menu_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        yes(dialog);
    }

    private void delete(int position)
    {
        more(position, ViewIds.menu_delete);
        yes((AlertDialog) ShadowDialog.getLatestDialog());
    }

    private static void yes(AlertDialog dialog)
    {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted()
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheRecordingsNewestFirstWithTheirDetails() throws Exception
    {
        open(fill());

        // Ordered newest first. notes.txt is not listed because it is not a recording.
        assertEquals("[new.mp4, anim.gif, cut.mp4, old.mp4]", activity.videoFiles.toString());
        // The name is shown without its extension.
        assertEquals("new", text(0, ViewIds.file_path));
        assertEquals("00:03", text(0, ViewIds.tv_duration));
        assertTrue(text(0, ViewIds.tv_size).endsWith(" MB"));
        assertEquals("GIF", text(1, ViewIds.tv_duration));
        ImageView gifThumbnail = (ImageView) row(1).findViewById(ViewIds.thumbnail);
        // Glide loads the image in the background and shows it from the main thread
        Videos.waitFor(() -> gifThumbnail.getDrawable() != null);
        assertNotNull(gifThumbnail.getDrawable());
        // A GIF has no edit button: its manage button stays in its place but hidden.
        assertEquals(View.INVISIBLE, row(1).findViewById(ViewIds.btn_manage_video).getVisibility());
        assertEquals(activity.getString(ResourceIds.duration_corrupted), text(2, ViewIds.tv_duration));
        // A recording without a movie box is shown as corrupted, with repair and delete buttons in
        // its row.
        assertNotNull(row(2).findViewById(ViewIds.btn_repair_video));
        assertNotNull(row(2).findViewById(ViewIds.btn_delete_video));
        assertEquals("00:02", text(3, ViewIds.tv_duration));
        assertFalse(activity.videoFiles.contains("notes.txt"));
        // The control bar is hidden while the gallery is open.
        assertEquals(View.GONE, controlBar().getVisibility());
        // The "exit app" broadcast closes the gallery.
        activity.sendBroadcast(new Intent("exit app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoWhoseDurationCannotBeReadKeepsTheLaterRowsInStep() throws Exception
    {
        File dir = fill();
        // Gets the current time as its modification time, so it comes first in the list.
        Videos.ffmpeg(new File(dir, "unread.mp4"), "-f", "lavfi", "-i", "testsrc=size=160x90:rate=10", "-t", "1", "-pix_fmt", "yuv420p");
        // one the platform cannot open (its movie box still marks it playable)
        File unopened = Videos.ffmpeg(new File(dir, "unopened.mp4"), "-f", "lavfi", "-i", "testsrc=size=160x90:rate=10", "-t", "1");
        // 5000000 places it after unread.mp4 and before new.mp4.
        unopened.setLastModified(5000000);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(unopened.getPath()), new RuntimeException("setDataSource failed"));
        open(dir);

        // These two rows fail to show a duration: the retriever throws for unopened.mp4, and
        // unread.mp4 also shows no duration.
        assertEquals("[unread.mp4, unopened.mp4]", activity.videoFiles.subList(0, 2).toString());
        assertEquals("", text(0, ViewIds.tv_duration));
        assertEquals("", text(1, ViewIds.tv_duration));
        // The rows after them still show their own durations: index 2 is new.mp4 (3 s) and index 5
        // is old.mp4 (2 s). The two blank rows shifted nothing.
        assertEquals("00:03", text(2, ViewIds.tv_duration));
        assertEquals("00:02", text(5, ViewIds.tv_duration));
    }

    @Test
    public void anOutputPathThatIsAFileGivesAnEmptyList() throws Exception
    {
        // The output path exists but is a plain file, so there are no names and no rows.
        open(folder.newFile("recordings"));
        assertEquals(0, activity.fileNames.length);
        assertEquals(0, activity.videoFiles.size());
    }

    @Test
    public void thumbnailOpensTheFileThenTheReviewPromptOnce() throws Exception
    {
        File dir = fill();
        // The two extra one-second recordings get the oldest times and sit last in the list. This
        // test and the purchased-app test add them before expecting, or ruling out, the review
        // prompt.
        Videos.video(dir, "more1.mp4", 1).setLastModified(100000);
        Videos.video(dir, "more2.mp4", 1).setLastModified(100000);
        open(dir);

        row(activity.videoFiles.indexOf("anim.gif")).findViewById(ViewIds.thumbnail).performClick();
        Intent gif = nextStarted();
        assertEquals(Intent.ACTION_VIEW, gif.getAction());
        assertEquals("image/gif", gif.getType());
        row(0).findViewById(ViewIds.thumbnail).performClick();
        Intent video = nextStarted();
        assertEquals("video/mp4", video.getType());
        // A video opens as a file URI of its path in the output folder.
        assertEquals(Uri.fromFile(new File(dir, (String) activity.videoFiles.get(0))), video.getData());

        // Returning from the player is what brings up the review prompt.
        shadowOf(activity).receiveResult(video, Activity.RESULT_OK, null);
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(review.isShowing());
        yes(review);
        assertEquals(Uri.parse("market://details?id=com.jalrinia.screenrecorder"), nextStarted().getData());

        row(0).findViewById(ViewIds.thumbnail).performClick();
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        // The latest dialog is still the first prompt: a second return from the player shows no
        // new one.
        assertEquals(review, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reviewPromptIsNotShownToAPurchasedApp() throws Exception
    {
        File dir = fill();
        Videos.video(dir, "more1.mp4", 1);
        Videos.video(dir, "more2.mp4", 1);
        // Marks the app as purchased before the gallery opens.
        Videos.purchase();
        open(dir);

        row(0).findViewById(ViewIds.thumbnail).performClick();
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // A purchased app hides the upgrade action.
        assertFalse(menu.findItem(ViewIds.action_upgrade).isVisible());
    }

    @Test
    public void moreMenuRenamesSharesAndDeletesInAPlainFolder() throws Exception
    {
        File dir = fill();
        open(dir);

        rename(0, "renamed");
        // The rename keeps the file's .mp4 extension and removes the old name.
        assertTrue(new File(dir, "renamed.mp4").exists());
        assertFalse(new File(dir, "new.mp4").exists());
        assertEquals("renamed", text(0, ViewIds.file_path));
        rename(0, "old");
        // A name taken by another recording is refused with a toast, and the file keeps its
        // current name.
        assertEquals(activity.getString(ResourceIds.toast_name_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "renamed.mp4").exists());

        more(0, ViewIds.menu_share);
        // Sharing a video first asks the media scanner to scan its file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(dir, "renamed.mp4").getAbsolutePath()));
        Uri scanned = Uri.parse("content://media/external/video/media/7");
        // Stands in for the scanner's answer. Only after this callback does the share chooser
        // start, carrying the content URI the scan returned.
        activity.videoAdapter.scanCompletedListener.onScanCompleted(new File(dir, "renamed.mp4").getPath(), scanned);
        Intent shareVideo = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", shareVideo.getType());
        assertEquals(scanned, shareVideo.getParcelableExtra(Intent.EXTRA_STREAM));
        more(1, ViewIds.menu_share);
        Intent shareGif = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", shareGif.getType());
        // A GIF is shared by its file URI, with no scan callback involved.
        assertEquals(Uri.fromFile(new File(dir, "anim.gif")), shareGif.getParcelableExtra(Intent.EXTRA_STREAM));

        delete(1);
        assertFalse(new File(dir, "anim.gif").exists());
        assertEquals(activity.getString(ResourceIds.toast_text_gif_was_deleted), ShadowToast.getTextOfLatestToast());
        // Removing anim.gif shifts cut.mp4 to index 1.
        assertEquals("[renamed.mp4, cut.mp4, old.mp4]", activity.videoFiles.toString());
        assertEquals(activity.getString(ResourceIds.duration_corrupted), text(1, ViewIds.tv_duration));
        row(1).findViewById(ViewIds.btn_delete_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The corrupted row's own delete button asks the same confirmation as the menu.
        yes((AlertDialog) ShadowDialog.getLatestDialog());
        assertFalse(new File(dir, "cut.mp4").exists());
        // old.mp4 has moved up to index 1 after cut.mp4 was removed.
        assertEquals("00:02", text(1, ViewIds.tv_duration));
    }

    @Test
    public void theDeleteQuestionAnswersTheGalleryOfARotationOrARestart() throws Exception
    {
        File dir = fill();
        open(dir);
        more(1, ViewIds.menu_delete);
        // The question stays open across the rotation; show hands the re-created gallery to the
        // helpers.
        show(controller.recreate(), null);
        // The confirmation comes from the restored DialogDelete fragment. It deletes anim.gif and
        // updates the list of the new gallery, not the destroyed one.
        yes((AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("DialogDelete")).getDialog());
        assertFalse(new File(dir, "anim.gif").exists());
        assertEquals("[new.mp4, cut.mp4, old.mp4]", activity.videoFiles.toString());

        more(2, ViewIds.menu_delete);
        // An empty bundle makes show save this gallery's state into it and rebuild the gallery
        // from that state, as after a process restart.
        show(controller, new Bundle());
        yes((AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("DialogDelete")).getDialog());
        assertFalse(new File(dir, "old.mp4").exists());
        // old.mp4 was at index 2 after anim.gif was gone, so this deletes old.mp4.
        assertEquals("[new.mp4, cut.mp4]", activity.videoFiles.toString());
    }

    @Test
    public void moreMenuRenamesAndDeletesInAStorageTree() throws Exception
    {
        File dir = fill();
        // The output tree is set to a tree URI from FolderDocumentsProvider over the same folder,
        // so files can be reached through the tree.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(ResourceIds.pref_output_directory_uri),
                        FolderDocumentsProvider.treeOf(dir).toString()).commit();
        open(dir);
        // the host has no second storage volume, which is when the gallery works through the tree
        activity.videoAdapter.useDocumentUri = true;

        // Index 3 is old.mp4. It is renamed through the tree, and the .mp4 extension is kept.
        rename(3, "older");
        assertTrue(new File(dir, "older.mp4").exists());
        assertEquals("older", text(3, ViewIds.file_path));
        delete(3);
        assertFalse(new File(dir, "older.mp4").exists());
        assertEquals(activity.getString(ResourceIds.toast_text_video_was_deleted), ShadowToast.getTextOfLatestToast());
        // One of the four recordings is gone.
        assertEquals(3, activity.videoFiles.size());
    }

    @Test
    public void editAndRepairButtonsStartTheirScreensAndARefreshReloads() throws Exception
    {
        File dir = fill();
        open(dir);

        row(0).findViewById(ViewIds.btn_manage_video).performClick();
        Intent edit = nextStarted();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the recording's full path in "file path trim".
        assertEquals(new File(dir, "new.mp4").getPath(), edit.getStringExtra("file path trim"));
        row(2).findViewById(ViewIds.btn_repair_video).performClick();
        Intent repair = nextStarted();
        assertEquals(RepairVideoActivity.class.getName(), repair.getComponent().getClassName());
        // The repair screen gets the broken file's path in "file path".
        assertEquals(new File(dir, "cut.mp4").getPath(), repair.getStringExtra("file path"));

        shadowOf(activity).receiveResult(repair, Activity.RESULT_OK, new Intent().putExtra("refresh", true));
        // A result with "refresh" true makes the gallery close itself and start a new one for the
        // same output folder.
        assertTrue(activity.isFinishing());
        assertEquals(dir.getPath(), nextStarted().getStringExtra("output directory"));
    }

    @Test
    public void optionsMenuAndBackReturnToTheControlBar() throws Exception
    {
        open(fill());
        RoboMenu menu = new RoboMenu(activity);
        activity.getMenuInflater().inflate(MenuRes.main, menu);
        // Upgrade is visible here because this test did not mark the app as purchased.
        assertTrue(menu.findItem(ViewIds.action_upgrade).isVisible());

        activity.onOptionsItemSelected(menu.findItem(ViewIds.action_upgrade));
        assertEquals(IabTableActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.onOptionsItemSelected(menu.findItem(ViewIds.action_rate_us));
        assertEquals("market", nextStarted().getData().getScheme());
        activity.onOptionsItemSelected(menu.findItem(ViewIds.action_report_bug));
        // The bug report and app sharing are both offered through choosers: the real intent sits
        // in EXTRA_INTENT.
        assertEquals("mailto", ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
        activity.onOptionsItemSelected(menu.findItem(ViewIds.action_share_app));
        assertEquals("text/plain", ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Leaving the gallery through the home button shows the control bar again.
        assertEquals(View.VISIBLE, controlBar().getVisibility());
    }
}
