/*
 * Copies the outcome of the binding onto its FfmpegClient. On connect it turns the binder into the
 * service interface and marks the client ready; on disconnect it clears both.
 */
package com.jalrinia.screenrecorder.helper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalrinia.ffmpeg.FfmpegServiceStub;

class FfmpegConnection implements ServiceConnection {

    final FfmpegClient owner;

    FfmpegConnection(FfmpegClient client) {
        owner = client;
    }

    /* (non-Javadoc)
     * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        owner.service = FfmpegServiceStub.toInterface(service);
        owner.connected = true;
        // This runs after service and connected are set, because reportVersionCode does nothing
        // while service is null; the listener comes last so it sees a ready client.
        owner.reportVersionCode();
        owner.listener.onConnected();
    }

    /* (non-Javadoc)
     * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // A lost binding does not notify the listener.
        owner.service = null;
        owner.connected = false;
    }
}
