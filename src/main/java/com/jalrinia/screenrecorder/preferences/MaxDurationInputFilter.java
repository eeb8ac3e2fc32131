package com.jalrinia.screenrecorder.preferences;

import android.text.InputFilter;
import android.text.Spanned;

class MaxDurationInputFilter implements InputFilter
{
    final SettingsFragment settings;

    MaxDurationInputFilter(SettingsFragment settings)
    {
        this.settings = settings;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend)
    {
        int duration = 0;

        try
        {
            duration = Integer.parseInt(dst.toString() + src.toString());
            if (duration < 7201 && duration > 0)
            {
                return null;
            }
        }
        catch (NumberFormatException nfe)
        {
            nfe.printStackTrace();
        }

        return "";
    }
}
