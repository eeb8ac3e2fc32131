package com.jalrinia.screenrecorder.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The logo size, a fraction of the screen stored as a float.
 */
public class SeekbarDialogPreference extends Preference
{
    public SeekbarDialogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
