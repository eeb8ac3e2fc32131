/*
 * Shows a warning dialog with a "not again" checkbox and two buttons, and stores the checkbox
 * state in the default shared preferences. onCreateDialog inflates the layout, keeps the checkbox
 * and hands this fragment to both button listeners, which can then call saveAacPreference. The
 * fragment is retained across configuration changes, and onDestroyView clears the dialog's dismiss
 * message so the retained dialog survives the view teardown. Cancelling removes the fragment with
 * a transaction.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;

public class AacWarningDialog extends DialogFragment {

    /**
     * Set only in onCreateDialog, so saveAacPreference works only once the dialog has been built.
     */
    private CheckBox notAgainBox;

    Context context;

    /** For the system, which re-creates the dialog; onCreateDialog takes the new activity. */
    public AacWarningDialog() {
    }

    /**
     * The stored context is replaced in onCreateDialog by the fragment's current activity.
     */
    public AacWarningDialog(Context context) {
        this.context = context;
    }

    /**
     * commit writes synchronously, so the value is stored before this returns; the key comes from
     * a string resource.
     */
    final void saveAacPreference() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit().putBoolean(getString(ResourceIds.pref_aac_audio_not_again), notAgainBox.isChecked()).commit();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by back press removes this fragment in a new transaction; commit is
        // asynchronous, so the removal runs on a later main-loop pass.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(this);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes; onCreateDialog still runs again for
        // the new activity, rebuilding the dialog and the checkbox reference.
        setRetainInstance(true);
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The current activity: a retained or re-created dialog outlives the one it was made for.
        context = getActivity();
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the AlertDialog supplies the container, hence the lint
        // suppression.
        View dialogLayout = inflater.inflate(LayoutRes.dialog_aac_audio, null);
        notAgainBox = (CheckBox) dialogLayout.findViewById(ViewIds.checkbox_not_again);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResourceIds.dialog_aac_warning_title);
        builder.setIcon(Drawables.icon_launcher);
        builder.setView(dialogLayout);
        builder.setNegativeButton(
                getResources().getString(ResourceIds.dialog_aac_warning_negative),
                new AacCancelListener(this));
        builder.setPositiveButton(getResources().getString(ResourceIds.dialog_aac_warning_positive),
                new ReplaceAudioConfirmListener(this));
        // Create the AlertDialog object
        Dialog dialog = builder.create();
        // Touches outside the dialog are ignored; back still cancels and reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message stops the view teardown from
        // dismissing this dialog, so it can be shown again in the new activity.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
