/*
 * Builds a retained tutorial dialog whose text, title, icon and buttons come from two static
 * settings written by newInstance: an integer tutorial type and a feature-info flag. getMessage
 * maps the type to a help string, the Watch button's listener calls openTutorialVideo for the same
 * type, and the OK listener reads the static flag directly. Because the settings are static,
 * newInstance must run before the dialog is created, and the most recent call decides what every
 * instance shows.
 */
package com.jalrinia.screenrecorder.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class TutorialDialog extends DialogFragment {
	/**
	 * Known types are 1 to 7; any other value yields an empty base message and a Watch button that
	 * opens nothing.
	 */
	private static int tutorialType;
	static boolean isFeatureInfo;
	
	
	/**
	 * Uses no fragment arguments; the values go into the static fields, so they persist after this
	 * instance is gone.
	 */
	public static TutorialDialog newInstance(int type, boolean feature) {
		TutorialDialog f = new TutorialDialog();
	    tutorialType = type;
	    isFeatureInfo = feature;
	    return f;
	}

	
	
	
	final void openTutorialVideo(){
		// Each known type fires an ACTION_VIEW intent for its video, handled by whatever app opens
		// web links; an unknown type leaves the click with no effect beyond the dismiss done by
		// TutorialWatchListener.
		if (tutorialType == 6) {// count down demo
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=GIbH43CxOEk"));
			startActivity(intent);
		} else if (tutorialType == 3) {// draw on screen
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=g26g5v8VfA4"));
			startActivity(intent);
		} else if (tutorialType == 1) {// magic button
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=UDJJpNLCNl8"));
			startActivity(intent);
		} else if (tutorialType == 4) {// video to gif
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=gA19pr1QOFM"));
			startActivity(intent);
		} else if (tutorialType == 5) {// video edit
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=VbRVz37UGu8"));
			startActivity(intent);
		} else if (tutorialType == 2) {// facecam
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=hiujs7H2dBQ"));
			startActivity(intent);
		} else if (tutorialType == 7) {// watermark
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=aVNTRY3ussw"));
			startActivity(intent);
		}
	}
	
	
	public String getMessage(){
		
		String msgHelp = "";
			
		if (tutorialType == 6) {// count down demo
				msgHelp = getString(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_msg_countdown);
			} else if (tutorialType == 3) {// drawing
				msgHelp = getString(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_msg_draw_on_screen);
			}else if (tutorialType == 1) {// magic button
				msgHelp = getString(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_msg_magic);
			}else if (tutorialType == 4) {// gif converter
				msgHelp = getString(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_msg_gif_converter);
			}else if (tutorialType == 5) {// video editor
				msgHelp = getString(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_msg_editor);
			} else if (tutorialType == 2) {// facecam
				msgHelp = getString(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_msg_facecam);
			} else if (tutorialType == 7) {// watermark
				msgHelp = getString(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_msg_watermark);
			}
			
		// Non-feature-info dialogs add the suggestions text after a blank line: type 4 with
		// feature false yields the GIF converter help, two newlines, then the suggestions string.
		if (!isFeatureInfo){
			msgHelp = msgHelp + "\n\n" + getString(com.jalrinia.screenrecorder.ResourceIds.iab_suggestions);
		}
		return msgHelp;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	    super.onCancel(dialog);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retain this fragment across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		
		String msgHelp = getMessage();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (isFeatureInfo) {
			builder.setTitle(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_title_info);
		} else {
			builder.setTitle(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_title_pro);
		}
		
		if (isFeatureInfo) {
			builder.setIcon(com.jalrinia.screenrecorder.Drawables.ic_feature_info);
		} else {
			builder.setIcon(com.jalrinia.screenrecorder.Drawables.ic_info);
		}
		
		builder.setMessage(msgHelp);
		builder.setNegativeButton(getResources().getString(com.jalrinia.screenrecorder.ResourceIds.dialog_tutorial_watch), new TutorialWatchListener(this));
		builder.setPositiveButton(getResources().getString(com.jalrinia.screenrecorder.ResourceIds.iab_positive_button_ok), new TutorialOkListener(this));
		// Only non-feature-info dialogs get a third, Cancel button, because OK then also opens
		// IabTableActivity.
		if (!isFeatureInfo) {
			builder.setNeutralButton(com.jalrinia.screenrecorder.ResourceIds.iab_neutral_button_cancel, new TutorialCancelListener(this));
		}
		return builder.create();
		
	}
	
	
	@Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the dialog's destruction on rotation from removing
        // the retained fragment, so the tutorial reappears on the new activity.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
