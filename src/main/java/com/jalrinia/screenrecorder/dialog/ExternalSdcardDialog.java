/*
 * Shows a retained dialog with a do-not-show-again checkbox that outside taps cannot close, and
 * reports the checkbox state to its target fragment. onCreateDialog inflates the layout and keeps
 * the checkbox; the positive button's listener later calls sendResult, which reads it.
 */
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

public class ExternalSdcardDialog extends DialogFragment {
	
	

	private CheckBox notAgainCheckBox;
	
	public ExternalSdcardDialog(){
		super();
	}
	
	/**
	 * Delivers the choice by calling the target fragment's onActivityResult directly with request
	 * code 12347 and RESULT_OK. The "notAgain" extra is true only when the checkbox exists and is
	 * checked, so it reports false before onCreateDialog has run. A target fragment must be set
	 * before this runs.
	 */
	final void sendResult() {
		
		Intent data = new Intent();
		Boolean notAgain = false;
		if (notAgainCheckBox != null && notAgainCheckBox.isChecked()) {
			notAgain = true;
		} else
			notAgain = false;
		
		data.putExtra("notAgain", notAgain);

		getTargetFragment().onActivityResult(12347, Activity.RESULT_OK, data);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancel, such as the back key, removes the fragment without calling sendResult, so the
		// target gets no result.
		getFragmentManager().beginTransaction().remove(this).commit();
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
		View promptsView = li.inflate(com.jalrinia.screenrecorder.LayoutRes.external_sdcard_tutorial, null);
		
		
		notAgainCheckBox = (CheckBox) promptsView.findViewById(com.jalrinia.screenrecorder.ViewIds.checkbox_donot_show_again);

		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder
	    	.setTitle(com.jalrinia.screenrecorder.ResourceIds.dialog_sdcard_tutorial_title)
	    	.setView(promptsView)
	    	
	    	.setIcon(com.jalrinia.screenrecorder.Drawables.icon_launcher)
	    	.setPositiveButton(com.jalrinia.screenrecorder.ResourceIds.dialog_sdcard_tutorial_positive, new ExternalSdcardClickListener(this))
			.setNeutralButton(com.jalrinia.screenrecorder.ResourceIds.dialog_sdcard_tutorial_neutral, new SdcardTutorialCloseListener(this));
	    
	    
	  	    		  
	    Dialog dl = builder.create();
	    dl.setCanceledOnTouchOutside(false);
	    return  dl;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
