/*
 * Lists a FontPreference's fonts for a single-choice dialog, drawing each label in its own
 * typeface. fontLabels supplies the count and the text, and fontValues at the same position
 * supplies the font file path, so the two lists must stay aligned and fontValues must be at least
 * as long.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

public class FontListAdapter extends BaseAdapter
{
    final FontPreference preference;

    public FontListAdapter(FontPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public int getCount()
    {
        return preference.fontLabels.size();

    }

    @Override
    public Object getItem(int position)
    {
        return preference.fontLabels.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) preference.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The platform single-choice row provides the CheckedTextView with id text1 that is
            // filled in below.
            convertView = inflater.inflate(android.R.layout.select_dialog_singlechoice, parent, false);
        }

        if (convertView != null)
        {
            CheckedTextView tv = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            // The typeface is loaded from its file on every bind, recycled rows included.
            Typeface tf = Typeface.createFromFile(preference.fontValues.get(position));
            tv.setTypeface(tf);
            tv.setText(preference.fontLabels.get(position));
        }

        return convertView;
    }

}
