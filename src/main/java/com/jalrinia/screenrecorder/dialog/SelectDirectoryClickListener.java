/*
 * Select-button handler of the directory picker. It passes the picker's current directory to its
 * callback and dismisses the picker.
 */
package com.jalrinia.screenrecorder.dialog;

import android.content.DialogInterface;

class SelectDirectoryClickListener implements DialogInterface.OnClickListener {
    final DirectoryPickerDialog owner;

    SelectDirectoryClickListener(DirectoryPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback comes from the constructor, or from the target fragment in onCreate after
        // re-creation. The directory reported is wherever the user last navigated.
        owner.callback.onDirectorySelected(owner.currentDirectory);
        owner.dismiss();
    }
}
