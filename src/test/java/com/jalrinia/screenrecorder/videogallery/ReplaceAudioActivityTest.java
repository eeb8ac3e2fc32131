/*
 * Drives ReplaceAudioActivity under Robolectric: picking a song, trimming it, building the new
 * audio, and writing the video with that audio. setUp makes an 8 s video and a 2.5 s AAC song with
 * ffmpeg and registers a documents provider for the song's URI. It also makes ShadowMediaPlayer
 * report durations for both files. AsyncTasks are queued into the background list and run only
 * through runBackground, so each test sets when the audio preparation or the final write happens.
 * Tests follow the order open, pickSong, trim, runBackground, then the done button and another
 * runBackground.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.widget.CheckBox;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReplaceAudioActivityTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the AsyncTask executor override in setUp and emptied from the front by
     * runBackground, in the order the tasks were started.
     */
    private final List<Runnable> background = new ArrayList<>();
    private File video;
    private Uri song;
    /**
     * Replaced by restartProcess, so later steps act on the newest activity.
     */
    private ActivityController<ReplaceAudioActivity> controller;

    @Before
    public void setUp() throws Exception
    {
        // Every AsyncTask the activity starts is only queued here, never run on its own.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // an 8 s video (libx264 with B-frames, so its video track has an edit list) whose own sound lasts 3 s, and a 2.5 s AAC song in the shared storage
        video = Videos.ffmpeg(new File(tmp.getRoot(), "clip.mp4"), "-f", "lavfi", "-i", "testsrc=size=64x36:rate=10:duration=8",
                "-f", "lavfi", "-i", "sine=duration=3", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac");
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // A raw ADTS AAC stream of 2.5 s, in stereo at 44100 Hz, written where the document URI
        // below points.
        Videos.ffmpeg(new File(music, "song.aac"), "-f", "lavfi", "-i", "sine=frequency=660:sample_rate=44100:duration=2.5",
                "-ac", "2", "-c:a", "aac", "-f", "adts");
        // The document id names the same Music/song.aac file on the primary volume, so resolving
        // the URI reaches the file just written.
        song = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Music/song.aac");
        // the storage documents provider that the picker's URI names
        ComponentName provider = new ComponentName("com.android.externalstorage", "ExternalStorageProvider");
        // Registers a provider under the song's authority and gives it the documents provider
        // intent filter, so the package manager can resolve the picker's URI to a documents
        // provider.
        shadowOf(app.getPackageManager()).addProviderIfNotPresent(provider).authority = song.getAuthority();
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(provider, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The song reports 2500 ms and every other source 8000 ms, matching the lengths the ffmpeg
        // commands produce. The 0 is the preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(DataSource.toDataSource(app, song)) ? 2500 : 8000, 0));
    }

    private ReplaceAudioActivity open() throws Exception
    {
        // UseUri false makes the screen read the "file path trim" extra as a plain file path.
        Intent intent = new Intent(app, ReplaceAudioActivity.class).putExtra("file path trim", video.getPath()).putExtra("UseUri", false);
        controller = Robolectric.buildActivity(ReplaceAudioActivity.class, intent).setup();
        ReplaceAudioActivity activity = controller.get();
        // the VideoView hands on its prepared player
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        // With the provider from setUp, the prepared player reports 8000 ms. That is how the
        // screen learns the video is 8 s long, shown later as "00:08".
        player.prepare();
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);
        idle();
        return activity;
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the oldest queued task and then idles the main looper, so its result handling has
     * finished. It throws IndexOutOfBoundsException when nothing is queued.
     */
    private void runBackground()
    {
        background.remove(0).run();
        idle();
    }

    /** Picks the song (the AAC warning already dismissed for good) and returns the trim dialog. */
    private TrimAudioDialog pickSong(ReplaceAudioActivity activity)
    {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(ResourceIds.pref_aac_audio_not_again), true).commit();
        activity.findViewById(ViewIds.btn_add_music).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(song));
        idle();
        // Null when no trim dialog was shown, as when the player cannot open the song.
        return (TrimAudioDialog) activity.getFragmentManager().findFragmentByTag("TrimAudio");
    }

    /**
     * The bounds are in milliseconds: end 2000 keeps the first 2 s of the song.
     */
    private static void trim(TrimAudioDialog dialog, int end, boolean repeat)
    {
        dialog.rangeSeekBar.setSelectedMinValue(0);
        dialog.rangeSeekBar.setSelectedMaxValue(end);
        dialog.repeatCheckBox.setChecked(repeat);
        dialog.getDialog().findViewById(ViewIds.btn_ok).performClick();
    }

    /**
     * Maps each track's handler type ("vide" or "soun") to its length in milliseconds. Example: a
     * duration of 352800 at timescale 44100 gives 8000. The TreeMap keeps the keys sorted, so
     * failure messages are stable.
     */
    private static Map<String, Long> trackMillis(String path) throws Exception
    {
        Map<String, Long> tracks = new TreeMap<>();
        for (Track track : MovieCreator.build(path).getTracks())
        {
            tracks.put(track.getHandler(), track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
        }
        return tracks;
    }

    @Test
    public void picksAudioAfterTheAacWarningIntoTheTrimDialog() throws Exception
    {
        ReplaceAudioActivity activity = open();
        activity.findViewById(ViewIds.btn_add_music).performClick();
        idle();
        // The preference is unset on the first choice, so the AAC warning appears before the
        // picker.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) warning.findViewById(ViewIds.checkbox_not_again)).setChecked(true);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("audio/*", picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(song));
        idle();
        TrimAudioDialog dialog = (TrimAudioDialog) activity.getFragmentManager().findFragmentByTag("TrimAudio");
        // The picked file's name is shown without its extension.
        assertEquals("song", ((TextView) dialog.getDialog().findViewById(ViewIds.txt_filename)).getText().toString());
        assertEquals("00:08", ((TextView) dialog.getDialog().findViewById(ViewIds.txt_video_duration)).getText().toString());
        // Picking the song takes a persisted read permission on its URI, so the song stays usable
        // after this session.
        assertEquals(song, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // "not again": the next choice opens the picker at once
        dialog.dismiss();
        activity.findViewById(ViewIds.btn_add_music).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void repeatsOrPadsTheChosenPartToTheVideosLength() throws Exception
    {
        ReplaceAudioActivity activity = open();
        // Repeat is on: the 2 s part fills the 8 s video.
        trim(pickSong(activity), 2000, true);
        runBackground();
        // The flag is true only after the queued preparation has run.
        assertTrue(activity.audioReady);
        long repeated = trackMillis(activity.audioPath).get("soun");
        assertTrue("repeated " + repeated, repeated > 7900 && repeated <= 8000);  // 4 times 2 s

        // edited again: 1.5 s padded with the 5 s and 1 s silent clips, up to 1 s short
        activity.findViewById(ViewIds.btn_edit_music).performClick();
        idle();
        trim((TrimAudioDialog) activity.getFragmentManager().findFragmentByTag("TrimAudio"), 1500, false);
        runBackground();
        assertEquals(app.getString(ResourceIds.toast_new_audio_ready), ShadowToast.getTextOfLatestToast());
        long padded = trackMillis(activity.audioPath).get("soun");
        // 1.5 s plus the 5 s and 1 s silent clips makes 7.5 s, inside the accepted 7–8 s range.
        assertTrue("padded " + padded, padded > 7000 && padded <= 8000);
    }

    @Test
    public void writesTheVideoWithTheNewAudio() throws Exception
    {
        ReplaceAudioActivity activity = open();
        activity.findViewById(ViewIds.btn_done).performClick();
        assertEquals(app.getString(ResourceIds.toast_no_audio_added), ShadowToast.getTextOfLatestToast());
        // With no audio chosen, only a toast appears and no background task is queued.
        assertTrue(background.isEmpty());

        trim(pickSong(activity), 2000, true);
        runBackground();
        activity.findViewById(ViewIds.btn_done).performClick();
        // The first run prepares the audio; the second runs the write that the done button queued.
        runBackground();

        // The result lands in the video's folder, named by four digits followed by five
        // underscore-separated digit pairs.
        File[] written = tmp.getRoot().listFiles((dir, name) -> name.matches("\\d{4}(_\\d\\d){5}\\.mp4"));
        assertEquals(1, written.length);
        Map<String, Long> tracks = trackMillis(written[0].getPath());
        assertEquals(tracks.toString(), 2, tracks.size());
        // The video track keeps its full 8000 ms.
        assertEquals(8000, (long) tracks.get("vide"));
        assertEquals(8, Videos.probe(written[0].getPath(), "stream=duration"), 0.1);  // as a player that honours edit lists sees it
        assertTrue(tracks.toString(), tracks.get("soun") > 7900);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // The gallery reloads its list when the result carries "refresh" true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void trimDialogPlaysAfterRotationAndRefusesAudioThePlayerCannotOpen() throws Exception
    {
        ReplaceAudioActivity activity = open();
        pickSong(activity);
        // A configuration change: the dialog fragment is restored into the re-created activity.
        controller.recreate();
        idle();
        TrimAudioDialog dialog = (TrimAudioDialog) controller.get().getFragmentManager().findFragmentByTag("TrimAudio");
        dialog.getDialog().findViewById(ViewIds.btn_play).performClick();
        assertTrue(dialog.isPlaying());

        dialog.dismiss();
        idle();
        // From here on, preparing the song fails, so picking it again shows an error toast instead
        // of the trim dialog.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, song), new IOException("not audio"));
        // pickSong works on controller.get(), the activity that recreate made, not on the one
        // opened first.
        assertNull(pickSong(controller.get()));
        assertEquals(app.getString(ResourceIds.toast_add_audio_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogsComeBackAfterTheProcessWasGone() throws Exception
    {
        ReplaceAudioActivity activity = open();
        activity.findViewById(ViewIds.btn_add_music).performClick();
        // The warning was open when the state was saved. The one clicked next is the copy the
        // restored activity rebuilt, and its positive button opens the restored screen's picker.
        ReplaceAudioActivity restored = restartProcess();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(restored).getNextStartedActivityForResult().intent.getAction());

        // the trim dialog's audio went with the process, so it closes
        pickSong(restored);
        // After a second restart the trim dialog is gone: the restored screen has no audio to show
        // in it.
        assertNull(restartProcess().getFragmentManager().findFragmentByTag("TrimAudio"));
    }

    /** The screen as the system re-creates it from its saved state after the process was gone. */
    private ReplaceAudioActivity restartProcess()
    {
        // Lets pending main-thread work finish before the state is saved.
        idle();
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state);
        // The new activity gets the old one's intent plus the saved bundle, as after the system
        // killed and restarted the process.
        controller = Robolectric.buildActivity(ReplaceAudioActivity.class, controller.get().getIntent()).setup(state);
        idle();
        return controller.get();
    }
}
