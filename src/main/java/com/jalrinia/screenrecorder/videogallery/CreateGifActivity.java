/*
 * Turns a chosen time range of a video into an animated GIF. The width, frame rate, loop count and
 * range come from a parameters bundle. onCreate reads the video's duration and size, sets up
 * playback and a range seek bar whose selection, in milliseconds, becomes startTime and endTime.
 * It also restores the fps, size and loop seek bars from shared preferences. saveGif has encodeGif
 * build the whole GIF in memory, reporting progress through a ProgressCallback. It then writes the
 * GIF into a document tree from a stored URI or to a plain path. The plugin service is connected
 * only for VIP users, and the shared dialogType field decides what the positive button of the last
 * dialog does.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.MenuRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.dialog.GenericDialog;
import com.jalrinia.screenrecorder.dialog.PluginDialogFragment;
import com.jalrinia.screenrecorder.helper.ConnectionListener;
import com.jalrinia.screenrecorder.helper.FfmpegClient;
import com.jalrinia.screenrecorder.helper.NotificationHelper;
import com.jalrinia.screenrecorder.helper.RecorderCallback;
import com.jalrinia.screenrecorder.helper.RecordingFiles;
import com.jalrinia.screenrecorder.helper.StoragePaths;
import com.jalrinia.screenrecorder.preferences.IabTableActivity;
import com.jalrinia.screenrecorder.preferences.RangeSeekBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateGifActivity extends Activity implements RecorderCallback, ConnectionListener {

    /**
     * Comes from the "UseUri" extra and is passed on by copyToOutput.
     */
    Boolean useUri;
    FfmpegClient pluginClient;
    TextView previewText;
    /**
     * startTime and endTime hold the selection in milliseconds and are refreshed from rangeSeekBar
     * by updateDurationLabel. endTime starts as the full duration.
     */
    int startTime = 0;
    String filePath;
    VideoView videoView;
    boolean pluginReady = false;
    /**
     * Replaced in onCreate by the measured width/height ratio.
     */
    float aspectRatio = 1.7777777F;//default assumption 16:9
    int videoDuration;
    SeekBar fpsSeekBar, sizeSeekBar, unusedSeekBar, loopSeekBar;
    String gifPath;
    MediaController mediaController;
    TextView fpsText, sizeText, loopText;
    private TextView durationText;
    RangeSeekBar rangeSeekBar;
    Button gifButton;
    int videoWidth;
    int videoHeight;
    boolean showHints = true;
    /**
     * Set once a GIF is exported and returned to the caller as "refresh".
     */
    private boolean gifSaved = false;
    /**
     * Set after the purchase screen returns and handed back as "refreshIcon".
     */
    private boolean refreshIcon = false;
    int endTime;
    /**
     * Chooses the branch in onDialogPositive: 0 after showIabDialog, 1 after showPluginDialog.
     */
    private int dialogType = 0;
    boolean connectionRequested = false;

    View.OnClickListener convertClickListener = new ConvertClickListener(this);
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    SeekBar.OnSeekBarChangeListener rangeChangeListener = new GifRangeChangeListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new LoopOnPreparedListener(this);

    void showPluginDialog(int dialogType){
        android.app.DialogFragment dialog = new PluginDialogFragment(this, dialogType);
        dialog.show(getFragmentManager(), "dialogPlugin");
        // Set to 1 whatever type is passed, so a positive answer to any plugin dialog opens the
        // store page.
        this.dialogType=1;
    }

    /**
     * On success posts a notification for gifPath, marks gifSaved and asks for a media scan of the
     * file. On failure only a toast is shown.
     */
    void showExportResult(boolean result) {
        if (result) {
            NotificationHelper.showResultNotification(getApplicationContext(), gifPath,
                    ResourceIds.notification_open_gif_title,
                    ResourceIds.notification_open_gif_content, false);
            gifSaved = true;
            RecordingFiles.scanMediaFile(getBaseContext(), gifPath);
        } else {
            Toast.makeText(getApplicationContext(), ResourceIds.toast_export_gif_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false when the URI preference has no value, since nothing can be written then.
     */
    final boolean saveGif(final ProgressCallback callback, final String sourceFilePath, final String outputPath, boolean useUri, final Bundle parameters) {
        // With useUri the GIF goes into the document tree saved under the output-directory
        // preference; otherwise it goes straight to outputPath.
        if (useUri) {



            final String uriPref = getString(ResourceIds.pref_output_directory_uri);
            SharedPreferences uriPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            final String uriPath = uriPrefs.getString(uriPref, null);
            if (uriPath != null) {

                DocumentFile dFile = DocumentFile.fromTreeUri(this, Uri.parse(uriPath));

                File oFile = new File(outputPath);
                String name = oFile.getName();
                // Drops the last four characters, so "clip.gif" gives the display name "clip", and
                // passes image/gif as the MIME type.
                DocumentFile file = dFile.createFile("image/gif", name.substring(0, name.length() - 4));
                // The stream and the descriptor close, in that order, also when encoding fails.
                try (ParcelFileDescriptor desc = getContentResolver().openFileDescriptor(file.getUri(), "w");
                     FileOutputStream out = new FileOutputStream(desc.getFileDescriptor())) {
                    // Nothing is written until encodeGif has produced every frame.
                    out.write(encodeGif(callback, sourceFilePath, parameters));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }

        } else {
            // Any exception, including one thrown while encoding, makes the method return false.
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                out.write(encodeGif(callback, sourceFilePath, parameters));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    final boolean copyToOutput(String sourcePath, String targetPath) {
        return RecordingFiles.exportRecording(getApplicationContext(), sourcePath, targetPath, useUri, false);
    }


    /**
     * Samples one frame per interval from the range in the parameters bundle and returns the
     * finished GIF bytes. A frame the retriever cannot produce is skipped but still counts toward
     * progress. frameRate must be positive, because it divides 1000.
     */
    private byte[] encodeGif(ProgressCallback callback, String filePath, Bundle parameters) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        int width = parameters.getInt("size");
        // Keeps the video's proportions. Example: width 320 from a 1280x720 video gives 320 * 720
        // / 1280 = 180.
        int height = Math.round((float) width * videoHeight / videoWidth);
        int frameRate = parameters.getInt("fps");
        int loopCount = parameters.getInt("loop");
        int start = parameters.getInt("start");
        int end = parameters.getInt("end");

        GifEncoder encoder = new GifEncoder(6, width, height, loopCount);
        // Example: 10 fps gives a 100 ms delay between frames.
        int interval = 1000 / frameRate;
        // Equals the number of loop passes, so the last pass reports exactly 100. Example: start 0
        // and end 5000 at 100 ms give 50 frames and progress 2, 4, ..., 100. When the range is
        // shorter than one interval, both are 0 and the loop never runs, so there is no division
        // by zero.
        int progressCount = (end - start) / interval;
        int count = 0;
        encoder.setDelay(interval);
        encoder.start(os);
        // frame times are in microseconds
        try {
            // The first sample is taken one interval after start, and the last one is taken no
            // later than end.
            for (long t = start * 1000L + interval * 1000; t <= end * 1000L; t += interval * 1000) {
                Bitmap frame = retriever.getFrameAtTime(t, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    encoder.addFrame(frame);
                }
                callback.onProgress(++count * 100 / progressCount);

            }
        } finally {
            // The retriever is released even when a frame or the callback throws; finish runs only
            // after a complete pass.
            retriever.release();
        }
        encoder.finish();
        return os.toByteArray();
    }
    /**
     * Clears pluginReady until onConnected confirms a suitable service version.
     */
    final void connectPlugin() {
        pluginReady = false;
        pluginClient = new FfmpegClient(this);
        pluginClient.connect(this);
        connectionRequested = true;
    }
    /**
     * Stops playback before finishing and returns whether a GIF was saved and whether the icon
     * needs refreshing.
     */
    private void finishWithResult() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }

        Intent intent = new Intent();
        intent.putExtra("refresh", gifSaved);
        intent.putExtra("refreshIcon", refreshIcon);
        setResult(RESULT_OK, intent);

        finish();
    }
    /**
     * Offers the purchase screen. dialogType is set to 0 after show, so the positive button opens
     * IabTableActivity.
     */
    final void showIabDialog() {
        android.app.FragmentManager fm = getFragmentManager();
        android.app.DialogFragment dialogFragment = GenericDialog.newInstance(
                ResourceIds.dialog_tutorial_title_pro,
                ResourceIds.dialog_iab_for_gif_converter,
                ResourceIds.iab_positive_button_ok,
                ResourceIds.iab_button_later,
                ResourceIds.iab_button_later,
                Drawables.ic_info,
                "yes no",
                false);
        dialogFragment.show(fm, "dialog");
        dialogType=0;

    }
    @Override
    public void onDialogPositive() {
        // Case 0 opens the purchase screen with request code 882, which onActivityResult handles.
        // Case 1 opens the plugin's store page, sends the "exit app" broadcast and finishes.
        switch (dialogType) {
            case 0:
                Intent iabIntent = new Intent(this, IabTableActivity.class);
                startActivityForResult(iabIntent, 882);
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalrinia.azplugin"));
                startActivity(intent);
                Intent broadcast = new Intent("exit app");
                sendBroadcast(broadcast);
                finish();
                break;
        }
    }

    @Override
    public void onDialogNegative() {

    }

    @Override
    public void onDialogNeutral() {

    }

    @Override
    public void onConnected() {
        // A service version below 1 brings up dialog type 0; any other version marks the plugin
        // ready.
        if (pluginClient.getServiceVersion() < 1) {
            showPluginDialog(0);
        } else {
            pluginReady = true;
        }
    }

    /**
     * Stores the fps, size and loop seek bar positions, each with its own synchronous commit.
     */
    public void savePreferences() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        prefs.edit().putInt(getString(ResourceIds.pref_gif_fps), this.fpsSeekBar.getProgress()).commit();
        prefs.edit().putInt(getString(ResourceIds.pref_gif_size), this.sizeSeekBar.getProgress()).commit();
        prefs.edit().putInt(getString(ResourceIds.pref_gif_loop), this.loopSeekBar.getProgress()).commit();


    }

    /**
     * Copies the range selection into startTime and endTime and shows its length in seconds with
     * one decimal, using the default locale. Example: 12,400 ms shows "12.4s". Ranges over 20,000
     * ms turn red; exactly 20 s stays green.
     */
    public void updateDurationLabel() {
        this.startTime = rangeSeekBar.getSelectedMinValue();
        this.endTime = rangeSeekBar.getSelectedMaxValue();
        durationText.setText(String.format("%.1f", (float) (endTime - startTime) / 1000) + "s");
        if (endTime - startTime > 20000) {
            durationText.setTextColor(Color.RED);
        } else {
            durationText.setTextColor(Color.GREEN);
        }
    }

    /**
     * Defaults are 5, 20 and 1 when nothing is stored. The seek bar listeners are attached before
     * onCreate calls this, so restored positions reach SeekBarListener.
     */
    public void loadPreferences() {

        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        this.fpsSeekBar.setProgress(prefs.getInt(getString(ResourceIds.pref_gif_fps), 5));
        this.sizeSeekBar.setProgress(prefs.getInt(getString(ResourceIds.pref_gif_size), 20));
        this.loopSeekBar.setProgress(prefs.getInt(getString(ResourceIds.pref_gif_loop), 1));
        updateDurationLabel();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code from showIabDialog. After the purchase screen, a VIP user either
            // connects to the plugin or, without it, gets a refreshed menu and dialog type 3.
            case 882:

                if (RecordingFiles.isVipEnabled(this)) {
                    if (RecordingFiles.isFfmpegPluginInstalled(this)) {
                        connectPlugin();
                    } else {
                        invalidateOptionsMenu();
                        showPluginDialog(3);
                    }
                }
                // Set for any result code, so the caller is always told to refresh its icon after
                // the purchase screen.
                refreshIcon = true;

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult, so the caller still gets both refresh flags.
        finishWithResult();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_create_gif);

        Intent intent = getIntent();
        // A missing intent or "file path" extra calls finish, which only schedules closing; the
        // remaining code still runs.
        if (intent != null) {
            String value = intent.getStringExtra("file path");
            if (value != null) {
                filePath = value;
                useUri = intent.getBooleanExtra("UseUri", false);
            } else {
                finish();
            }
        } else {
            finish();
        }

        fpsSeekBar = (SeekBar) findViewById(ViewIds.fps_seekbar);
        sizeSeekBar = (SeekBar) findViewById(ViewIds.size_seekbar);
        loopSeekBar = (SeekBar) findViewById(ViewIds.loop_seekbar);
        loopSeekBar.setOnSeekBarChangeListener(seekBarListener);
        fpsSeekBar.setOnSeekBarChangeListener(seekBarListener);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        fpsText = (TextView) findViewById(ViewIds.fps_value);
        sizeText = (TextView) findViewById(ViewIds.size_value);
        durationText = (TextView) findViewById(ViewIds.duration_value);
        loopText = (TextView) findViewById(ViewIds.loop_value);
        gifButton = (Button) findViewById(ViewIds.btn_gif);
        gifButton.setOnClickListener(convertClickListener);

        Uri path = Uri.fromFile(new File(filePath));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // A missing metadata value makes parseInt throw NumberFormatException, a subclass of
        // IllegalArgumentException, so it is caught here and the activity finishes.
        try {
            retriever.setDataSource(filePath);
            String durationStr = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDuration = Integer.parseInt(durationStr);
            String widthStr = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Float division keeps the fraction, so 1280x720 gives about 1.78.
            aspectRatio = Float.valueOf(widthStr) / Float.valueOf(heightStr);
            videoWidth = Integer.parseInt(widthStr);
            videoHeight = Integer.parseInt(heightStr);
            retriever.release();
        } catch (IllegalArgumentException | IOException ex) {
            ex.printStackTrace();
            finish();
        }

        // The range starts as the whole video.
        endTime = videoDuration;
        mediaController = new CustomMediaController(this, this);
        mediaController.findFocus();
        mediaController.setEnabled(true);
        mediaController.refreshDrawableState();
        mediaController.requestFocus();

        videoView = (VideoView) findViewById(ViewIds.video_view);
        videoView.setVideoURI(path);
        videoView.requestFocus();
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(this.preparedListener);
        // Range values are in milliseconds, matching videoDuration and the bundle fields that
        // encodeGif reads.
        rangeSeekBar = new RangeSeekBar(this, videoView, true);
        rangeSeekBar.setRangeValues(0, videoDuration);
        rangeSeekBar.setOnSeekBarChangeListener(rangeChangeListener);
        LinearLayout layout = (LinearLayout) findViewById(ViewIds.seekbar_placeholder);
        layout.addView(rangeSeekBar);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(ResourceIds.activity_convert_video_to_gif_title);
        }

        // Must follow creation of rangeSeekBar, because updateDurationLabel reads its selection.
        loadPreferences();
        videoView.start();
        // Only VIP users are connected to the plugin or offered dialog type 3.
        if (RecordingFiles.isVipEnabled(this)) {
            if (RecordingFiles.isFfmpegPluginInstalled(this)) {
                connectPlugin();
            } else {
                showPluginDialog(3);
            }
        }

        // Set last from the storage setting; nothing else in this activity reads it.
        showHints = StoragePaths.isInternalStorageOutput(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.az_plugin_menu, menu);

        // Shown only to VIP users who lack the plugin, matching the condition in onCreate.
        MenuItem installPlugin = menu.findItem(ViewIds.action_install_plugin);
        if (installPlugin != null) {
            if (RecordingFiles.isVipEnabled(this)) {
                if (RecordingFiles.isFfmpegPluginInstalled(this)) {
                    installPlugin.setVisible(false);
                } else {
                    installPlugin.setVisible(true);
                }
            } else {
                installPlugin.setVisible(false);
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Disconnects the plugin client if one was created and drops the reference.
        if (pluginClient != null) {
            pluginClient.disconnect();
            pluginClient = null;
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The Up button takes the back path, so the result intent is still set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shows the same install dialog type, 3, that onCreate uses for VIP users without the
        // plugin.
        if (item.getItemId() == ViewIds.action_install_plugin) {
            showPluginDialog(3);
        }
        return super.onOptionsItemSelected(item);
    }

}
