/*
 * Checked exception type whose two constructors pass an optional message straight to Exception.
 */
package com.jalrinia.screenrecorder.error;

public class ScreenRecorderException extends Exception {
    public ScreenRecorderException(String msg){
        super(msg);
    }

    public ScreenRecorderException() {
        super();
    }
}
