package com.jalrinia.screenrecorder;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, which creates no Service on startService: Robolectric picks this
 * class by name (Test + the manifest's application). As on Android, startService, stopService and
 * stopSelf post their work to the main thread (the two shadows below, registered in
 * robolectric.properties): a started service is created once, then gets onStartCommand; a service that
 * stops itself, or is stopped, is destroyed.
 */
public class TestLibraryApplication extends LibraryApplication
{
    /** The running services, by class. */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    static void deliverLater()
    {
        // Posted rather than run now, so it runs when the main looper is idled, after the caller's
        // super call has recorded the Intent.
        new Handler(Looper.getMainLooper()).post(() -> ((TestLibraryApplication) RuntimeEnvironment.getApplication()).deliverServices());
    }

    /** Delivers every started and stopped service Intent recorded so far. */
    @SuppressWarnings("unchecked")
    public void deliverServices()
    {
        Intent intent;
        while ((intent = shadowOf(this).getNextStartedService()) != null)
        {
            if (intent.getComponent() == null)
            {
                // Implicit Intents name no class and are skipped.
                continue;
            }
            try
            {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(cls);
                if (controller == null)
                {
                    // Created once per class. A later start reuses the controller and only gets
                    // onStartCommand.
                    controller = Robolectric.buildService(cls, intent).create();
                    services.put(cls, controller);
                }
                // Flags 0 and start id 0 for every start.
                controller.withIntent(intent).startCommand(0, 0);
            }
            catch (ClassNotFoundException e)
            {
                // not a service of this app: nothing runs it here
            }
        }
        Set<String> stopped = new HashSet<>();
        while ((intent = shadowOf(this).getNextStoppedService()) != null)
        {
            // An implicit stop maps to "", which matches no class name.
            stopped.add(intent.getComponent() == null ? "" : intent.getComponent().getClassName());
        }
        // Iterates over a copy, since entries are removed inside the loop.
        for (Map.Entry<Class<?>, ServiceController<? extends Service>> entry : new HashMap<>(services).entrySet())
        {
            // Destroyed if stopService named the class or the service called stopSelf.
            if (stopped.contains(entry.getKey().getName()) || shadowOf(entry.getValue().get()).isStoppedBySelf())
            {
                services.remove(entry.getKey());
                entry.getValue().destroy();
            }
        }
    }

    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class ContextShadow extends ShadowContextImpl
    {
        @Implementation
        @Override
        protected ComponentName startService(Intent service)
        {
            // The post runs only when the looper is idled, by which time super has recorded the
            // Intent.
            deliverLater();
            return super.startService(service);
        }

        @Implementation
        @Override
        protected boolean stopService(Intent service)
        {
            deliverLater();
            return super.stopService(service);
        }
    }

    @Implements(Service.class)
    public static class ServiceShadow extends ShadowService
    {
        @Implementation
        @Override
        protected void stopSelf()
        {
            deliverLater();
            super.stopSelf();
        }

        @Implementation
        @Override
        protected void stopSelf(int id)
        {
            deliverLater();
            super.stopSelf(id);
        }
    }

    /** The media scanner answers each path on the main thread: a media URI, or null for a missing file. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow extends ShadowMediaScannerConnection
    {
        /**
         * Static and only ever incremented, so each scanned path gets a distinct id starting at 1.
         */
        private static long scanned;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback)
        {
            // The super call records the paths, so tests can still query the scans.
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
            for (String path : paths)
            {
                // Existence is read at scan time, not when the callback later runs.
                boolean found = new File(path).exists();
                long id = ++scanned;
                if (callback != null)
                {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path,
                            found ? ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id) : null));
                }
            }
        }
    }

    /**
     * As on Android, a query in the selection form reaches the provider in the Bundle form (a
     * DocumentsProvider, such as the support library's DocumentFile queries, answers that form only).
     */
    @Implements(ContentResolver.class)
    public static class ResolverShadow extends ShadowContentResolver
    {
        @Implementation
        protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            // The form without a signal passes null as the signal.
            return query(uri, projection, selection, selectionArgs, sortOrder, null);
        }

        @Implementation
        protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal signal)
        {
            // Selection, arguments and sort order are packed into one Bundle, the only form a
            // DocumentsProvider answers.
            return query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), signal);
        }
    }
}
