/*
 * Starts the launcher activity under Robolectric and checks that it is MainSettings and that its
 * static settingsFragment holds the stop-on-shake preference. It also checks that the rendered
 * list shows the output directory title and a literal summary text. collectTexts gathers the text
 * of every TextView under the list, depth first.
 */
package com.jalrinia.screenrecorder.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrinia.screenrecorder.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest
{
    @Test
    public void launcherShowsTheSettingsPreferences()
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainSettings.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainSettings.class, launch).setup().get();
        // Runs posted work so the fragment and list are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(MainSettings.settingsFragment.findPreference(activity.getString(ResourceIds.pref_stop_on_shake)));
        ListView list = activity.findViewById(android.R.id.list);
        List<String> shown = new ArrayList<>();
        collectTexts(list, shown);
        assertTrue(shown.toString(), shown.contains(activity.getString(ResourceIds.preference_output_directory)));
        // A literal summary, so this exact text must be shown rather than one read from a string
        // resource.
        assertTrue(shown.toString(), shown.contains("MediaRecorder, to a folder path"));
    }

    private static void collectTexts(View view, List<String> out)
    {
        // Text views are leaves here; only view groups are searched further, so text inside any
        // other kind of view is not collected.
        if (view instanceof TextView)
        {
            out.add(((TextView) view).getText().toString());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
