/*
 * Starts the application's launcher activity inside Robolectric, prints its visible text views and
 * saves a PNG of its window. launch() installs the plugin host, resolves the launch intent from
 * the manifest, sets the activity up and idles the main looper. It then walks the decor view with
 * print() and hands it to Screenshots.save.
 */
package com.jalrinia.screenrecorder.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Resolves the manifest's launch intent, starts that activity, prints its views and writes a
 * screenshot (run by LaunchApp, not by surefire).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun
{
    @Test
    public void launch() throws Exception
    {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.jalrinia.azplugin.PluginHost.install();
        System.out.println("[launcher] application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[launcher] launch intent: " + intent);
        // The intent's component class is loaded by name and narrowed to Activity; asSubclass
        // throws ClassCastException for any other class.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("[launcher] started " + cls.getName() + " decor " + decor.getWidth() + "x" + decor.getHeight());
        print(decor, "  ");
        // The system property launcher.screenshot overrides the default output path.
        File out = new File(System.getProperty("launcher.screenshot", "target/screenshots/launcher.png"));
        Screenshots.save(decor, out);
        System.out.println("[launcher] screenshot: " + out + " (" + out.length() + " bytes)");
    }

    private static void print(View view, String indent)
    {
        // Only shown text views with non-empty text are printed, but the children of every view
        // group are still visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown())
        {
            System.out.println("[launcher] " + indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                // The indent is passed on unchanged, so nested views print at one level.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
