/*
 * Receives the picker's result: the directory that was current when the user pressed the select
 * button.
 */
package com.jalrinia.screenrecorder.dialog;

import java.io.File;

public interface DirectorySelectedCallback {
    void onDirectorySelected(File directory);
}
