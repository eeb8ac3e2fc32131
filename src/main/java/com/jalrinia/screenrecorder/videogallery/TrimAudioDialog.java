/*
 * Dialog for choosing which part of the replacement audio to use and whether to repeat it. The
 * constructor opens a MediaPlayer on the audio uri, and onCreateDialog builds the views and an
 * AudioRangeSeekBar over the audio's full length. PositionUpdater moves the bar while the preview
 * plays, and OkClickListener sends the chosen range back to the activity. The instance is retained
 * across re-creation, so the same player and handler survive rotation, and the player is released
 * in onDismiss, which onDestroy also calls.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.helper.StoragePaths;

import java.util.Locale;

public class TrimAudioDialog extends DialogFragment {
    private Context context;
    public Uri uri;
    MediaPlayer player;
    /**
     * When false, rangeStart and rangeEnd stay 0 and the dialog opens on the audio's full length.
     */
    boolean hasRange;
    private int rangeStart;
    private int rangeEnd;
    /**
     * Set by TrimPreparedListener; onResume restarts position updates only once it is true.
     */
    boolean prepared;
    /**
     * False until the play button is first pressed; that first press always asks startPlayback to
     * reset to the range start.
     */
    boolean started;
    Handler handler;
    private ImageView playButton;
    AudioRangeSeekBar rangeSeekBar;
    /**
     * Upper limit for the trimmed length in OkClickListener, and compared with audioDuration to
     * decide whether repeat is allowed.
     */
    int videoDuration;
    /**
     * Length of the chosen range, or of the whole audio once the player is prepared when no range
     * was given.
     */
    int audioDuration;
    CheckBox repeatCheckBox;
    private boolean repeat;
    /**
     * When true, the next startPlayback with reset seeks to the range start even if the bar does
     * not ask for it.
     */
    public boolean seekPending;
    private TextView audioDurationText;
    private String fileName;
    View.OnClickListener cancelClickListener;
    View.OnClickListener playClickListener;
    View.OnClickListener okClickListener;
    Runnable positionUpdater;

    /**
     * For the system, which re-creates the dialog after the app's process was gone; the picked
     * audio went with the process, so such a dialog has no player and closes (onCreate).
     */
    public TrimAudioDialog() {
        this.handler = new Handler();
    }

    public TrimAudioDialog(Context dialogContext, Uri uri, int videoDuration, boolean hasRange, int rangeStart, int rangeEnd, boolean repeat) {
        this.started = false;
        this.handler = new Handler();
        this.seekPending = false;
        this.hasRange = false;
        this.repeat = false;
        this.prepared = false;
        this.cancelClickListener = new CancelClickListener(this);
        this.playClickListener = new PlayClickListener(this);
        this.okClickListener = new OkClickListener(this);
        this.positionUpdater = new PositionUpdater(this);
        this.context = dialogContext;
        this.uri = uri;
        this.videoDuration = videoDuration;
        // With a range, the audio length is the range's length: 5000 to 35000 gives 30000.
        if (hasRange) {
            this.audioDuration = rangeEnd - rangeStart;
        }
        this.hasRange = hasRange;
        this.repeat = repeat;
        if (this.hasRange) {
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
        }
        this.fileName = StoragePaths.getDocumentFileName(this.context, this.uri);
        if (this.fileName == null) {
            this.fileName = "unknown";
        }
        // Asks for read and write persistable access, so the uri stays readable later.
        this.context.getContentResolver().takePersistableUriPermission(this.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        this.player = MediaPlayer.create(this.context, this.uri);
        // Audio the player cannot open gives no player; show() then reports it instead.
        if (this.player == null) {
            return;
        }
        this.player.seekTo(rangeStart);
        this.player.setOnPreparedListener(new TrimPreparedListener(this));
    }

    /**
     * True if the start, the end or the repeat choice differs from the values the dialog opened
     * with, so an untouched dialog sends nothing back. It reads the repeat checkbox, so it needs
     * the views built in onCreateDialog.
     */
    final boolean isRangeChanged(int newStart, int newStop) {
        return (newStart == this.rangeStart && newStop == this.rangeEnd && this.repeatCheckBox.isChecked() == this.repeat) ? false : true;
    }

    /**
     * Keeps whole minutes and seconds and drops leftover milliseconds: 125900 gives "02:05".
     * Minutes are not capped, so 3725000 gives "62:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60)});
    }

    /**
     * Repeat is enabled only while the audio is shorter than the video, for example 30000 against
     * 60000; at equal or greater length it is unchecked and disabled. Does nothing before the
     * checkbox exists.
     */
    public void updateRepeatCheckBox() {
        if (this.repeatCheckBox != null) {
            if (this.audioDuration < this.videoDuration) {
                this.repeatCheckBox.setEnabled(true);
                return;
            }
            this.repeatCheckBox.setChecked(false);
            this.repeatCheckBox.setEnabled(false);
        }
    }

    /**
     * Updates the stored length and, once the views exist, the shown duration; it does not
     * re-check the repeat box.
     */
    public void setAudioDuration(int newDuration) {
        this.audioDuration = newDuration;
        if (this.audioDurationText != null) {
            this.audioDurationText.setText(formatTime(newDuration));
        }
    }

    public void startPlayback(Boolean startPosReset) {
        // Seeks to the selected start only when a reset is asked for and either a seek is pending
        // or the bar reports it needs one; otherwise playback resumes where it paused.
        if (startPosReset.booleanValue() && (this.seekPending || this.rangeSeekBar.needsSeekToStart())) {
            this.player.seekTo(this.rangeSeekBar.getSelectedMinValue().intValue());
        }
        this.player.start();
        this.seekPending = false;
        updatePlayButton();
    }

    public void pausePlayback() {
        if (this.player.isPlaying()) {
            this.player.pause();
            updatePlayButton();
        }
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    /**
     * Reads playButton, so it must only run after onCreateDialog has built the views.
     */
    public void updatePlayButton() {
        if (this.player.isPlaying()) {
            this.playButton.setImageResource(Drawables.ic_pause_audio);
        } else {
            this.playButton.setImageResource(Drawables.ic_play_audio);
        }
    }

    /**
     * Cancelling, for example with the back button, also removes the fragment from its manager.
     */
    public void onCancel(DialogInterface dialog) {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Retained so the fragment and its player outlive activity re-creation such as rotation.
        setRetainInstance(true);
        // Re-created by the system with no audio (see the no-argument constructor): it closes.
        if (this.player == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    public int show(FragmentTransaction transaction, String tag) {
        if (this.player == null) {
            // Returns -1 instead of a commit id, and nothing is shown.
            Toast.makeText(this.context, ResourceIds.toast_add_audio_error, Toast.LENGTH_LONG).show();
            return -1;
        }
        return super.show(transaction, tag);
    }

    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(LayoutRes.dialog_fragment_trim_audio, null);
        ((TextView) view.findViewById(ViewIds.txt_filename)).setText(this.fileName);
        ((TextView) view.findViewById(ViewIds.txt_video_duration)).setText(formatTime(this.videoDuration));
        this.audioDurationText = (TextView) view.findViewById(ViewIds.txt_audio_duration);
        if (this.hasRange) {
            this.audioDurationText.setText(formatTime(this.rangeEnd - this.rangeStart));
        } else {
            // Without a range, the full audio length is shown.
            this.audioDurationText.setText(formatTime(this.player.getDuration()));
        }
        this.repeatCheckBox = (CheckBox) view.findViewById(ViewIds.checkbox_repeat);
        this.repeatCheckBox.setChecked(this.repeat);
        updateRepeatCheckBox();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        this.rangeSeekBar = new AudioRangeSeekBar(this, this.player);
        // The bar spans the whole audio; any stored range is then selected within it and the
        // position marker is placed at its start.
        this.rangeSeekBar.setRange(0, this.player.getDuration());
        if (this.hasRange) {
            this.rangeSeekBar.setSelectedMinValue(this.rangeStart);
            this.rangeSeekBar.setSelectedMaxValue(this.rangeEnd);
            this.rangeSeekBar.updatePlaybackPosition(Integer.valueOf(this.rangeStart));
        }
        this.playButton = (ImageView) view.findViewById(ViewIds.btn_play);
        this.playButton.setOnClickListener(this.playClickListener);
        ((Button) view.findViewById(ViewIds.btn_ok)).setOnClickListener(this.okClickListener);
        ((Button) view.findViewById(ViewIds.btn_cancel)).setOnClickListener(this.cancelClickListener);
        ((LinearLayout) view.findViewById(ViewIds.seekbar_placeholder)).addView(this.rangeSeekBar);
        builder.setView(view);
        Dialog d = builder.create();
        // Touching outside does not close the dialog; only OK, Cancel or cancelling ends it.
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    public void onDismiss(DialogInterface dialog) {
        // Position updates stop before the player is released, since PositionUpdater reads the
        // player.
        this.handler.removeCallbacks(this.positionUpdater);
        if (this.player != null) {
            this.player.release();
            // Nulled so a second call, such as from onDestroy, does not release the player again.
            this.player = null;
        }
    }

    public void onDestroyView() {
        // Without clearing the dismiss message, the dialog dismissed with the old view on rotation
        // would release the retained player in onDismiss.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void onDestroy() {
        // The player goes with the fragment when the activity ends while the dialog is shown.
        onDismiss(getDialog());
        super.onDestroy();
    }

    public void onPause() {
        // Position updates and playback stop while the dialog is not in front; onResume restarts
        // the updates but not playback.
        this.handler.removeCallbacks(this.positionUpdater);
        if (this.player != null) {
            pausePlayback();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (this.prepared) {
            this.handler.postDelayed(this.positionUpdater, 500);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
