/*
 * Shows a retained plugin prompt whose title and message depend on an integer type kept in the
 * fragment's arguments. The owner is refreshed from the attached activity, which must implement
 * RecorderCallback. The positive and neutral buttons hand off to their own listeners, and a cancel
 * removes the fragment and runs the activity's ActionCallback if it has one.
 */
package com.jalrinia.screenrecorder.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class PluginDialogFragment extends DialogFragment {

	private int type = 0;

	com.jalrinia.screenrecorder.helper.RecorderCallback owner;

	/** Used when the system re-creates the dialog; the type comes back from its arguments. */
	public PluginDialogFragment() {
		super();
	}

	public PluginDialogFragment(com.jalrinia.screenrecorder.helper.RecorderCallback owner, int type) {
		super();
		this.owner = owner;
		Bundle args = new Bundle();
		// Kept in the arguments so the type survives when the fragment is re-created from saved
		// state; onCreate reads it back.
		args.putInt("type", type);
		setArguments(args);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The retained dialog answers the activity it is attached to now.
		owner = (com.jalrinia.screenrecorder.helper.RecorderCallback) activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		getFragmentManager().beginTransaction().remove(this).commit();
		Activity activity = getActivity();
		if (activity != null && activity instanceof ActionCallback) {
			((ActionCallback) activity).perform();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retain this fragment across configuration changes.
		setRetainInstance(true);
		// Needs the arguments set by the two-argument constructor or restored by the system.
		type = getArguments().getInt("type");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Build the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Type 0 gets the update title; every other value, unknown ones included, gets the plugin
		// title.
		if (type == 0) {
			builder.setTitle(com.jalrinia.screenrecorder.ResourceIds.dialog_update_plugin_title);
		} else {
			builder.setTitle(com.jalrinia.screenrecorder.ResourceIds.dialog_az_plugin_title);
		}

		// This default covers types outside 0 to 3, so type 7 shows the plugin title with the
		// video-edit message.
		int msg = com.jalrinia.screenrecorder.ResourceIds.dialog_az_plugin_msg_video_edit;
		switch (type) {
		case 0:
			msg = com.jalrinia.screenrecorder.ResourceIds.dialog_update_plugin_msg;
			break;
		case 1:
			msg = com.jalrinia.screenrecorder.ResourceIds.dialog_az_plugin_msg_video_edit;
			break;
		case 2:
			msg = com.jalrinia.screenrecorder.ResourceIds.dialog_az_plugin_msg_crop;
			break;
		case 3:
			msg = com.jalrinia.screenrecorder.ResourceIds.dialog_az_plugin_msg_gif;
			break;
		default:
			break;
		}

		builder.setMessage(msg);
		builder.setIcon(com.jalrinia.screenrecorder.Drawables.ic_az_plugin);
		builder.setPositiveButton(com.jalrinia.screenrecorder.ResourceIds.dialog_az_plugin_positive, new PluginPositiveListener(this));
		builder.setNeutralButton(com.jalrinia.screenrecorder.ResourceIds.dialog_az_plugin_neutral, new PluginNeutralListener(this));

		Dialog dl = builder.create();
		dl.setCanceledOnTouchOutside(false);
		return dl;
	}

}
