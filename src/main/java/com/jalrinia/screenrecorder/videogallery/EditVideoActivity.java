/*
 * An Android activity for editing a recorded video. The user marks time ranges on a range seek bar
 * and either keeps those ranges (trim, editMode 0) or removes them (cut, editMode 1); the result
 * is exported through an FfmpegClient plugin connection. It also launches separate activities for
 * GIF creation, audio replacement and frame extraction, and returns a result telling the caller
 * whether to refresh. onCreate binds the views, reads the input path from the intent and loads
 * metadata in loadVideoInfo, then connects to the plugin only when VIP is enabled and the plugin
 * is installed. Selections collect in startTimes/endTimes; computeSegments merges them into
 * segmentStarts/segmentEnds, a space check then sets the output names, and cutParts runs the
 * plugin. The listener objects built here share state with the activity through package-visible
 * and static fields.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalrinia.screenrecorder.R;
import com.jalrinia.screenrecorder.RecordService;
import com.jalrinia.screenrecorder.dialog.GenericDialog;
import com.jalrinia.screenrecorder.dialog.LackMemoryDialog;
import com.jalrinia.screenrecorder.dialog.PluginDialogFragment;
import com.jalrinia.screenrecorder.preferences.IabTableActivity;
import com.jalrinia.screenrecorder.helper.ConnectionListener;
import com.jalrinia.screenrecorder.helper.FfmpegClient;
import com.jalrinia.screenrecorder.helper.NotificationHelper;
import com.jalrinia.screenrecorder.helper.RecorderCallback;
import com.jalrinia.screenrecorder.helper.RecordingFiles;
import com.jalrinia.screenrecorder.helper.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Receives the dialog button callbacks and the plugin connection callback, and hands itself to
 * listener and handler objects that read and change its fields.
 */
public class EditVideoActivity extends Activity  implements RecorderCallback, ConnectionListener {

    private static final int REPLACE_AUDIO_ACTIVITY_REQUEST_CODE = 5;
    private static final int REQ_IAB_BUY_ALL = 882;
    /**
     * What the handler is sent in onResume; it is removed in onStop and on back press.
     */
    private static final int EMPTY_MESSAGE_TRIM = 1;

    /**
     * Input video path from the "file path trim" extra; static, so other classes in the package
     * and later instances see the last value set.
     */
    static String filePath;
    /**
     * Both are derived in updateOutputNames from the input name plus the current time of day.
     */
    static String outputPath, outputFileName;
    private static String inputFileName;
    /**
     * Destination handed to the exporter: outputPath for internal storage, otherwise a
     * millisecond-named file inside outputDir.
     */
    String outputFile;
    /**
     * Plugin working folder set by createPluginDir; it falls back to the external storage root
     * when the folder can't be created.
     */
    private String outputDir;

    private int videoHeight, videoWidth;
    /**
     * Video length in milliseconds; it is the seek bar's upper bound, the end of the last kept
     * part in cut mode, and the divisor in the space estimates.
     */
    private int durationMs;
    /**
     * Input size in bytes, scaled by the selected fraction of the duration to estimate output
     * size.
     */
    private long fileLength;
    /**
     * Holds the "class name" extra; when it equals "RecordService", closing restarts that
     * service's control bar instead of returning a result.
     */
    private String className;

    private Button trimButton;
    private Button selectButton;
    Button okButton;
    Button backButton;

    private ImageView cutIcon;
    private ImageView deleteIcon;
    private ImageView cropIcon;
    private ImageView gifIcon;
    private ImageView replaceAudioIcon;
    private ImageView extractFrameIcon;

    private TextView cutText;
    private TextView deleteText;
    private TextView cropText;
    private TextView gifText;
    private TextView replaceAudioText;
    private TextView extractFrameText;

    /**
     * Lets setupRangeSeekBar remove the previous bar before adding a new one, so the container
     * holds at most one.
     */
    private Boolean seekbarAdded = false;

    LinearLayout trimLayout;
    private LinearLayout trimMenu;
    private LinearLayout deleteMenu;
    private LinearLayout cropMenu;
    private LinearLayout gifMenu;
    private LinearLayout replaceAudioMenu;
    private LinearLayout extractFrameMenu;
    private LinearLayout seekbarContainer;

