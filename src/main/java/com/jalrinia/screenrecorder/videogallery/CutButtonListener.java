/*
 * Records the seek bar's current selection as the next cut part and moves the selection aside for
 * the next one. The part goes into the activity's startTimes and endTimes at index selectedCount.
 * The count is stored under "count select", and the back and ok buttons are enabled once one part
 * exists.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalrinia.screenrecorder.ResourceIds;

class CutButtonListener implements View.OnClickListener {

    final EditVideoActivity activity;

    CutButtonListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        EditVideoActivity.editMode = 1;
        EditVideoActivity.prefs.edit().putBoolean("select is", true).commit();
        activity.startTimes[activity.selectedCount] = activity.rangeSeekBar.getSelectedMinValue();
        activity.endTimes[activity.selectedCount] = activity.rangeSeekBar.getSelectedMaxValue();
        Log.d("Cut", activity.startTimes[activity.selectedCount] + "->" + activity.endTimes[activity.selectedCount]);
        // Normalized ends in 0 to 1 are read from preferences, not from the bar; the defaults 0
        // and 1 mean the whole range.
        double min = EditVideoActivity.prefs.getFloat("normalizedMinValue", 0);
        double max = EditVideoActivity.prefs.getFloat("normalizedMaxValue", 1);

        // A zero-length selection is written to the slot but not counted, so the next cut
        // overwrites it.
        if (activity.startTimes[activity.selectedCount] != activity.endTimes[activity.selectedCount]) {
            // Move the selection next to the saved part for the next cut
            if (0.15 + max <= 1) {
                // Example: max 0.6 gives a new selection from 0.65 to 0.75, to the right of the
                // part; setting max before min keeps min below max at every step.
                activity.rangeSeekBar.setNormalizedMaxValue(0.15 + max);
                activity.rangeSeekBar.setNormalizedMinValue(max + 0.05);
            } else if (min - 0.15 >= 0) {
                // Example: min 0.5 and max 0.9 leave no room on the right, so the selection moves
                // left to 0.35 to 0.45; with no room on either side it falls back to 0 to 0.1.
                activity.rangeSeekBar.setNormalizedMinValue(min - 0.15);
                activity.rangeSeekBar.setNormalizedMaxValue(min - 0.05);
            } else {
                activity.rangeSeekBar.setNormalizedMinValue(0);
                activity.rangeSeekBar.setNormalizedMaxValue(0.1);
            }
            activity.selectedCount += 1;
        }
        EditVideoActivity.prefs.edit().putInt("count select", activity.selectedCount).commit();
        activity.rangeSeekBar.invalidate();
        if (activity.selectedCount > 0) {
            activity.backButton.setEnabled(true);
            activity.okButton.setEnabled(true);
        }
        // The toast appears only when the first part is counted.
        if (activity.selectedCount == 1)
            Toast.makeText(activity.getApplicationContext(), ResourceIds.toast_cut_video_parts, Toast.LENGTH_LONG).show();
    }
}
