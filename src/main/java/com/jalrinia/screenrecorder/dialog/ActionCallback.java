/*
 * Callback with one no-argument method: perform() runs whatever action the implementer supplies.
 */
package com.jalrinia.screenrecorder.dialog;

public interface ActionCallback {
    void perform();
}
