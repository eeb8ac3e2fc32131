/*
 * Limits a numeric field so that the text after each edit parses to a value from 1 to 60.
 */
package com.jalrinia.screenrecorder.preferences;

import android.text.InputFilter;
import android.text.Spanned;

class MaxMinutesInputFilter implements InputFilter
{
    final SettingsFragment settings;

    MaxMinutesInputFilter(SettingsFragment settings)
    {
        this.settings = settings;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend)
    {
        int duration = 0;

        try
        {
            // the text the edit would leave: src[start, end) replaces dst[dstart, dend)
            String text = dst.toString();
            duration = Integer.parseInt(text.substring(0, dstart) + src.subSequence(start, end) + text.substring(dend));
            // null accepts the edit and "" drops the inserted text: "6" plus a typed "1" gives 61
            // and is refused, while "6" plus "0" gives 60 and stays. A deletion has nothing to
            // drop, so it goes through even when it leaves the field empty.
            if (duration < 61 && duration > 0)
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
