/*
 * Retained dialog fragment that shows the screen-rotation notice with a do-not-show-again
 * checkbox. onCreateDialog builds the view and keeps the checkbox. The positive button saves the
 * checkbox state to default shared preferences and calls the owner's onDialogPositive, while a
 * cancel removes the fragment and tells a ScreenRotationCallback activity. Outside taps never
 * close it.
 */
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

public class ScreenRotationDialog extends DialogFragment {
	
	private CheckBox notAgainCheckBox;
	
	
	/**
	 * Refreshed in onAttach, so after a re-attach it points to the current activity, not the one
	 * passed to the constructor.
	 */
	com.jalrinia.screenrecorder.helper.RecorderCallback owner;
	/** Used when the system re-creates the dialog; onAttach gives it its owner. */
	public ScreenRotationDialog(){
		super();
	}

	public ScreenRotationDialog(com.jalrinia.screenrecorder.helper.RecorderCallback owner){
		super();
		this.owner = owner;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The retained dialog answers the activity it is attached to now.
		owner = (com.jalrinia.screenrecorder.helper.RecorderCallback) activity;
	}
	
	/**
	 * Writes the checkbox state synchronously with commit, under the key named by a string
	 * resource; it reads notAgainCheckBox, so it must run only after onCreateDialog.
	 */
	final void savePreference(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefs.edit().putBoolean(getString(com.jalrinia.screenrecorder.ResourceIds.pref_screen_rotation_not_again), notAgainCheckBox.isChecked()).commit();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The back key cancels the dialog; removing the fragment here ends the retained instance
		// along with the dialog.
		getFragmentManager().beginTransaction().remove(this).commit();
		Activity activity = getActivity();
		if (activity != null && activity instanceof ScreenRotationCallback){
			((ScreenRotationCallback)activity).onScreenRotationCancelled();
		}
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
		View promptsView = li.inflate(com.jalrinia.screenrecorder.LayoutRes.dialog_fragment_screen_rotation, null);
		
		
		notAgainCheckBox = (CheckBox) promptsView.findViewById(com.jalrinia.screenrecorder.ViewIds.checkbox_not_again);
	
				
	    // Build the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle(com.jalrinia.screenrecorder.ResourceIds.dialog_screen_rotation_title);
	    builder.setIcon(com.jalrinia.screenrecorder.Drawables.icon_launcher);
	    builder.setView(promptsView);
	    builder.setPositiveButton(getResources().getString(com.jalrinia.screenrecorder.ResourceIds.dialog_screen_rotation_positive), new ScreenRotationClickListener(this));
	    
	  
	  		   	
	    Dialog dl = builder.create();
	    dl.setCanceledOnTouchOutside(false);
	    return  dl;
	}

}
