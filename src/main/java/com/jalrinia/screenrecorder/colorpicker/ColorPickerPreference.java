package com.jalrinia.screenrecorder.colorpicker;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A colour, stored as an int.
 */
public class ColorPickerPreference extends Preference
{
    public ColorPickerPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
