/*
 * An HSV colour picker that keeps the colour as an hsv array plus a separate alpha. getColor
 * rebuilds the ARGB int and setColor splits one back out. onSizeChanged lays out the square, the
 * hue bar and the alpha bar. onDraw paints their gradients and markers from the stored values.
 * onTouchEvent maps a touch back into the component of the part where the gesture began and
 * reports the new colour to the listener. setColor redraws without notifying the listener.
 */
package com.jalrinia.screenrecorder.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV colour picker: a saturation/value square, a hue bar at its right and an alpha bar below.
 * Touching a part changes that component of the colour.
 */
public class ColorPickerView extends View
{
    /** Told of every change the user makes. */
    public interface OnColorChangedListener
    {
        void onColorChanged(int color);
    }

    /**
     * Hue in degrees, 0 to 360; saturation and value from 0 to 1; the start is opaque white.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private int alpha = 0xFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();
    /**
     * Pixel sizes derived from density in the constructor; gap is also the radius of the square's
     * marker circle.
     */
    private final float barSize;
    private final float gap;
    private OnColorChangedListener listener;
    /** The part the current touch started in: 0 none, 1 square, 2 hue, 3 alpha. */
    private int touchedPart;

    public ColorPickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 this gives 60 px bars and a 20 px gap.
        barSize = 30 * density;
        gap = 10 * density;
    }

    public int getColor()
    {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(int color)
    {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // As tall as wide, so the saturation/value part (beside the hue bar, above the alpha bar) is square.
        int height = width;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
        {
            // A bounded parent height caps the view, even below its width.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // For 600 by 600 with 60 px bars and a 20 px gap: square 0–520 by 0–520, hue bar x 540–600
        // by y 0–520, alpha bar x 0–600 by y 540–600.
        satValRect.set(0, 0, w - barSize - gap, h - barSize - gap);
        hueRect.set(w - barSize, 0, w, h - barSize - gap);
        alphaRect.set(0, h - barSize, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        paint.setShader(new LinearGradient(satValRect.left, 0, satValRect.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP));
        canvas.drawRect(satValRect, paint);
        // The second pass overlays transparent (0) to black downward, so value falls from top to
        // bottom over the white-to-hue saturation gradient.
        paint.setShader(new LinearGradient(0, satValRect.top, 0, satValRect.bottom, 0, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(satValRect, paint);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++)
        {
            // Stops run from 360 down to 0 degrees in 60-degree steps, so red sits at both ends
            // and the top means 360, as in the touch mapping.
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        int opaque = Color.HSVToColor(hsv);
        // Masking clears the alpha byte, so the bar fades from transparent to the opaque current
        // colour.
        paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
        canvas.drawRect(alphaRect, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        // Marker positions invert the touch mapping: saturation grows rightward, and value is 1 at
        // the top.
        float x = satValRect.left + hsv[1] * satValRect.width();
        float y = satValRect.top + (1f - hsv[2]) * satValRect.height();
        canvas.drawCircle(x, y, gap, paint);
        y = hueRect.top + (1f - hsv[0] / 360f) * hueRect.height();
        canvas.drawRect(hueRect.left, y - 2, hueRect.right, y + 2, paint);
        x = alphaRect.left + alpha / 255f * alphaRect.width();
        canvas.drawRect(x - 2, alphaRect.top, x + 2, alphaRect.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // The part is chosen only on ACTION_DOWN and kept for the moves that follow, so a drag
            // leaving its part still changes the same component, clamped to range.
            touchedPart = satValRect.contains(x, y) ? 1 : hueRect.contains(x, y) ? 2 : alphaRect.contains(x, y) ? 3 : 0;
        }
        if (touchedPart == 1)
        {
            hsv[1] = clamp((x - satValRect.left) / satValRect.width());
            hsv[2] = 1f - clamp((y - satValRect.top) / satValRect.height());
        }
        else if (touchedPart == 2)
        {
            // A touch one quarter down the hue bar gives 360 × 0.75 = 270 degrees.
            hsv[0] = 360f * (1f - clamp((y - hueRect.top) / hueRect.height()));
        }
        else if (touchedPart == 3)
        {
            // A touch at half the bar's width gives round(127.5) = 128.
            alpha = Math.round(255 * clamp((x - alphaRect.left) / alphaRect.width()));
        }
        else
        {
            // A gesture starting outside every part is not consumed, so its later events go
            // elsewhere.
            return false;
        }
        if (listener != null)
        {
            // The listener receives the full ARGB colour, alpha included.
            listener.onColorChanged(getColor());
        }
        invalidate();
        return true;
    }

    private static float clamp(float value)
    {
        return Math.max(0f, Math.min(1f, value));
    }
}