    VideoView videoView;
    LinearLayout deleteLayout;
    LinearLayout menuLayout;
    int selectedCount = 0;
    /**
     * Raw user selections in milliseconds, the first selectedCount entries valid; the fixed size
     * of 100 bounds how many selections can be held.
     */
    float[] startTimes = new float[100];
    float[] endTimes = new float[100];
    /**
     * Parts to export, filled by computeSegments; segmentCount says how many are valid.
     */
    float[] segmentStarts = new float[100];
    float[] segmentEnds = new float[100];
    int segmentCount = 0;
    RangeSeekBar rangeSeekBar;

    private static final int CREATE_GIF_ACTIVITY_REQUEST_CODE = 4;
    private static final int FRAME_EXTRACTOR_ACTIVITY_REQUEST_CODE = 6;
    // 1 when the selections are cut out of the video, 0 when they are kept
    static int editMode = 0;
    /**
     * Both flags go back to the caller in closeActivity; once set true they stay true for this
     * instance.
     */
    private boolean refreshFlag = false;
    private boolean refreshIconFlag = false;
    public Handler handler;
    boolean connectionRequested = false; // true once the connection to the editor plugin is set up
    float ratio = 0;
    static SharedPreferences prefs;
    /**
     * Menu tags 1 to 6 as set in onCreate; the two are swapped back when a launched activity
     * returns.
     */
    int currentMenu = 1;
    int previousMenu = 1;
    private HorizontalScrollView menuScroll;
    // store position when pause video
    int playPosition = 1;
    // set when the connected plugin service is recent enough
    boolean pluginReady = false;
    static Boolean useUri;
    /**
     * 0 means the positive button opens the purchase screen, 1 means it opens the plugin store
     * page; set when each dialog is shown.
     */
    private int dialogAction = 0;
    /**
     * Read from preferences in loadVideoInfo and then overwritten at the end of onCreate by
     * StoragePaths.
     */
    boolean useInternalStorage;
    // Connection to the editor plugin
    private FfmpegClient exporter;

