/*
 * Drops the last cut part by decrementing selectedCount, clamped at 0, then stores the count under
 * "count select" and redraws the bar.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.view.View;

class UndoCutButtonListener implements View.OnClickListener {
    final EditVideoActivity activity;

    UndoCutButtonListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.selectedCount -= 1;
        // The stored start and end times remain in the arrays; the next cut overwrites that slot.
        if (activity.selectedCount <= 0) {
            activity.selectedCount = 0;
            activity.backButton.setEnabled(false);
            activity.okButton.setEnabled(false);
        }
        EditVideoActivity.prefs.edit().putInt("count select", activity.selectedCount).commit();
        activity.rangeSeekBar.invalidate();
    }

}
