/*
 * Lets the user swap a recorded video's sound track. onCreate loads the video named by the "file
 * path trim" extra into a VideoView and wires the buttons. openAudioPicker asks the system for an
 * audio document, and onActivityResult hands that document with the video's length to
 * TrimAudioDialog. trimAudio then runs TrimAudioTask in the background, and onAudioReady takes the
 * prepared file. From then on a second MediaPlayer plays that file while the video is muted, and
 * the seek bar, play button and time labels are kept in step through fields that the listeners and
 * progressHandler share with this activity.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.helper.StoragePaths;

import java.io.File;
import java.util.Locale;

/**
 * Replaces a video's sound: previews the video, picks an audio document, trims, repeats or pads it
 * to the video's length (TrimAudioTask), plays it with the muted video, and writes the video with
 * it (AddAudioTask).
 */
public class ReplaceAudioActivity extends Activity {
    /**
     * Tags the picker's result so onActivityResult can tell it apart from other results.
     */
    private static final int PICK_AUDIO_REQUEST_CODE = 1;

    /**
     * Only onAudioReady sets this, to true; nothing in this class sets it back to false.
     */
    boolean audioReady = false;
    Uri audioUri;
    /** the video's length in ms */
    int duration;
    /**
     * The trim range last passed to trimAudio, in ms.
     */
    int startMs;
    int endMs;
    /** the new audio repeats to the video's length, else it is padded with silence */
    boolean repeatAudio = false;
    boolean useUri;
    String filePath;
    /** the prepared audio, an MP4 in the cache */
    String audioPath;
    /** the video's own player */
    MediaPlayer videoPlayer;
    MediaPlayer newAudioPlayer;
    VideoView videoView;
    Handler progressHandler = new SeekProgressHandler(this);
    boolean trackingTouch = false;
    boolean seekPending = false;
    TextView startText;
    TextView endText;
    SeekBar seekBar;
    private ImageView playButton;
    private TextView audioNameText;
    SeekBar.OnSeekBarChangeListener audioSeekListener = new SeekWithAudioListener(this);
    SeekBar.OnSeekBarChangeListener videoSeekListener = new SeekListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_add_audio);
        // This extra must be present: a missing extra leaves filePath null, and new File(null)
        // below throws.
        filePath = getIntent().getStringExtra("file path trim");
        useUri = getIntent().getBooleanExtra("UseUri", false);

        startText = (TextView) findViewById(ViewIds.txt_start);
        endText = (TextView) findViewById(ViewIds.txt_end);
        audioNameText = (TextView) findViewById(ViewIds.txt_audio_name);
        seekBar = (SeekBar) findViewById(ViewIds.seekbar);
        playButton = (ImageView) findViewById(ViewIds.btn_play);
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        findViewById(ViewIds.btn_add_music).setOnClickListener(new AudioAddClickListener(this));
        findViewById(ViewIds.btn_edit_music).setOnClickListener(new TrimAudioClickListener(this));
        findViewById(ViewIds.btn_done).setOnClickListener(new ReplaceAudioClickListener(this));

        videoView = (VideoView) findViewById(ViewIds.video_view);
        // The prepared listener is set before the URI, so it is in place when the video finishes
        // preparing.
        videoView.setOnPreparedListener(new PlayerSetupListener(this));
        videoView.setVideoURI(Uri.fromFile(new File(filePath)));

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(ResourceIds.activity_title_replace_audio);
        }
    }

    void openAudioPicker() {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE offers only documents that can be opened as
        // a stream, here limited to audio types.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("audio/*");
        // TrimAudioDialog keeps read and write access to the picked document
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(intent, PICK_AUDIO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and a missing result Intent are ignored, and any
        // earlier audio stays in place.
        if (requestCode == PICK_AUDIO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            audioUri = data.getData();
            // The dialog gets the video's length so the chosen clip can be fitted to it.
            new TrimAudioDialog(this, audioUri, duration, false, 0, 0, false).show(getFragmentManager().beginTransaction(), "TrimAudio");
        }
    }

    void trimAudio(int start, int stop, boolean repeat) {
        startMs = start;
        endMs = stop;
        repeatAudio = repeat;
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
        // does not wait behind other tasks.
        new TrimAudioTask(this, audioUri, duration, repeat, start, stop).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The new audio is ready: it plays from now on in step with the muted video. */
    void onAudioReady(String path) {
        // Both players are stopped first, so the audio player can be swapped while nothing plays.
        pausePlayback();
        audioPath = path;
        audioReady = true;
        if (newAudioPlayer != null) {
            // Frees the earlier clip's player when the user picks audio a second time.
            newAudioPlayer.release();
        }
        // MediaPlayer.create returns null if the file cannot be prepared; pausePlayback and
        // onDestroy both check for null.
        newAudioPlayer = MediaPlayer.create(this, Uri.fromFile(new File(path)));
        if (videoPlayer != null) {
            // Muting instead of stopping keeps the video's picture running while only the new
            // audio is heard.
            videoPlayer.setVolume(0.0f, 0.0f);
        }
        seekBar.setOnSeekBarChangeListener(audioSeekListener);
        audioNameText.setText(StoragePaths.getDocumentFileName(this, audioUri));
        updatePlayButton();
        Toast.makeText(getApplicationContext(), ResourceIds.toast_new_audio_ready, Toast.LENGTH_SHORT).show();
    }

    /** Minutes and seconds, e.g. 125400 ms gives "02:05". */
    String formatTime(int timeMs) {
        // Integer division drops the milliseconds, and minutes are not wrapped into hours: 3725000
        // ms gives 3725 s, shown as "62:05".
        int totalSeconds = timeMs / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    void pausePlayback() {
        // Each player is checked on its own, since the audio player exists only after
        // onAudioReady.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (newAudioPlayer != null && newAudioPlayer.isPlaying()) {
            newAudioPlayer.pause();
        }
    }

    void updatePlayButton() {
        playButton.setImageResource(videoView.isPlaying() ? Drawables.ic_pause_audio : Drawables.ic_play_audio);
    }

    /** The seek bar shows the position in per mille of the video's length. */
    void updateSeekProgress() {
        int position = videoView.getCurrentPosition();
        // The long cast keeps position times 1000 from overflowing int past about 35 minutes. For
        // example, 60000 ms of a 120000 ms video gives 60000000 / 120000 = 500.
        seekBar.setProgress((int) ((long) position * 1000 / duration));
        startText.setText(formatTime(position));
    }

    void setRefreshNeeded(boolean refresh) {
        // The result is always RESULT_OK; the boolean travels in the "refresh" extra.
        setResult(RESULT_OK, new Intent().putExtra("refresh", refresh));
    }

    @Override
    protected void onPause() {
        // Pausing before super stops sound from both players once the screen leaves the
        // foreground.
        pausePlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops queued progressHandler messages with what 2, so none reach the views of a
        // destroyed activity.
        progressHandler.removeMessages(2);
        if (newAudioPlayer != null) {
            // The audio player is released and cleared so it is not used again.
            newAudioPlayer.release();
            newAudioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow just finishes, returning whatever result setRefreshNeeded last set.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
