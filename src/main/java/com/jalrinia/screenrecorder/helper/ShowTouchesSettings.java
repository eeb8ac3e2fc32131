package com.jalrinia.screenrecorder.helper;

import android.content.Context;
import android.provider.Settings;

/**
 * Toggles the system show_touches setting, writing only when the value actually changes.
 */
public class ShowTouchesSettings {
    public static void enableShowTouches(Context context) {
        // When the setting is absent it is treated as already enabled, so nothing is written.
        boolean enabled = Settings.System.getInt(context.getContentResolver(), "show_touches", 1) != 0;
        if (!enabled) {
            Settings.System.putInt(context.getContentResolver(), "show_touches", 1);
        }
    }

    public static void disableShowTouches(Context context) {
        boolean enabled = Settings.System.getInt(context.getContentResolver(), "show_touches", 1) != 0;
        if (enabled) {
            Settings.System.putInt(context.getContentResolver(), "show_touches", 0);
        }
    }
}
