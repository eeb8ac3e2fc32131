package com.jalrinia.screenrecorder.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermark font: the system fonts listed by name, stored as the font file's path.
 */
public class FontPreference extends Preference
{
    final List<String> fontLabels = new ArrayList<>();
    final List<String> fontValues = new ArrayList<>();

    public FontPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
