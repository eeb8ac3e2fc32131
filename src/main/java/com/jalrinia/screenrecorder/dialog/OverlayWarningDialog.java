package com.jalrinia.screenrecorder.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

/**
 * Warns about the overlay; a "not again" checkbox is stored in default preferences when the
 * positive button is pressed.
 */
public class OverlayWarningDialog extends DialogFragment {
	
	private CheckBox notAgainCheckBox;
	
	
	com.jalrinia.screenrecorder.helper.RecorderCallback owner;
	/** Used when the system re-creates the dialog; onAttach gives it its owner. */
	public OverlayWarningDialog(){
		super();
	}

	public OverlayWarningDialog(com.jalrinia.screenrecorder.helper.RecorderCallback owner){
		super();
		this.owner = owner;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The retained dialog answers the activity it is attached to now, also after a rotation.
		owner = (com.jalrinia.screenrecorder.helper.RecorderCallback) activity;
	}
	
	final void savePreference(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// commit() writes synchronously, so the value is on disk before the owner starts.
		prefs.edit().putBoolean(getString(com.jalrinia.screenrecorder.ResourceIds.pref_overlay_warning_not_again), notAgainCheckBox.isChecked()).commit();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancel removes the retained fragment and notifies the activity only if it implements
		// OverlayWarningCallback.
		getFragmentManager().beginTransaction().remove(this).commit();
		Activity activity = getActivity();
		if (activity != null && activity instanceof OverlayWarningCallback){
			((OverlayWarningCallback)activity).onOverlayWarningCancelled();
		}
	}

	@Override
	public void onDestroyView() {
		// Without its dismiss message the hidden dialog does not remove this retained fragment
		// on rotation, so the warning is shown again on the new activity.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retain this fragment across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater li = LayoutInflater.from(getActivity());
		// Inflated with a null parent because AlertDialog supplies the container through setView.
		View promptsView = li.inflate(com.jalrinia.screenrecorder.LayoutRes.dialog_fragment_overly_warn, null);
		
		
		// Kept in a field so savePreference can read the checkbox after the dialog is built.
		notAgainCheckBox = (CheckBox) promptsView.findViewById(com.jalrinia.screenrecorder.ViewIds.checkbox_not_again);
	
				
	    // Build the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle(com.jalrinia.screenrecorder.ResourceIds.dialog_overlay_title);
	    builder.setIcon(com.jalrinia.screenrecorder.Drawables.icon_launcher);
	    builder.setView(promptsView);
	    builder.setPositiveButton(getResources().getString(com.jalrinia.screenrecorder.ResourceIds.dialog_screen_rotation_positive), new OverlayWarningClickListener(this));
	    
	  
	  		   	
	    Dialog dl = builder.create();
	    dl.setCanceledOnTouchOutside(false);
	    return  dl;
	}

}
