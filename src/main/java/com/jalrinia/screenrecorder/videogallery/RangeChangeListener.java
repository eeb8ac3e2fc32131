/*
 * Whenever the range seek bar reports a change, seeks the video to the thumb being moved. The
 * thumb id is read from "pressedthumbid": 0 is the playback indicator, 1 the minimum and 2 the
 * maximum. Any other value leaves playback unchanged.
 */
package com.jalrinia.screenrecorder.videogallery;

class RangeChangeListener implements RangeSeekBarListener {
    final EditVideoActivity activity;

    RangeChangeListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    public void seekToThumb(RangeSeekBar bar, Integer nmin, Integer nmax) {
        int pressedThumb = EditVideoActivity.prefs.getInt("pressedthumbid", 0);
        switch (pressedThumb) {
            case 0:
                activity.videoView.seekTo(activity.rangeSeekBar.getIndicatorValue());
                break;

            case 1:
                activity.videoView.seekTo(activity.rangeSeekBar.getSelectedMinValue());
                break;

            case 2:
                activity.videoView.seekTo(activity.rangeSeekBar.getSelectedMaxValue());
                break;
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar bar, Object min, Object max) {
        // The casts require the bar to report Integer values; any other type throws
        // ClassCastException.
        Integer nmin = (Integer) min;
        Integer nmax = (Integer) max;
        seekToThumb(bar, nmin, nmax);
    }
}
