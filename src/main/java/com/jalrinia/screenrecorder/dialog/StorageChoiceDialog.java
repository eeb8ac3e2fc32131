package com.jalrinia.screenrecorder.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;

/**
 * Lets the user choose between internal and external storage.
 * The choice is reported to the target fragment.
 */
public class StorageChoiceDialog extends DialogFragment {

    /**
     * Stays null until onCreateDialog runs; the OK listener checks for null and then falls back to
     * internal storage.
     */
    RadioGroup storageGroup;
    Boolean internalStorage = true;

    /**
     * Used when the system re-creates the dialog; the setting comes back from its arguments.
     */
    public StorageChoiceDialog() {
    }

    /**
     * Preselects the radio button that matches the current setting. A null argument throws when
     * it is unboxed into the arguments.
     */
    public StorageChoiceDialog(Boolean internalStorage) {
        Bundle args = new Bundle();
        args.putBoolean("internal", internalStorage);
        setArguments(args);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Removes the fragment on cancel, so the retained instance is not restored after a
        // configuration change.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance across rotation; its arguments also bring the setting back when
        // the system re-creates it.
        setRetainInstance(true);
        internalStorage = getArguments().getBoolean("internal");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(LayoutRes.select_storage, null);

        storageGroup = (RadioGroup) view.findViewById(ViewIds.radio_storage);
        storageGroup.check(internalStorage ? ViewIds.internal_storage : ViewIds.external_storage);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResourceIds.dialog_choose_storage_title);
        builder.setView(view);
        builder.setIcon(Drawables.icon_launcher).setPositiveButton(ResourceIds.dialog_positive_ok,
                new StorageOkListener(this));

        return builder.create();
    }
}
