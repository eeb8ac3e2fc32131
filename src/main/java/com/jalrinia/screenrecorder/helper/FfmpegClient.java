/*
 * Wraps a remote video-processing service that lives in a separate package. connect looks the
 * service up and binds to it; FfmpegConnection then sets service and connected and calls the
 * listener; the operation methods forward their arguments to the remote interface. Each operation
 * returns 0, or an empty progress line, when the remote call throws RemoteException. Operations
 * are meant to follow a completed connection, and disconnect unbinds and leaves the instance
 * unusable.
 */
package com.jalrinia.screenrecorder.helper;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.jalrinia.ffmpeg.FfmpegService;
import com.jalrinia.screenrecorder.ResourceIds;

import java.util.List;

public class FfmpegClient {

    private Context context;
    /**
     * Package-private so FfmpegConnection can set it when binding completes; it is null before
     * that and after a lost binding.
     */
    FfmpegService service;
    /**
     * Called by FfmpegConnection once the service is set.
     */
    ConnectionListener listener;

    /**
     * Created anew by each connect and kept so that disconnect can unbind the same object that was
     * passed to bindService.
     */
    private ServiceConnection connection;
    /**
     * True while this client's service is connected; reset by disconnect and by a lost binding.
     */
    public boolean connected = false;

    public FfmpegClient(Context context) {
        this.context = context;
    }

    /**
     * Unbinds after connect, whether or not the service has connected yet; the client cannot be
     * reused afterwards because the context is cleared.
     */
    public void disconnect() {
        if (connection != null && context != null) {
            context.unbindService(connection);
        }
        context = null;
        connection = null;
        service = null;
        connected = false;
    }

    public void connect(ConnectionListener listener) {
        this.listener = listener;
        connection = new FfmpegConnection(this);
        // A binding is made only when no service interface is held yet.
        if (service == null) {
            Intent intent = new Intent("com.jalrinia.azplugin.action.FFMPEG");
            // Naming the package keeps the intent from resolving to a service in any other app.
            intent.setPackage("com.jalrinia.azplugin");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> componentList = pm.queryIntentServices(intent, 0);
            // If the service is not installed, nothing is bound, connected stays false and the
            // listener is never called.
            if ((componentList != null) && (!componentList.isEmpty())) {
                // BIND_AUTO_CREATE starts the service if it is not running; the outcome arrives
                // later through FfmpegConnection on the main thread.
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public void reportVersionCode() {
        if ((context != null) && (service != null)) {
            // Falls back to 34 when the preference is unset; the whole report is skipped before
            // connection and after disconnect.
            int version = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(ResourceIds.pref_app_version_code), 34);
            try {
                service.setAppVersionCode(version);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int cropVideo(String input, String output, int width, int height, int x, int y, int quality) {
        // Returns 0 without making a remote call while the client is not connected.
        if (!connected) {
            return 0;
        } else {
            try {
                // The remote call returns an object whose "result" int carries the outcome.
                return service.cropVideo(input, output, width, height, x, y, quality).getInt("result");
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    public int cutVideo(String input, String output, String start, String end) {
        try {
            return service.cutVideo(input, output, start, end).getInt("result");
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int concatVideos(String listFile, String output) {
        try {
            return service.concatVideos(listFile, output).getInt("result");
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int runTranscode(String input, String output, int width, int height, int x, int y, int quality) {
        try {
            return service.startSession(input, output, width, height, x, y, quality).getInt("result");
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getServiceVersion() {
        try {
			return service.getVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
			return 0;
		}
    }

    public String getProgressLine() {
        try {
			return service.getProgressLine();
		} catch (RemoteException e) {
			e.printStackTrace();
			return "";
		}
    }
}
