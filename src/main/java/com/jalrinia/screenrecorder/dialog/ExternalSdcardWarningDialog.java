package com.jalrinia.screenrecorder.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;

public class ExternalSdcardWarningDialog extends DialogFragment {
    /**
     * Null until onCreateDialog inflates the layout; finishWithResult treats null as unchecked.
     */
    private CheckBox readCheckBox;

    /**
     * Overridden to skip the base behaviour, so closing the window does not by itself remove this
     * retained fragment.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Do nothing
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, including its target fragment, is kept across activity re-creation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(LayoutRes.external_sdcard_warning, null);

        readCheckBox = (CheckBox) view.findViewById(ViewIds.checkbox_i_read_it);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResourceIds.dialog_sdcard_warning_title);
        builder.setView(view);
        builder.setIcon(Drawables.icon_launcher)
                .setPositiveButton(ResourceIds.dialog_sdcard_warning_ok,
                    new ExternalWarningAgreeListener(this))
                .setNeutralButton(ResourceIds.dialog_sdcard_warning_cancel,
                    new ExternalWarningDisagreeListener(this));

        Dialog dialog = builder.create();
        // Outside touches are ignored, so the user closes the dialog with a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The choice travels in the "result" extra rather than in the result code, which is always
     * RESULT_OK. For example, ticking the box and pressing agree gives readWarning true and result
     * true.
     */
    final void finishWithResult(Boolean result) {
        Intent intent = new Intent();
        Boolean readWarning = (readCheckBox != null) && readCheckBox.isChecked();
        intent.putExtra("readWarning", readWarning);
        intent.putExtra("result", result);
        // Throws if no target fragment was set.
        getTargetFragment().onActivityResult(999, Activity.RESULT_OK,
                intent);
    }
}
