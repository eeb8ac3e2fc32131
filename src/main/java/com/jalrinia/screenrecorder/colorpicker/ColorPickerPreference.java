/*
 * Keeps a colour as a persisted int preference and edits it in a dialog. Binding the dialog wires
 * the picker view, the new-colour panel and the hex field. Picker moves reach the panel and the
 * text through onColorChanged, and typed text reaches the picker on an editor action. On a
 * positive close the picker's colour is saved if the change listener accepts it. The view fields
 * are valid only after the dialog has been bound.
 */
package com.jalrinia.screenrecorder.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ResourceIds;
import com.jalrinia.screenrecorder.ViewIds;

/**
 * A colour, stored as an int: the dialog shows the old and the new colour side by side, and the
 * new one can be picked on the colour-picker view or typed as #AARRGGBB.
 */
public class ColorPickerPreference extends DialogPreference
        implements ColorPickerView.OnColorChangedListener, TextView.OnEditorActionListener
{
    private int color = Color.BLACK;
    private ColorPickerView colorPicker;
    private View newColorPanel;
    private EditText hexValue;

    public ColorPickerPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(LayoutRes.dialog_color_picker);
        setDialogTitle(ResourceIds.dialog_color_picker_title);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        return a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        // When restoring, the persisted int is used, with the current colour (black) as fallback;
        // otherwise the XML default read by onGetDefaultValue is used and written at once so the
        // next restore finds it.
        color = restorePersistedValue ? getPersistedInt(color) : (Integer) defaultValue;
        if (!restorePersistedValue)
        {
            persistInt(color);
        }
    }

    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        colorPicker = (ColorPickerView) view.findViewById(ViewIds.color_picker_view);
        newColorPanel = view.findViewById(ViewIds.new_color_panel);
        hexValue = (EditText) view.findViewById(ViewIds.hex_val);
        // The old panel shows the last saved colour, since color changes only when a dialog is
        // accepted.
        view.findViewById(ViewIds.old_color_panel).setBackgroundColor(color);
        colorPicker.setColor(color);
        colorPicker.setOnColorChangedListener(this);
        hexValue.setOnEditorActionListener(this);
        // Called directly so the panel and the hex text show the starting colour before any touch.
        onColorChanged(color);
    }

    @Override
    public void onColorChanged(int newColor)
    {
        newColorPanel.setBackgroundColor(newColor);
        // Gives eight upper-case hex digits including alpha: opaque red 0xFFFF0000 becomes
        // "#FFFF0000", and negative ints print as their unsigned bit pattern.
        hexValue.setText(String.format("#%08X", newColor));
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        try
        {
            // parseColor takes #RRGGBB, #AARRGGBB or a colour name and throws
            // IllegalArgumentException otherwise. setColor does not call the listener, so the
            // typed text is left as entered.
            colorPicker.setColor(Color.parseColor(view.getText().toString().trim()));
            newColorPanel.setBackgroundColor(colorPicker.getColor());
        }
        catch (IllegalArgumentException e)
        {
            // Not a colour: the field keeps the text and the picker its colour.
        }
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs.
        return false;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        int newColor = colorPicker.getColor();
        // callChangeListener can veto the new value; only then are the field and storage updated.
        if (positiveResult && callChangeListener(newColor))
        {
            color = newColor;
            persistInt(newColor);
        }
    }
}
