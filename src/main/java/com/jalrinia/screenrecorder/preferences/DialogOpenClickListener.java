package com.jalrinia.screenrecorder.preferences;

import android.app.DialogFragment;
import android.view.View;

import com.jalrinia.screenrecorder.dialog.TutorialDialog;

/**
 * Opens the tutorial dialog for a tapped feature button and records that feature on the activity.
 */
class DialogOpenClickListener implements View.OnClickListener
{
    final IabTableActivity activity;

    DialogOpenClickListener(IabTableActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {

        // The button's tag holds its feature's TutorialDialog type (1..7); its view id is no type.
        activity.lastFeatureId = Integer.parseInt(String.valueOf(v.getTag()));

        // A tag that is missing or not an integer makes the parse above throw
        // NumberFormatException, which is not caught here.
        DialogFragment dialog = TutorialDialog.newInstance(activity.lastFeatureId, true);
        dialog.show(activity.getFragmentManager(), "dialog");
    }
}
