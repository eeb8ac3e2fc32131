/*
 * Lets the user mark a crop area over a playing video and starts cropping it with the help of a
 * plugin service. onCreate reads the video's size, duration and file size from the path in the
 * intent, then starts playback. It also wires the quality seek bar, touch handling and crop button
 * to listener objects that each receive this activity. startCropping checks free space on internal
 * storage, and on secondary storage when output goes there, before launching the crop task and a
 * progress task side by side. Much of the state sits in package-private fields that those helper
 * classes read and write.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.MenuRes;
import com.jalrinia.screenrecorder.dialog.LackMemoryDialog;
import com.jalrinia.screenrecorder.dialog.PluginDialogFragment;
import com.jalrinia.screenrecorder.helper.ConnectionListener;
import com.jalrinia.screenrecorder.helper.FfmpegClient;
import com.jalrinia.screenrecorder.helper.RecorderCallback;
import com.jalrinia.screenrecorder.helper.RecordingFiles;
import com.jalrinia.screenrecorder.helper.StoragePaths;

import java.io.File;
import java.io.IOException;

public class ActivityCropVideo extends Activity implements RecorderCallback, ConnectionListener {
    private TextView seekbarValueText;
    private RelativeLayout mainLayout;
    RelativeLayout videoViewLayout;
    private FrameLayout overlayFrame;
    CropOverlayView cropOverlay;
    VideoView videoView;
    int videoWidth;
    int videoHeight;
    String filePath;
    private int durationSeconds;
    double aspectRatio;
    private Button cropButton;
    TextView croppedSizeText;
    int cropLeft;
    int cropTop;
    int cropRight;
    int cropBottom;



    ProgressDialog progressDialog;
    /**
     * Filled by initCropOverlay and handed to CropOverlayView.
     */
    Point[] cropPoints = new Point[4];
    FfmpegClient pluginClient;
    boolean connectionRequested = false;
    MediaController mediaController;
    SharedPreferences prefs;
    int videoQuality = 35;
    private SeekBar qualitySeekBar;
    boolean useInternalStorage;
    /**
     * Set at the end of onCreate from the secondary-storage setting and passed on by copyToOutput.
     */
    private boolean useDocumentUri = false;
    int cropWidth;
    int cropHeight;
    String outputPath;
    boolean refreshResult;
    boolean controlsShown = false;
    boolean pluginReady = false;
    int cropX;
    private long fileSizeMb;
    int cropY;
    View.OnClickListener cropClickListener = new CropClickListener(this);
    SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekListener(this);
    View.OnTouchListener touchListener = new CropTouchListener(this);

    /**
     * Static, so it is shared by all instances and outlives this activity; startCropping sets it
     * to true just before the tasks start.
     */
    public static boolean cropInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_crop_video);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(ResourceIds.action_bar_crop_video_title);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        videoViewLayout = (RelativeLayout) findViewById(ViewIds.layout_videoview);
        mainLayout = (RelativeLayout) findViewById(ViewIds.layout_main);
        overlayFrame = (FrameLayout) findViewById(ViewIds.frame_overlay);
        videoView = (VideoView) findViewById(ViewIds.videoview);
        cropButton = (Button) findViewById(ViewIds.btn_cropvideo);
        croppedSizeText = (TextView) findViewById(ViewIds.text_cropped_video_size);
        seekbarValueText = (TextView) findViewById(ViewIds.text_seekbar_value);
        qualitySeekBar = (SeekBar) findViewById(ViewIds.seekbar_quality);

        // Must run before setupVideoPlayer, which plays filePath and compares videoHeight with
        // videoWidth.
        readVideoMetadata();
        setupVideoPlayer();
        //quality seekbar
        qualitySeekBar.setProgress(6);
        // The start position 6 gets the highest-quality label directly; later moves go through
        // ProgressSeekListener.
        seekbarValueText.setText(ResourceIds.quality_highest);
        qualitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        mainLayout.setOnTouchListener(touchListener);
        cropButton.setOnClickListener(cropClickListener);

        // Connects only when the plugin is installed; otherwise dialog type 2 is shown, and its
        // positive button ends in onDialogPositive.
        if (RecordingFiles.isFfmpegPluginInstalled(this)) {
            connectPlugin();

        } else {
            showPluginDialog(2);
        }

        useDocumentUri = StoragePaths.isSecondaryStorageSelected(this);
    }

    final void showPluginDialog(int dialogType) {
        android.app.DialogFragment dialog = new PluginDialogFragment(this, dialogType);
        dialog.show(getFragmentManager(), "dialogPlugin");

    }

    private void showLowMemoryDialog(int availableMb, int requiredMb, int internalStorage) {
        android.app.DialogFragment dialog = new LackMemoryDialog(availableMb, requiredMb, internalStorage);
        dialog.show(getFragmentManager(), "lackmemory");
    }

    /**
     * Exports through RecordingFiles, taking the document-URI route when onCreate found secondary
     * storage selected.
     */
    final boolean copyToOutput(String sourcePath, String targetPath) {
        return RecordingFiles.exportRecording(getApplicationContext(), sourcePath, targetPath, useDocumentUri, true);
    }

    /**
     * Estimates the space needed as the crop's share of the file size, divided by four, plus 50
     * MB. The pixel ratio uses long integer division before dividing by 4.0. Example: a 640x360
     * crop of a 1280x720, 100 MB file gives 23,040,000 / 921,600 = 25, then 6.25 + 50, stored as
     * 56.
     */
    final void startCropping() {
        //memory check
        long requiredMb = (long) ((cropWidth * cropHeight * fileSizeMb / (videoHeight * videoWidth) / 4.0) + 50);

        // Internal space is checked in every case. Secondary space is checked as well when output
        // does not go to internal storage. The last dialog argument is 0 for the internal check
        // and 1 for the secondary one.
        long availableMb = RecordingFiles.getAvailableMegabytes();
        if (availableMb < requiredMb) {
            showLowMemoryDialog((int) availableMb, (int) requiredMb, 0);
            return;
        }
        if (!useInternalStorage) {
            availableMb = RecordingFiles.getSecondaryAvailableMegabytes(getApplicationContext());

            if (availableMb < requiredMb) {
                showLowMemoryDialog((int) availableMb, (int) requiredMb, 1);
                return;
            }
        }
        cropInProgress = true;
        // Both tasks use the thread-pool executor so they run in parallel rather than queued one
        // after the other. The progress task is given the duration in whole seconds.
        new CropVideoTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new CropProgressTask(this, this, durationSeconds).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * pluginReady only becomes true later, in onConnected, after the client calls back.
     */
    private void connectPlugin() {
        controlsShown = false;
        pluginClient = new FfmpegClient(this);
        pluginClient.connect(this);
        connectionRequested = true;
    }


    /**
     * Points 0 and 1 are the corners from the crop fields. Points 2 and 3 span a 200x200 square
     * around the centre. Example: left 0, top 0, right 1000, bottom 600 gives the centre (500,
     * 300), so the points are (400, 200) and (600, 400).
     */
    final void initCropOverlay() {
        cropPoints[0] = new Point(cropLeft, cropTop);
        cropPoints[1] = new Point(cropRight, cropBottom);
        cropPoints[2] = new Point((cropRight + cropLeft) / 2 - 100, (cropBottom + cropTop) / 2 - 100);
        cropPoints[3] = new Point((cropRight + cropLeft) / 2 + 100, (cropBottom + cropTop) / 2 + 100);

        cropOverlay = new CropOverlayView(this, this, cropPoints);
        overlayFrame.addView(cropOverlay);
    }

    /**
     * Reads the source path from the "file path trim" extra and fills fileSizeMb, videoWidth,
     * videoHeight and durationSeconds.
     */
    private void readVideoMetadata() {
        filePath = getIntent().getStringExtra("file path trim");
        File file = new File(filePath);
        // Truncated to whole megabytes, so 5,500,000 bytes gives 5.
        fileSizeMb = file.length() / 1024 / 1024; //mb
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        String heightStr = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String widthStr = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String durationStr = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing metadata value reaches parseInt as null and throws NumberFormatException.
        videoHeight = Integer.parseInt(heightStr);
        videoWidth = Integer.parseInt(widthStr);
        // Milliseconds are truncated to seconds, so 65,900 gives 65.
        durationSeconds = (int) (Long.parseLong(durationStr) / 1000);
    }


    /**
     * Opens the plugin's store page, sends the "exit app" broadcast and closes this activity,
     * whichever dialog type was shown.
     */
    @Override
    public void onDialogPositive() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalrinia.azplugin"));
        startActivity(intent);
        Intent broadcast = new Intent("exit app");
        sendBroadcast(broadcast);
        finish();
    }

    @Override
    public void onDialogNegative() {

    }

    @Override
    public void onDialogNeutral() {

    }

    @Override
    public void onConnected() {
        // A service version below 2 brings up dialog type 0 instead of marking the plugin ready.
        if (pluginClient.getServiceVersion() < 2) {
            showPluginDialog(0);
        } else {
            pluginReady = true;
        }
    }

    public void setupVideoPlayer() {

        // Read again on every call, so a configuration change picks up the current output-storage
        // preference.
        final String OUTPUT_COPY_PREF = getBaseContext().getResources().getString(ResourceIds.pref_output_dir_internal_storage);
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        useInternalStorage = prefs.getBoolean(OUTPUT_COPY_PREF, true);

        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setVideoPath(filePath);
        videoView.start();
        // Taller-than-wide videos lock the screen to portrait; other videos keep the current
        // orientation.
        if (videoHeight > videoWidth) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Listeners are added only while each observer is alive, because adding one to a dead
        // ViewTreeObserver throws IllegalStateException.
        ViewTreeObserver vto = videoViewLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new VideoContainerLayoutListener(this));
        }

        ViewTreeObserver vto2 = videoView.getViewTreeObserver();
        if (vto2.isAlive()) {
            vto2.addOnGlobalLayoutListener(new VideoViewLayoutListener(this));
        }


    }

    @Override
    public void onBackPressed() {
        // Hands refreshResult back to the caller under "refresh".
        Intent intent = new Intent();
        intent.putExtra("refresh", refreshResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clears the old overlay from the frame before the player is set up again for the new
        // configuration.
        overlayFrame.removeAllViews();
        setupVideoPlayer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.az_plugin_menu, menu);
        MenuItem installPlugin = menu.findItem(ViewIds.action_install_plugin);
        if (installPlugin != null) {
            // The install item is hidden once the plugin is present.
            if (RecordingFiles.isFfmpegPluginInstalled(this)) {
                installPlugin.setVisible(false);
            } else {
                installPlugin.setVisible(true);
            }
        }

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pluginClient != null) {
            pluginClient.disconnect();
            pluginClient = null;
        }
        // Zeroes the four stored view dimensions, committing each edit synchronously on its own.
        prefs.edit().putInt("widthLayoutVideoView", 0).commit();
        prefs.edit().putInt("heightLayoutVideoView", 0).commit();
        prefs.edit().putInt("widthVideoView", 0).commit();
        prefs.edit().putInt("heightVideoView", 0).commit();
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
        // Shows the same install dialog type, 2, that onCreate uses when the plugin is missing.
        if (item.getItemId() == ViewIds.action_install_plugin) {
            showPluginDialog(2);
        }
        return super.onOptionsItemSelected(item);
    }
}
