package com.jalrinia.screenrecorder.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrinia.screenrecorder.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user browse readable directories and select one.
 */
public class DirectoryPickerDialog extends DialogFragment {

    /**
     * Holds the displayed names: an optional ".." followed by readable child directory names. This
     * list is shared with the adapter.
     */
    List entries;
    ArrayAdapter adapter;
    DirectorySelectedCallback callback;
    File currentDirectory;

    /**
     * Used when the system re-creates the dialog: it starts at the external storage root and
     * reports to its target fragment.
     */
    public DirectoryPickerDialog() {
        this(null, null, Environment.getExternalStorageDirectory());
    }

    /**
     * A missing initial directory falls back to the external storage root. The context is not
     * kept: the dialog is built on the activity it is shown in.
     */
    public DirectoryPickerDialog(Context context, DirectorySelectedCallback callback,
                                 File initialDirectory) {
        this.callback = callback;
        if (!initialDirectory.exists()) {
            initialDirectory = Environment.getExternalStorageDirectory();
        }
        navigateTo(initialDirectory);
    }

    /**
     * ".." maps to the parent, which may be null at the filesystem root. Any other name resolves
     * under the current directory.
     */
    File resolveFile(String pathOrUpper) {
        File f;
        if (pathOrUpper.equals("..")) {
            f = currentDirectory.getParentFile();
        } else {
            f = new File(currentDirectory, pathOrUpper);
        }

        return f;
    }

    /**
     * Clears and refills the same list object so the adapter bound to it stays valid. An
     * unreadable or missing directory leaves it empty.
     */
    void navigateTo(File newCurrent) {
        currentDirectory = newCurrent;
        if (entries == null) {
            entries = new ArrayList();
        } else {
            entries.clear();
        }
        if (!newCurrent.exists()) {
            return;
        }
        // No ".." entry at the root of the external storage
        if (newCurrent.getParentFile() != null &&
                !newCurrent.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            entries.add("..");
        }
        String[] children = newCurrent.list(new DirectoryFilter(this));
        // list() returns null on I/O error or when the path is not a directory.
        if (children == null) {
            return;
        }
        for (String s: children) {
            entries.add(s);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new DirectoryItemClickListener(this);

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.i("Screen Recorder", "dismiss dialog");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (callback == null) {
            callback = (DirectorySelectedCallback) getTargetFragment();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The current activity, not the constructor's: this retained dialog is rebuilt after a
        // rotation.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(currentDirectory.getPath());

        builder.setPositiveButton(getString(ResourceIds.select_directory), new SelectDirectoryClickListener(this));

        ListView list = new ListView(getActivity());
        // Binds the live entries list; navigateTo mutates it and the item listener calls
        // notifyDataSetChanged.
        adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, entries);
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);

        builder.setView(list);
        return builder.create();
    }

}
