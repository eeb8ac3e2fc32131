/*
 * OK handler of the storage choice. It reads the checked radio button, stores it in the dialog,
 * and passes it to the target fragment with request code 888. Then it dismisses the dialog.
 */
package com.jalrinia.screenrecorder.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalrinia.screenrecorder.ViewIds;

class StorageOkListener implements DialogInterface.OnClickListener {
    final StorageChoiceDialog dialog;

    StorageOkListener(StorageChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Only an explicit external selection gives false. A missing group or any other checked
        // id, such as internal, gives true.
        if (this.dialog.storageGroup != null &&
                this.dialog.storageGroup.getCheckedRadioButtonId() == ViewIds.external_storage) {
            this.dialog.internalStorage = false;
        } else {
            this.dialog.internalStorage = true;
        }
        intent.putExtra("internal", this.dialog.internalStorage);
        // The choice travels in the "internal" extra, and the result code is always RESULT_OK.
        // This throws if no target fragment was set.
        this.dialog.getTargetFragment().onActivityResult(888, Activity.RESULT_OK, intent);
        this.dialog.dismiss();
    }
}
