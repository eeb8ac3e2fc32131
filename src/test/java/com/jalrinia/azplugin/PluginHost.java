package com.jalrinia.azplugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of installing the stand-in plug-in under Robolectric: PackageManager finds its
 * service for the plug-in's action, and bindService connects to its binder.
 */
public class PluginHost
{
    /**
     * Returns the created service, the same object whose binder bindService hands out, so tests
     * can inspect it.
     */
    public static FfmpegPluginService install()
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.jalrinia.azplugin.action.FFMPEG").setPackage("com.jalrinia.azplugin");
        ComponentName component = new ComponentName("com.jalrinia.azplugin", FfmpegPluginService.class.getName());
        // Without the component, PackageManager resolves no service for the action.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        // The filter matches the action alone; the package is set on the intent.
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(intent.getAction()));
        // create() runs onCreate before onBind is called below.
        FfmpegPluginService service = Robolectric.buildService(FfmpegPluginService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
        return service;
    }
}
