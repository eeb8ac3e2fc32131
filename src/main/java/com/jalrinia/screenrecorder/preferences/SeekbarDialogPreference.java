/*
 * The value is stored as a fraction and shown as whole percent on a 0..100 bar: 0.2 becomes
 * progress 20 and the label "20%". Moving the bar only updates the label. The value is saved only
 * when the dialog closes positively and the change listener accepts it.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ViewIds;

/**
 * The logo size, a fraction of the screen stored as a float (0.2 unless set), chosen in percent on
 * a seek bar in a dialog.
 */
public class SeekbarDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
    /**
     * This holds the current value and serves as the fallback when nothing has been persisted yet.
     */
    private float size = 0.2f;
    private SeekBar seekBar;
    private TextView valueText;

    public SeekbarDialogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDialogLayoutResource(LayoutRes.seek_bar_logo_size);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        return a.getFloat(index, size);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        size = restorePersistedValue ? getPersistedFloat(size) : (Float) defaultValue;
    }

    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        // These references point at the latest dialog's views; onDialogClosed reads the bar from
        // them.
        seekBar = (SeekBar) view.findViewById(ViewIds.seekbar_logo_size);
        valueText = (TextView) view.findViewById(ViewIds.logo_size_dialog_value);
        seekBar.setMax(100);
        // The listener is attached before setProgress. The explicit call on the next line fills
        // the label even when setProgress leaves the progress unchanged and so sends no callback,
        // as with a stored 0.
        seekBar.setOnSeekBarChangeListener(this);
        // Math.round turns 0.2f * 100 (20.0000003) into 20.
        seekBar.setProgress(Math.round(getPersistedFloat(size) * 100));
        onProgressChanged(seekBar, seekBar.getProgress(), false);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
        valueText.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar)
    {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        // Progress 35 gives 0.35. The value is computed even on cancel, but stored only after a
        // positive close.
        float newSize = seekBar.getProgress() / 100f;
        if (positiveResult && callChangeListener(newSize))
        {
            size = newSize;
            persistFloat(newSize);
        }
    }
}
