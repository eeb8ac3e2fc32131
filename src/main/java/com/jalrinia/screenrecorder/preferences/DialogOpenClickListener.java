package com.jalrinia.screenrecorder.preferences;

import android.app.DialogFragment;
import android.view.View;

import com.jalrinia.screenrecorder.dialog.TutorialDialog;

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

        activity.lastFeatureId = v.getId();

        DialogFragment dialog = TutorialDialog.newInstance(activity.lastFeatureId, true);
        dialog.show(activity.getFragmentManager(), "dialog");
    }
}
