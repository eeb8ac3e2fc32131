package com.jalrinia.screenrecorder.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.helper.FontScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The watermark font: the system fonts listed by name, stored as the font file's path (the name
 * goes under pref_watermark_font_name).
 */
public class FontPreference extends DialogPreference
{
    final List<String> fontLabels = new ArrayList<>();
    final List<String> fontValues = new ArrayList<>();

    public FontPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        // Rebuilt each time the dialog opens, so new fonts show up and the two lists stay paired
        // by index.
        fontLabels.clear();
        fontValues.clear();
        // Keys are file paths, values are font names.
        Map fonts = FontScanner.listFontNames();
        // Listed by name; the scanner answers null when it finds no font.
        TreeMap<String, String> byName = new TreeMap<>();
        if (fonts != null)
        {
            for (Object path : fonts.keySet())
            {
                // Two files with the same name keep only the last path seen.
                byName.put((String) fonts.get(path), (String) path);
            }
        }
        fontLabels.addAll(byName.keySet());
        fontValues.addAll(byName.values());
        // A stored path no longer among the fonts gives index -1, so no item is checked.
        builder.setSingleChoiceItems(new FontListAdapter(this), fontValues.indexOf(getPersistedString(null)), this);
        // No OK button: a tap on a font saves it at once.
        builder.setPositiveButton(null, null);
    }

    /** A tap on a font stores it and closes the list. */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        super.onClick(dialog, which);
        // Buttons pass negative which values, so only list taps store a font.
        if (which >= 0 && callChangeListener(fontValues.get(which)))
        {
            // The name first: the change of the path refreshes the summary, which shows the name.
            getEditor().putString(getContext().getString(ResourceIds.pref_watermark_font_name), fontLabels.get(which)).commit();
            persistString(fontValues.get(which));
            dialog.dismiss();
        }
    }
}
