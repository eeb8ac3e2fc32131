package com.jalrinia.screenrecorder.videogallery;

import android.content.Intent;
import android.view.View;

/**
 * The editor's tool tiles, told apart by their tags: 1 trim and 2 cut switch the edit mode, 3 crop,
 * 4 GIF, 5 replace audio and 6 frames open their screens. The tile becomes the current menu entry;
 * returning from a screen swaps it back (EditVideoActivity.onActivityResult).
 */
class MenuClickListener implements View.OnClickListener {
    final EditVideoActivity activity;

    MenuClickListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; a tile without one throws NullPointerException on unboxing.
        int tag = (Integer) view.getTag();
        activity.previousMenu = activity.currentMenu;
        activity.currentMenu = tag;
        // Both the previous tile and the newly chosen tile are refreshed.
        activity.updateMenuIcon(activity.previousMenu);
        activity.updateMenuIcon(tag);
        switch (tag) {
            case 1:
            case 2:
                // Tag 1 gives edit mode 0 (trim) and tag 2 gives 1 (cut), the type RangeSeekBar
                // draws cut parts for.
                EditVideoActivity.editMode = tag - 1;
                activity.setupRangeSeekBar(EditVideoActivity.editMode);
                activity.resetTrimUi();
                if (tag == 2) {
                    activity.trimLayout.setVisibility(View.INVISIBLE);
                    activity.deleteLayout.setVisibility(View.VISIBLE);
                    // Cut mode starts with back and OK disabled.
                    activity.backButton.setEnabled(false);
                    activity.okButton.setEnabled(false);
                }
                break;
            case 3:
                Intent intent = new Intent(activity, ActivityCropVideo.class);
                intent.putExtra("file path trim", EditVideoActivity.filePath);
                // Request code 3 matches the tile's tag.
                activity.startActivityForResult(intent, 3);
                break;
            case 4:
                activity.openGifActivity();
                break;
            case 5:
                activity.openReplaceAudioActivity();
                break;
            case 6:
                activity.openFrameActivity();
                break;
            default:
                break;
        }
    }
}
