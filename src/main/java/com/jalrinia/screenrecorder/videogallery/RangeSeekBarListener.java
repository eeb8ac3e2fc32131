package com.jalrinia.screenrecorder.videogallery;

/**
 * Told when a thumb or the playback indicator of a RangeSeekBar is moved by touch; min and max are
 * the selected values.
 */
interface RangeSeekBarListener {
    /**
     * min and max come as Object, so a listener must cast them itself.
     */
    void onRangeChanged(RangeSeekBar bar, Object min, Object max);
}
