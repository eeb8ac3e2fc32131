/*
 * Tells a caller that FfmpegConnection has bound the service and the client is ready.
 */
package com.jalrinia.screenrecorder.helper;

public interface ConnectionListener {
    public void onConnected();
}
