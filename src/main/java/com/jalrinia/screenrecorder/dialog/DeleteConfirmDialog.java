package com.jalrinia.screenrecorder.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.videogallery.VideoGalleryAdapter;
import com.jalrinia.screenrecorder.videogallery.VideoViewerActivity;

/**
 * Asks the user to confirm deleting the gallery item at the given position. The adapter performs
 * the deletion.
 */
public class DeleteConfirmDialog extends DialogFragment {
    VideoGalleryAdapter videos;
    int position;

    /**
     * Used when the system re-creates the dialog; the position and file name come back from its
     * arguments.
     */
    public DeleteConfirmDialog() {
    }

    /**
     * The position must still be valid in the adapter when the dialog is made and when it is
     * confirmed; the adapter itself is taken from the gallery in onCreateDialog.
     */
    public DeleteConfirmDialog(int position, VideoGalleryAdapter videos) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("file name", videos.getFileName(position));
        setArguments(args);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Do nothing
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        position = getArguments().getInt("position");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list of the gallery it is shown in, also after a rotation or a restart, when that
        // list may still be loading: the wording goes by the name kept in the arguments.
        videos = ((VideoViewerActivity) getActivity()).videoAdapter;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The comparison ignores case, so "CLIP.GIF" gets the GIF wording. Any other extension
        // gets the video wording.
        String fileName = getArguments().getString("file name").toLowerCase();
        if (fileName.endsWith(".gif")) {
            builder.setTitle(ResourceIds.dialog_delete_gif_title)
                    .setMessage(ResourceIds.dialog_delete_gif_message);
        } else {
            builder.setTitle(getResources().getString(ResourceIds.dialog_delete_video_title))
                    .setMessage(getResources().getString(ResourceIds.dialog_delete_video_message));
        }
        builder.setIcon(Drawables.ic_delete_grey)
                .setNegativeButton(getResources().getString(ResourceIds.dialog_negative_no), 
                    new CancelDeleteListener(this))
                .setPositiveButton(getResources().getString(ResourceIds.dialog_positive_yes),
                    new ConfirmDeleteListener(this));

        return builder.create();
    }

}
