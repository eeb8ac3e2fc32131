/*
 * Warning dialog with a "not again" checkbox. The checkbox is inflated in onCreateDialog, and the
 * OK listener later calls saveNotShowAgain, which writes the box's state to the default shared
 * preferences.
 */
package com.jalrinia.screenrecorder.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.jalrinia.screenrecorder.Drawables;
import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;

public class EffectWarningDialog extends DialogFragment {
    /**
     * Set only in onCreateDialog, so it is null until the dialog has been built.
     */
    private CheckBox notAgainBox;

    /**
     * Stores the checkbox state under the preference key from resources, and commit writes it
     * synchronously. If the dialog is closed without OK, such as by the back key, nothing is
     * saved.
     */
    final void saveNotShowAgain() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putBoolean(getString(ResourceIds.pref_effect_not_show_again),
                            notAgainBox.isChecked())
                .commit();
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The null root is accepted here because the AlertDialog provides the parent view.
        View layout = inflater.inflate(LayoutRes.dialog_effect_warning, null);

        notAgainBox = (CheckBox) layout.findViewById(ViewIds.checkbox_not_again);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResourceIds.dialog_effect_warning_title);
        builder.setIcon(Drawables.icon_launcher);
        builder.setView(layout);
        builder.setPositiveButton(getResources().getString(ResourceIds.dialog_effect_warning_ok),
                new EffectWarningOkListener(this));

        Dialog dialog = builder.create();
        // Touches outside the dialog no longer close it, so the user has to leave through OK or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
