package com.jalrinia.screenrecorder.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric as a launcher would (mvn -q test-compile exec:java) and writes a
 * screenshot of the first screen.
 */
public class LaunchApp
{
    public static void main(String[] args)
    {
        // android-all carries the native graphics libraries for Linux on x86_64 and aarch64
        if (System.getProperty("robolectric.graphicsMode") == null)
        {
            // Only a default: a value given with -Drobolectric.graphicsMode on the command line is
            // kept.
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        System.out.println("[launcher] robolectric.graphicsMode=" + System.getProperty("robolectric.graphicsMode"));
        Result result = new JUnitCore().run(LauncherRun.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.out.println(result.wasSuccessful() ? "OK" : "FAILED");
        // Exit status 0 only when every test in LauncherRun passed, so a calling script can check
        // it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
