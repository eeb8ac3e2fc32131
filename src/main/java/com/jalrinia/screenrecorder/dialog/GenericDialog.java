/*
 * Retained alert dialog built entirely from arguments. newInstance stores resource ids, a task
 * string and the finish-on-cancel flag. onCreate restores the flag, and onCreateDialog reads the
 * rest back to build the alert. The task string picks the buttons: "got it" shows only positive,
 * "neutral" shows positive, negative and neutral, and any other value shows positive and negative.
 * Cancelling can also finish the hosting activity.
 */
package com.jalrinia.screenrecorder.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Message dialog built from resource ids; button clicks are passed to the
 * hosting activity, which must be a {@link com.jalrinia.screenrecorder.helper.RecorderCallback}.
 */
public class GenericDialog extends DialogFragment {

    /**
     * Each dialog's own choice, kept in its arguments so that a re-created dialog has it too.
     */
    private boolean finishActivityOnCancel;

    /**
     * Every id for a button that will be shown must be a valid resource. For example, with task
     * "got it" the negative and neutral ids are never read.
     */
    public static GenericDialog newInstance(int title, int suggestion, int positive, int negative,
                                            int neutral, int icon, String task,
                                            boolean finishActivityOnCancel) {
        GenericDialog dialog = new GenericDialog();
        Bundle args = new Bundle();
        args.putBoolean("finish on cancel", finishActivityOnCancel);
        args.putInt("title", title);
        args.putInt("suggestion", suggestion);
        args.putInt("positive", positive);
        // The key spelling must match the read in onCreateDialog exactly, or the negative id comes
        // back as 0.
        args.putInt("nagative", negative);
        args.putInt("neutral", neutral);
        args.putInt("icon", icon);
        // task must not be null, because onCreateDialog calls equals on it.
        args.putString("dialog type", task);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel means the back key or an outside touch, because the button listeners dismiss
        // instead. So the activity is finished only on those paths.
        super.onCancel(dialog);
        if (finishActivityOnCancel) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the old window's teardown
        // during a rotation from reporting a dismissal to this fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Read from the arguments on each onCreate, so a re-created fragment keeps the caller's
        // choice.
        finishActivityOnCancel = getArguments().getBoolean("finish on cancel");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int suggestion = getArguments().getInt("suggestion");
        int icon = getArguments().getInt("icon");
        int positive = getArguments().getInt("positive");
        int negative = getArguments().getInt("nagative");
        int neutral = getArguments().getInt("neutral");
        String task = getArguments().getString("dialog type");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setIcon(icon);
        builder.setMessage(getResources().getString(suggestion));
        // "got it" suppresses the negative button. Every other task, including "neutral", gets
        // one.
        if (!task.equals("got it")) {
            builder.setNegativeButton(getResources().getString(negative),
                    new NegativeButtonListener(this));
        }
        builder.setPositiveButton(getResources().getString(positive),
                new PositiveButtonListener(this));
        // Only the exact task "neutral" adds the third button.
        if (task.equals("neutral")) {
            builder.setNeutralButton(getResources().getString(neutral),
                    new NeutralButtonListener(this));
        }
        return builder.create();
    }
}
