package com.jalrinia.screenrecorder.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The face camera's opacity, stored as a float from 0 to 1.
 */
public class SeekBarCameraAlphaPreference extends Preference
{
    public SeekBarCameraAlphaPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
