package com.jalrinia.screenrecorder.preferences;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;
import com.jalrinia.screenrecorder.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private MainSettings launch()
    {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainSettings activity = Robolectric.buildActivity(MainSettings.class, launch).setup().get();
        idle();
        return activity;
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the preference's row, as the list of its screen does. */
    private Preference click(int key)
    {
        Preference preference = MainSettings.settingsFragment.findPreference(app.getString(key));
        preference.performClick(MainSettings.settingsFragment.getPreferenceScreen());
        idle();
        return preference;
    }

    private int prefInt(int key)
    {
        return PreferenceManager.getDefaultSharedPreferences(app).getInt(app.getString(key), 0);
    }

    private List<String> broadcasts()
    {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents())
        {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private static void ok(DialogPreference preference)
    {
        ((AlertDialog) preference.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void watermarkColoursArePickedStoredAndBroadcast()
    {
        launch();
        click(ResourceIds.pref_enable_watermark);
        DialogPreference text = (DialogPreference) click(ResourceIds.pref_watermark_text_color);
        EditText hex = text.getDialog().findViewById(ViewIds.hex_val);
        hex.setText("#FF00FF00");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ok(text);
        assertEquals(0xFF00FF00, prefInt(ResourceIds.pref_watermark_text_color));
        assertTrue(broadcasts().contains("update watermark"));

        // dragged to the square's top right corner: full saturation and value of the hue (red), alpha kept
        DialogPreference background = (DialogPreference) click(ResourceIds.pref_watermark_bg_color);
        ColorPickerView picker = background.getDialog().findViewById(ViewIds.color_picker_view);
        float density = app.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, picker.getWidth() - 40 * density, 0, 0));
        assertEquals("#80FF0000", ((EditText) background.getDialog().findViewById(ViewIds.hex_val)).getText().toString());
        ok(background);
        assertEquals(0x80FF0000, prefInt(ResourceIds.pref_watermark_bg_color));
    }
}
