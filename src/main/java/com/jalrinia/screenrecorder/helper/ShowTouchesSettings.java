/*
 * Turns the system "show_touches" setting on or off, reading it first so it writes only when the
 * value would change. Writing system settings needs the matching permission.
 */
package com.jalrinia.screenrecorder.helper;

import android.content.Context;
import android.provider.Settings;

public class ShowTouchesSettings {
    public static void enableShowTouches(Context context) {
        // An absent setting is off, as the system's default is.
        boolean enabled = Settings.System.getInt(context.getContentResolver(), "show_touches", 0) != 0;
        if (!enabled) {
            Settings.System.putInt(context.getContentResolver(), "show_touches", 1);
        }
    }

    public static void disableShowTouches(Context context) {
        boolean enabled = Settings.System.getInt(context.getContentResolver(), "show_touches", 0) != 0;
        if (enabled) {
            Settings.System.putInt(context.getContentResolver(), "show_touches", 0);
        }
    }
}
