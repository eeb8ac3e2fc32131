package com.jalrinia.screenrecorder.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.ResourceIds;

/**
 * Asks whether the output folder may move back to internal storage for the chosen recording
 * engine. The answer goes to the target fragment as extra "result" with its request code (12346).
 */
public class EncoderChangedDialog extends DialogFragment {

    /**
     * Built fresh on each creation, so the dialog survives recreation; both buttons close it after
     * answering.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setIcon(Drawables.icon_launcher)
                .setTitle(ResourceIds.app_name_title)
                .setMessage(ResourceIds.dialog_warning_encoder_changed_msg)
                .setPositiveButton(ResourceIds.dialog_positive_yes, new TrueChoiceClickListener(this))
                .setNegativeButton(ResourceIds.dialog_negative_no, new FalseChoiceClickListener(this))
                .create();
    }

    /**
     * Needs a target fragment set before showing. The answer is handed over by a direct call, not
     * through the activity.
     */
    void onChoice(boolean choice) {
        Intent intent = new Intent();
        intent.putExtra("result", choice);
        // Always RESULT_OK: the yes or no travels only in the "result" extra, so the target must
        // read the extra, not the result code.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
