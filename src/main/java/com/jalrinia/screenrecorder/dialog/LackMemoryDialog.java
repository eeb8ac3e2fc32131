/*
 * Warning shown when storage space is short. The constructor stores the available and required
 * megabytes and a storage type in the arguments. onCreateDialog reads them back, formats them into
 * the layout's two text views, and builds an alert whose only button closes it.
 */
package com.jalrinia.screenrecorder.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;

public class LackMemoryDialog extends DialogFragment {
    /**
     * These three fields are filled from the arguments each time the dialog is built, not by the
     * constructor.
     */
    private int availableMb;
    private int requiredMb;
    private int storageType;

    /**
     * Used when the system re-creates the dialog; the values come back from its arguments.
     */
    public LackMemoryDialog() {
    }

    /**
     * Values go only into the arguments, so they survive when the system re-creates the fragment
     * through the empty constructor.
     */
    public LackMemoryDialog(int availableMb, int requiredMb, int storageType) {
        Bundle args = new Bundle();
        args.putInt("available", availableMb);
        args.putInt("required", requiredMb);
        args.putInt("storage type", storageType);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        availableMb = getArguments().getInt("available");
        requiredMb = getArguments().getInt("required");
        storageType = getArguments().getInt("storage type");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The null root is accepted because the AlertDialog becomes the parent.
        View layout = inflater.inflate(LayoutRes.dialog_warning_lack_memory, null);

        TextView dialog_msg = (TextView) layout.findViewById(ViewIds.text_warning_lack_memory_msg);
        String msg;
        // storage type 0 is internal storage
        if (storageType == 0) {
            // requiredMb is the format argument, so a value of 50 is inserted wherever the
            // resource string has its placeholder.
            msg = getString(ResourceIds.dialog_warning_lack_memory_message_internal, requiredMb);
        } else {
            msg = getString(ResourceIds.dialog_warning_lack_memory_message_external, requiredMb);
        }
        dialog_msg.setText(msg);

        TextView dialog_available = (TextView) layout.findViewById(ViewIds.text_warning_lack_memory_available);
        // availableMb is formatted the same way into the second line.
        dialog_available.setText(
                getString(ResourceIds.dialog_warning_lack_memory_available, availableMb));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResourceIds.dialog_warning_lack_memory_title);
        builder.setIcon(Drawables.icon_launcher);
        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(ResourceIds.dialog_positive_ok),
                new LackMemoryOkListener(this));
        final Dialog dialog =  builder.create();
        // Outside touches are ignored, so the dialog closes through OK or the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
