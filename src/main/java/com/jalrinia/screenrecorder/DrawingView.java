package com.jalrinia.screenrecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer over the screen: each finger stroke is a path drawn with the paint chosen when
 * it began.
 */
class DrawingView extends View
{
	/**
	 * strokes and strokePaints are parallel lists: index i of one belongs to index i of the other,
	 * so every add and remove touches both.
	 */
	private final List<Path> strokes = new ArrayList<>();
	private final List<Paint> strokePaints = new ArrayList<>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	DrawingView(Context context)
	{
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	/** Later strokes only; a new Paint keeps the earlier strokes as they were drawn. */
	void setPaintColor(int color)
	{
		paint = new Paint(paint);
		paint.setColor(color);
	}

	/** Width in dp. */
	void setWidth(int width)
	{
		paint = new Paint(paint);
		// Example: 10 dp at density 2.0 gives a 20 px stroke.
		paint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
	}

	void erasePrevious()
	{
		if (!strokes.isEmpty())
		{
			strokes.remove(strokes.size() - 1);
			strokePaints.remove(strokePaints.size() - 1);
			invalidate();
		}
	}

	void clearAll()
	{
		strokes.clear();
		strokePaints.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (int i = 0; i < strokes.size(); i++)
		{
			canvas.drawPath(strokes.get(i), strokePaints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			Path stroke = new Path();
			stroke.moveTo(event.getX(), event.getY());
			strokes.add(stroke);
			strokePaints.add(paint);
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !strokes.isEmpty())
		{
			// A move with no earlier down, so with no stroke yet, is ignored.
			strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
		}
		invalidate();
		// Returning true claims the gesture, so MOVE events keep arriving after DOWN.
		return true;
	}
}
