package com.jalrinia.screenrecorder.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.jalrinia.screenrecorder.LayoutRes;
import com.jalrinia.screenrecorder.ViewIds;

/**
 * The face camera's opacity, stored as a float from 0 to 1 (0.5 unless set), on a seek bar in the
 * preference's own row. While the bar moves, each value goes out as float extra "alpha level" of
 * broadcast "change alpha" so the camera view follows; it is stored when the finger lifts.
 */
public class SeekBarCameraAlphaPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
    private float alpha = 0.5f;

    public SeekBarCameraAlphaPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(LayoutRes.seek_bar_alphal);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        return a.getFloat(index, alpha);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        // The restored value falls back to 0.5 when nothing is stored.
        alpha = restorePersistedValue ? getPersistedFloat(alpha) : (Float) defaultValue;
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        SeekBar seekBar = (SeekBar) view.findViewById(ViewIds.slider_preference_seekbar);
        seekBar.setMax(100);
        // Percent on the bar: alpha 0.37 → 37. The stored value is read on every bind, so a
        // recycled row shows the current one.
        seekBar.setProgress(Math.round(getPersistedFloat(alpha) * 100));
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
        // Skips the setProgress call made in onBindView.
        if (fromUser)
        {
            // Live preview only; nothing is stored until the finger lifts. E.g. progress 37 →
            // 0.37.
            getContext().sendBroadcast(new Intent("change alpha").putExtra("alpha level", progress / 100f));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar)
    {
        float newAlpha = bar.getProgress() / 100f;
        // A listener may refuse. Then nothing is stored, though the camera view already showed the
        // new value.
        if (callChangeListener(newAlpha))
        {
            alpha = newAlpha;
            persistFloat(newAlpha);
        }
    }
}