    /**
     * Write failures are logged and swallowed, so callers get no signal that the list file is
     * missing.
     */
    private void writeFile(File file, String fileContents) {
        try {
            FileWriter out = new FileWriter(file);
            out.write(fileContents);
            out.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Writes one line of the form file 'name' for each part Part0.mp4 .. Part(count-1).mp4, in order.
     */
    private void writeConcatList(String folder, String fileName, int count) {
        // Example: count 2 yields "file 'Part0.mp4'" and "file 'Part1.mp4'", each ending in a
        // newline, matching the part names cutParts writes.
        String fileContent = "";
        for (int i = 0; i < count; i++) {
            fileContent = fileContent + "" + "file" + " " + "'" + "Part" + i + ".mp4" + "'" + "\n";
        }
        System.out.println(fileContent);
        File newFile = new File(folder, fileName);
        writeFile(newFile, fileContent);
    }

    /**
     * storage is 0 for internal and 1 for external storage, as passed by the space checks.
     */
    private void showLackMemoryDialog(int available, int needed, int storage) {
        final DialogFragment dialog = new LackMemoryDialog(available, needed, storage);
        dialog.show(getFragmentManager(), "lackmemory");
    }

    /**
     * Highlights the icon and label of a menu entry when it is the current one
     */
    void updateMenuIcon(int menu) {
        final boolean isVip = RecordingFiles.isVipEnabled(getApplicationContext());
        boolean pressed = false;

        if (currentMenu == menu) {
            pressed = true;
        }
        switch (menu) {
            case 1:
                if (isVip) {
                    cutIcon.setImageResource(pressed ? R.drawable.ic_trim_pressed : R.drawable.ic_trim);
                } else {
                    cutIcon.setImageResource(pressed ? R.drawable.ic_trim_pro_pressed : R.drawable.ic_trim_pro);
                }
                cutText.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        pressed ? R.color.orange : R.color.light_white));
                break;
            case 2:
                if (isVip) {
                    deleteIcon.setImageResource(pressed ? R.drawable.ic_cut_pressed : R.drawable.ic_cut);
                } else {
                    deleteIcon.setImageResource(pressed ? R.drawable.ic_cut_pro_pressed : R.drawable.ic_cut_pro);
                }
                deleteText.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        pressed ? R.color.orange : R.color.light_white));
                break;
            case 3:
                cropIcon.setImageResource(pressed ? R.drawable.ic_crop_pressed : R.drawable.ic_crop);
                cropText.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        pressed ? R.color.orange : R.color.light_white));
                break;
            case 4:
                if (isVip) {
                    gifIcon.setImageResource(pressed ? R.drawable.ic_convert_to_gif_pressed : R.drawable.ic_convert_to_gif);
                } else {
                    gifIcon.setImageResource(pressed ? R.drawable.ic_convert_gif_pro_pressed : R.drawable.ic_convert_gif_pro);
                }
                gifText.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        pressed ? R.color.orange : R.color.light_white));
                break;
            case 5:
                replaceAudioIcon.setImageResource(pressed ? R.drawable.ic_replace_audio_pressed : R.drawable.ic_replace_audio);
                replaceAudioText.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        pressed ? R.color.orange : R.color.light_white));
                break;
            case 6:
                extractFrameIcon.setImageResource(pressed ? R.drawable.ic_extract_frames_pressed : R.drawable.ic_extract_frames);
                extractFrameText.setTextColor(ContextCompat.getColor(getApplicationContext(),
                        pressed ? R.color.orange : R.color.light_white));
                break;
            default:
                break;
        }
    }

    /**
     * Stores the zero count under "count select" and resets the seek bar to its full range; the
     * selection arrays are left as they are, but entries past selectedCount are never read.
     */
    final void resetSelection() {
        selectedCount = 0;
        prefs.edit().putInt("count select", selectedCount).commit();
        rangeSeekBar.setNormalizedMinValue(0);
        rangeSeekBar.setNormalizedMaxValue(1);
        videoView.seekTo(0);
    }

    /**
     * Example: input "rec.mp4" at 14:05:09 gives "rec_14_05_09.mp4". The last four characters are
     * dropped as the extension, so a name shorter than four characters makes substring throw.
     */
    private void updateOutputNames(boolean isExport) {
        String time = new SimpleDateFormat("HH_mm_ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        outputFileName = inputFileName.substring(0, inputFileName.length() - 4) + "_" + time + ".mp4";
        outputPath = filePath.substring(0, filePath.length() - 4) + "_" + time + ".mp4";
        if (isExport) {
            // The plugin folder is needed for external output and for the part files and concat
            // list of a multi-part export; a single part written to internal storage needs none.
            if (!useInternalStorage || segmentCount > 1) {
                createPluginDir();
            }
            if (useInternalStorage) {
                outputFile = outputPath;
            } else {
                outputFile = outputDir + "/" + System.currentTimeMillis() + ".mp4";
            }
        }
    }

    /**
     * Merges overlapping selections into disjoint ranges sorted by start, written back into
     * starts/ends, with selectedCount set to the new count. Size must be at most 100 because of
     * the fixed buffers. Example: [1000,3000], [2000,5000], [6000,7000] becomes [1000,5000],
     * [6000,7000] with selectedCount 2.
     */
    private void sortSegments(float[] starts, float[] ends, int size) {
        // Merge all selections to 1 sorted array
        float mergedStarts[] = new float[100];
        float mergedEnds[] = new float[100];
        // concat holds the starts followed by the ends, and isStart marks which kind each value
        // is, so both move together through the sort.
        float concat[] = new float[200];
        boolean isStart[] = new boolean[200];
        for (int i = 0; i < size; i++) {
            concat[i] = starts[i];
            isStart[i] = true;
        }
        for (int i = 0; i < size; i++) {
            concat[size + i] = ends[i];
            isStart[size + i] = false;
        }

        // Sort concat array
        float tempValue;
        boolean tempIsStart;
        // Exchange sort over all 2*size values, ascending, swapping value and flag together.
        for (int i = 0; i < 2 * size - 1; i++) {
            for (int j = i + 1; j < 2 * size; j++) {
                if (concat[i] > concat[j]) {
                    tempValue = concat[i];
                    tempIsStart = isStart[i];
                    concat[i] = concat[j];
                    isStart[i] = isStart[j];
                    concat[j] = tempValue;
                    isStart[j] = tempIsStart;
                }
            }
        }

        // Create start, end time in ascending order
        int startCount = 0;
        int endCount = 0;
        int rangeIndex = 0;
        for (int i = 0; i < 2 * size; i++) {
            // The smallest value opens the first merged range.
            if (i == 0) {
                mergedStarts[rangeIndex] = concat[i];
                startCount++;
            } else if (isStart[i] == false) {
                endCount++;
                // Handle last element
                if (i == 2 * size - 1) {
                    mergedEnds[rangeIndex] = concat[i];
                }
                // Check if [i] is end point, [i+1] is start point
                else if (isStart[i + 1] == true) {
                    if (concat[i] != concat[i + 1]) {
                        // Only close a segment when no selection is still open
                        if (endCount == startCount) {
                            mergedEnds[rangeIndex] = concat[i];
                            rangeIndex++;
                            mergedStarts[rangeIndex] = concat[i + 1];
                        }
                    }
                }
            } else if (isStart[i] == true) {
                startCount++;
            }
        }

        // Return new start, end in ascending order
        selectedCount = rangeIndex + 1;

        for (int i = 0; i < selectedCount; i++) {
            starts[i] = mergedStarts[i];
            ends[i] = mergedEnds[i];
        }
    }

    // In cut mode twice the space is needed on internal storage
    boolean hasSpaceForPluginExport(float lengthMs) {
        // Required megabytes = file size times the selected fraction of the duration, plus a 50 MB
        // margin. Example: a 200 MB file of 60000 ms with 30000 ms selected needs 100 + 50 = 150
        // MB, or 300 MB on internal storage in cut mode.
        long required;
        long availableInternal;
        required = (long) (fileLength * lengthMs / durationMs / (1024 * 1024) + 50);
        if (editMode == 1) {
            required *= 2;
        }

        // Internal space is checked even when output goes to external storage, using the doubled
        // amount in cut mode.
        availableInternal = RecordingFiles.getAvailableMegabytes();
        if (availableInternal < required) {
            showLackMemoryDialog((int) availableInternal, (int) required, 0);
            return false;
        } else if (!useInternalStorage){
            long availableExternal = RecordingFiles.getSecondaryAvailableMegabytes(getApplicationContext());
            if (editMode == 1) {
                // External storage only has to hold the result, so the doubling is undone before
                // that check.
                required /= 2;
            }
            // Check external storage
            if (availableExternal < required) {
                showLackMemoryDialog((int) availableExternal, (int) required, 1);
                return false;
            }
        }
        // Output names and the plugin folder are set only once the space check passes.
        updateOutputNames(true);
        return true;
    }

    /**
     * Same size estimate as hasSpaceForPluginExport, but without doubling, and checked only against the
     * storage chosen for output.
     */
    boolean hasSpaceForExport(float lengthMs) {
        long required;
        long availableInternal;

        required = (long) (fileLength * lengthMs / durationMs / (1024 * 1024) + 50);

        if (useInternalStorage) {
            availableInternal = RecordingFiles.getAvailableMegabytes();
            if (availableInternal < required) {
                showLackMemoryDialog((int) availableInternal, (int) required, 0);
                return false;
            }
        } else {
            availableInternal = RecordingFiles.getSecondaryAvailableMegabytes(getApplicationContext());
            // Check external storage
            if (availableInternal < required) {
                showLackMemoryDialog((int) availableInternal, (int) required, 1);
                return false;
            }
        }
        // Sets only the output names; the plugin folder and outputFile are left unchanged.
        updateOutputNames(false);
        return true;
    }

    /**
     * On success, posts a notification for outputPath, marks the caller for refresh and adds the
     * file to the media library; on failure it only shows a toast.
     */
    void finishExport(boolean success) {
        if (success) {
            NotificationHelper.showResultNotification(
                    getBaseContext(),
                    outputPath,
                    R.string.notification_export_video_title,
                    R.string.notification_export_video_content,
                    true);
            setRefreshFlag(true);
            RecordingFiles.scanMediaFile(getBaseContext(), outputPath);
        } else {
            Toast.makeText(this, R.string.toast_failed_export, Toast.LENGTH_LONG).show();
        }
    }

    void setRefreshFlag(boolean refresh) {
        refreshFlag = refresh;
    }

    /**
     * Returns true when the export succeeded
     */
    boolean cutParts(float[] startTime, float[] endTime, int size) {
        String[] startSeconds = new String[100];
        String[] endSeconds = new String[100];

        // Converts milliseconds to second strings for the exporter, e.g. 1500 becomes "1.5".
        for (int i = 0; i < size; i++) {
            startSeconds[i] = startTime[i] / 1000 + "";
            endSeconds[i] = endTime[i] / 1000 + "";
        }
        // Any size other than one, including zero, takes the part-and-concat path.
        if (size != 1) {
            // For multiple parts, split into different files
            for (int i = 0; i < size; i++) {
                String fullPath = outputDir + "/" + "Part" + i + ".mp4";
                // A return of 0 counts as failure; the method returns at once and leaves any parts
                // already written in outputDir.
                if (exporter.cutVideo(filePath, fullPath, startSeconds[i], endSeconds[i]) == 0) {
                    return false;
                }
            }
            // Concatenate them
            writeConcatList(outputDir, "input.txt", size);
            String listPath = outputDir + "/" + "input.txt";
            if (exporter.concatVideos(listPath, outputFile) == 0) {
                return false;
            }
            // Delete the part files and the list, and nothing else: outputDir falls back to the
            // storage root, and the result may live in the same folder.
            for (int i = 0; i < size; i++) {
                new File(outputDir, "Part" + i + ".mp4").delete();
            }
            new File(outputDir, "input.txt").delete();
        } else {
            // For one part, export it directly
            if (exporter.cutVideo(filePath, outputFile, startSeconds[0], endSeconds[0]) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The three launchers pass the path and URI flag under different extra keys: "file
     * path"/"UseUri" here, "filePath"/"UseUriScheme" for frames, and "file path trim"/"UseUri" for
     * audio.
     */
    final void openGifActivity() {
        final Intent intent = new Intent(EditVideoActivity.this, CreateGifActivity.class);
        intent.putExtra("file path", filePath);
        intent.putExtra("UseUri", useUri);
        if (intent != null) {
            startActivityForResult(intent, CREATE_GIF_ACTIVITY_REQUEST_CODE);
        }
    }

    final void openFrameActivity() {
        Intent intent = new Intent(EditVideoActivity.this, FrameExtractorActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("UseUriScheme", useUri);
        startActivityForResult(intent, FRAME_EXTRACTOR_ACTIVITY_REQUEST_CODE);
    }

    final void openReplaceAudioActivity() {
        Intent intent = new Intent(EditVideoActivity.this, ReplaceAudioActivity.class);
        intent.putExtra("UseUri", useUri);
        intent.putExtra("file path trim", filePath);
        if (intent != null) {
            startActivityForResult(intent, REPLACE_AUDIO_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void onDialogPositive() {
        // dialogAction records which dialog was shown last, so one positive callback serves both
        // dialogs.
        switch (dialogAction) {
            // purchase screen
            case 0:
                startActivityForResult(new Intent(this, IabTableActivity.class), REQ_IAB_BUY_ALL);
                break;
            // plugin store page
            case 1:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.jalrinia.azplugin")));
                // The "exit app" broadcast reaches exitReceiver, which onCreate registered.
                sendBroadcast(new Intent("exit app"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogNegative() {
    }

    @Override
    public void onDialogNeutral() {
        // The neutral button just scrolls the menu back to its start.
        scrollMenu();
    }

    @Override
    public void onConnected() {
        // A plugin service version below 1 brings up the plugin dialog with state 0 instead of
        // enabling export.
        if (exporter.getServiceVersion() < 1) {
            showPluginDialog(0);
        } else {
            pluginReady = true;
        }
    }

    /**
     * Merges the selections, then turns them into the parts to export. Example in cut mode with
     * duration 10000 and selections [2000,4000] and [6000,7000]: the kept parts are [0,2000],
     * [4000,6000] and [7000,10000], so segmentCount is 3. In trim mode the merged selections are
     * used as they are.
     */
    final void computeSegments() {
        float newStarts[] = new float[100];
        float newEnds[] = new float[100];

        float savedStarts[] = new float[100];
        float savedEnds[] = new float[100];

        sortSegments(startTimes, endTimes, selectedCount);

        int m = 0;

        // User wants to cut video
        if (editMode == 1) {
            // The parts to keep lie between the selections
            m = selectedCount + 1;
            // The first gap starts at 0 and the last ends at durationMs; the loop fills the gaps
            // between, each ending at a selection's start and beginning at its end.
            newStarts[0] = 0;
            newEnds[m - 1] = durationMs;

            for (int i = 0; i < m - 1; i++) {
                newEnds[i] =  startTimes[i];
                newStarts[i + 1] =  endTimes[i];
            }

            // Remove parts of zero length
            for (int i = 0; i < m; i++) {
                // A zero-length part appears when a selection starts at 0 or ends at durationMs;
                // later parts move left one place and m shrinks.
                if (newStarts[i] == newEnds[i]) {
                    // Save all elements after index i + 1
                    int index = 0;
                    for (int j = i + 1; j < m; j++) {
                        savedStarts[j] = newStarts[j];
                        savedEnds[j] = newEnds[j];
                        index = i + 1;
                    }
                    // Shift them left by 1 index
                    m -= 1;
                    for (int j = i; j < m; j++) {
                        newStarts[j] = savedStarts[index];
                        newEnds[j] = savedEnds[index];
                        index++;
                    }
                }
            }
        }
        // Trim
        else {
            m = selectedCount;
            for (int i = 0; i < m; i++) {
                newStarts[i] = startTimes[i];
                newEnds[i] = endTimes[i];
            }
        }
        segmentCount = m;
        for (int i = 0; i < segmentCount; i++) {
            segmentStarts[i] = newStarts[i];
            segmentEnds[i] = newEnds[i];
        }
        // Playback is paused so export starts from a still player.
        videoView.pause();
    }

    // Scroll the menu back to its start
    final void scrollMenu() {
        // Animates scrollX over one second, starting from the view's bottom coordinate and ending
        // at 0.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofInt(menuScroll,
                "scrollX", menuScroll.getBottom(), 0);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    private void createPluginDir() {
        // The hidden ".AzPlugin" folder is used when it exists or can be created; otherwise the
        // root itself serves, which is why cutParts deletes only the files it made.
        outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".AzPlugin";
        final File dir = new File(outputDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                outputDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
    }

    /**
     * Reads the video's size and duration and sets up the player
     */
    private void loadVideoInfo() {
        final MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(filePath);
        // parseInt throws if the retriever returns no value for a key, so metadata must be
        // readable for the activity to start.
        videoHeight = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        videoWidth = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        durationMs = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileLength = new File(filePath).length();

        final String defaultPath = getBaseContext().getResources().getString(R.string.pref_output_dir_internal_storage);
        // This preference value is replaced later in onCreate by StoragePaths.
        useInternalStorage = prefs.getBoolean(defaultPath, true);

        // Videos taller than wide lock the screen to portrait.
        if (videoHeight > videoWidth) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

        videoView.setZOrderOnTop(true);
        final MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setOnPreparedListener(new RestorePositionListener(EditVideoActivity.this));
        videoView.setVideoPath(filePath);

        // editMode is static and may carry a value from an earlier instance, so it is reset to
        // keep mode before the seek bar is built with it.
        editMode = 0;

        setupRangeSeekBar(editMode);

        // Menu 1 shows the trim layout and menu 2 the delete layout; other menus leave both
        // unchanged.
        if (currentMenu == 1) {
            deleteLayout.setVisibility(View.INVISIBLE);
            trimLayout.setVisibility(View.VISIBLE);
        } else if (currentMenu == 2) {
            deleteLayout.setVisibility(View.VISIBLE);
            trimLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike resetSelection, this leaves the seek bar thumbs where they are.
     */
    protected void resetTrimUi() {
        deleteLayout.setVisibility(View.INVISIBLE);
        trimLayout.setVisibility(View.VISIBLE);
        selectedCount = 0;
        prefs.edit().putInt("count select", selectedCount).commit();
        videoView.seekTo(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a purchase that enabled VIP, connects to the plugin if it is installed; otherwise
        // it refreshes the options menu so the install item shows, and offers the plugin.
        if (requestCode == REQ_IAB_BUY_ALL && RecordingFiles.isVipEnabled(this)) {

            if (RecordingFiles.isFfmpegPluginInstalled(this)) {
                initEditor();
            } else {
                invalidateOptionsMenu();
                showPluginDialog(1);
            }
            updateAllMenuIcons();
            refreshIconFlag = true;
        }
        if (requestCode == 3 || requestCode == CREATE_GIF_ACTIVITY_REQUEST_CODE || requestCode == REPLACE_AUDIO_ACTIVITY_REQUEST_CODE || requestCode == FRAME_EXTRACTOR_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // refreshFlag only moves from false to true; the frame extractor's result never
                // sets it.
                if (requestCode != FRAME_EXTRACTOR_ACTIVITY_REQUEST_CODE && !refreshFlag) {
                    refreshFlag = data.getBooleanExtra("refresh", false);
                }
            }
            // Swapping restores the menu that was current before the launched activity's entry was
            // tapped, then redraws both icons.
            int temp = currentMenu;
            currentMenu = previousMenu;
            previousMenu = temp;
            updateMenuIcon(previousMenu);
            updateMenuIcon(currentMenu);

            if (requestCode == CREATE_GIF_ACTIVITY_REQUEST_CODE && data.getBooleanExtra("refreshIcon", false)) {
                updateAllMenuIcons();
                refreshIconFlag = true;
            }
            scrollMenu();
        }
    }

    private void updateAllMenuIcons() {
        for (int i=1; i<7;i++) {
            updateMenuIcon(i);
        }
    }

    @Override
    public void onBackPressed() {
        handler.removeMessages(EMPTY_MESSAGE_TRIM);
        closeActivity(false);
    }

    /**
     * destroyed true skips the result and the service restart and only stops playback and
     * finishes. When opened by RecordService, the service is asked to show its control bar instead
     * of a result being set.
     */
    void closeActivity(boolean destroyed) {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        if (!destroyed) {
            if (className != null && className.equals("RecordService")) {
                Intent serviceIntent = new Intent(this, RecordService.class);
                serviceIntent.putExtra("command", "show controlbar");
                if (serviceIntent != null) {
                    startService(serviceIntent);
                }
            }
            else {
                Intent i = new Intent();
                i.putExtra("refresh", refreshFlag);
                i.putExtra("refreshIcon", refreshIconFlag);
                setResult(Activity.RESULT_OK, i);
            }
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a fresh bar of the given type over 0..durationMs milliseconds, replacing any earlier
     * bar in the container.
     */
    void setupRangeSeekBar(int type) {
        if (seekbarAdded) {
            seekbarContainer.removeView(rangeSeekBar);
        }
        rangeSeekBar = new RangeSeekBar(this, type);

        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this));
        rangeSeekBar.setRangeValues(0, durationMs);
        seekbarContainer.addView(rangeSeekBar);
        seekbarAdded = true;
    }

    /**
     * connectionRequested is set as soon as the connection is requested, before onConnected runs.
     */
    private void initEditor() {
        // Export stays unavailable until onConnected confirms a service version of at least 1.
        pluginReady = false;
        exporter = new FfmpegClient(this);
        exporter.connect(this);
        connectionRequested = true;
    }

    void showPluginDialog(int pluginState) {
        final DialogFragment newFragment =
                new PluginDialogFragment(EditVideoActivity.this, pluginState);
        newFragment.show(getFragmentManager(), "dialogPlugin");
        // Set after showing, so the positive button of this dialog opens the store page.
        dialogAction = 1;
    }

    final void showIabDialog() {
        GenericDialog.newInstance(
                R.string.dialog_tutorial_title_pro,
                R.string.dialog_iab_for_editor,
                R.string.iab_positive_button_ok,
                R.string.iab_button_later,
                R.string.iab_button_later,
                R.drawable.ic_info,
                "yes no",
                false).show(getFragmentManager(), "dialog");
        // Set after showing, so the positive button of this dialog opens the purchase screen.
        dialogAction = 0;
    }

    /**
     * Field initializers run before onCreate, so these listener objects get the activity before
     * any view exists.
     */
    View.OnClickListener menuClickListener = new MenuClickListener(EditVideoActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_actionbar_video_edit);
        }

        // prefs is static; the selection flag and count are reset for each new activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.edit().putBoolean("select is", false).commit();
        prefs.edit().putInt("count select", selectedCount).commit();
        trimMenu = (LinearLayout) findViewById(R.id.layout_menu_trim);
        deleteMenu = (LinearLayout) findViewById(R.id.layout_menu_delete);
        cropMenu = (LinearLayout) findViewById(R.id.layout_menu_crop);
        gifMenu = (LinearLayout) findViewById(R.id.layout_menu_gif);
        replaceAudioMenu = (LinearLayout) findViewById(R.id.layout_menu_replace_audio);
        extractFrameMenu = (LinearLayout) findViewById(R.id.layout_menu_extract_frame);

        selectButton = (Button) findViewById(R.id.btn_select);
        okButton = (Button) findViewById(R.id.btn_ok);
        backButton = (Button) findViewById(R.id.btn_back);
        cutIcon = (ImageView) findViewById(R.id.img_btn_cut);
        cutText = (TextView) findViewById(R.id.text_btn_cut);
        deleteIcon = (ImageView) findViewById(R.id.img_btn_delete);
        deleteText = (TextView) findViewById(R.id.text_btn_delete);
        cropIcon = (ImageView) findViewById(R.id.img_btn_crop);
        cropText = (TextView) findViewById(R.id.text_btn_crop);
        gifIcon = (ImageView) findViewById(R.id.img_btn_gif);
        replaceAudioIcon = (ImageView) findViewById(R.id.img_btn_replace_audio);
        extractFrameIcon = (ImageView) findViewById(R.id.img_btn_extract_frame);
        gifText = (TextView) findViewById(R.id.text_btn_gif);
        replaceAudioText = (TextView) findViewById(R.id.text_btn_replace_audio);
        extractFrameText = (TextView) findViewById(R.id.text_btn_extract_frame);
        seekbarContainer = (LinearLayout) findViewById(R.id.seekbar_placeholder);

        deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);
        menuLayout = (LinearLayout) findViewById(R.id.layout_menu);
        videoView = (VideoView) findViewById(R.id.videoview_edit);
        menuScroll = (HorizontalScrollView) findViewById(R.id.scrollview_menu);
        trimButton = (Button) findViewById(R.id.btn_video_edit_trim);
        trimLayout = (LinearLayout) findViewById(R.id.layout_video_edit_trim);

        // The extra must be present: new File(null) in the lines below would throw a
        // NullPointerException.
        filePath = getIntent().getStringExtra("file path trim");
        final String serviceClsName = getIntent().getStringExtra("class name");
        if (serviceClsName != null) {
            className = serviceClsName;
        }
        useUri = getIntent().getBooleanExtra("UseUri", false);
        inputFileName = new File(filePath).getName();
        handler = new RangeIndicatorHandler(EditVideoActivity.this);
        // Tags identify the menu entry for the click listener
        trimMenu.setTag(1);
        deleteMenu.setTag(2);
        cropMenu.setTag(3);
        gifMenu.setTag(4);
        replaceAudioMenu.setTag(5);
        extractFrameMenu.setTag(6);
        trimMenu.setOnClickListener(menuClickListener);
        deleteMenu.setOnClickListener(menuClickListener);
        gifMenu.setOnClickListener(menuClickListener);
        extractFrameMenu.setOnClickListener(menuClickListener);
        replaceAudioMenu.setOnClickListener(menuClickListener);
        cropMenu.setOnClickListener(menuClickListener);

        selectButton.setOnClickListener(selectClickListener);
        okButton.setOnClickListener(okClickListener);
        backButton.setOnClickListener(backClickListener);
        trimButton.setOnClickListener(trimClickListener);

        // Order matters: loadVideoInfo needs prefs and the bound views, and resetTrimUi needs the
        // video view it set up.
        loadVideoInfo();
        resetTrimUi();
        updateAllMenuIcons();
        if (RecordingFiles.isVipEnabled(this)) {
            if (RecordingFiles.isFfmpegPluginInstalled(this)) {
                initEditor();
            } else {
               showPluginDialog(1);
            }
        }
        // Overrides the preference value read in loadVideoInfo.
        useInternalStorage = StoragePaths.isInternalStorageOutput(EditVideoActivity.this);
        // Registered here and unregistered in onDestroy, so the pair must stay balanced.
        registerReceiver(exitReceiver, new IntentFilter("exit app"));
    }


    View.OnClickListener selectClickListener = new CutButtonListener(this);

    View.OnClickListener okClickListener = new ExportPartsButtonListener(this);

    View.OnClickListener backClickListener = new UndoCutButtonListener(this);

    View.OnClickListener trimClickListener = new ExportButtonListener(this);

    BroadcastReceiver exitReceiver = new ExitAppReceiver(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.az_plugin_menu, menu);
        final MenuItem installPlugin = menu.findItem(R.id.action_install_plugin);
        if ( installPlugin != null) {
            // The install item shows only for VIP users without the plugin.
            if (RecordingFiles.isVipEnabled(this) && !RecordingFiles.isFfmpegPluginInstalled(this)) {
                installPlugin.setVisible(true);
            } else {
                installPlugin.setVisible(false);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the plugin client and drops it so no further calls reach it.
        if ( exporter != null ) {
            exporter.disconnect();
            exporter = null;
        }
        unregisterReceiver(exitReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // This item has no early return, so the call falls through to the superclass.
        if ( id == R.id.action_install_plugin) {
            showPluginDialog(1);
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView!=null){
            // The position is saved before pausing so it can be restored when playback resumes.
            playPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handler messages start on resume and are removed in onStop and on back press, so they
        // run only while the activity is in front.
        handler.sendEmptyMessage(EMPTY_MESSAGE_TRIM);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeMessages(EMPTY_MESSAGE_TRIM);
    }

}
