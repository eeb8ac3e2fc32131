/*
 * Draws the crop overlay on top of the video. It shades everything outside the crop box, then
 * draws the box outline, a rule-of-thirds grid, white corner brackets and ticks at the middle of
 * each edge. The shading comes from the four points given to the constructor or to setPoints,
 * while every stroke reads activity.cropPoints directly, so the caller must keep both in step.
 * CropTouchListener does this by passing cropPoints itself. onDraw reuses one Path and two Paints
 * and resets them on every frame.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jalrinia.screenrecorder.ColorRes;

class CropOverlayView extends View {
	final ActivityCropVideo activity;
	/**
	 * Indexes 0 and 1 are opposite corners of one rectangle, and 2 and 3 are opposite corners of
	 * another. onDraw reads all four, so the array needs at least four elements.
	 */
	Point[] points;

	private Path path;
	private Paint fillPaint;
	private Paint strokePaint;

	public CropOverlayView(ActivityCropVideo activity, Context context, Point[] initPoints) {
		super(context);
		this.activity = activity;
		points = initPoints;
		// background
		path = new Path();
		fillPaint = new Paint();
		// stroke
		strokePaint = new Paint();

	}

	/**
	 * Appends a closed rectangle, spanned by the two corners, as a new subpath. The order of the
	 * corners does not matter for even-odd filling.
	 */
	protected void addRectPath(Path path, Point first, Point second) {
		path.moveTo(first.x, first.y);
		path.lineTo(second.x, first.y);
		path.lineTo(second.x, second.y);
		path.lineTo(first.x, second.y);
		path.close();
	}

	public void setPoints(Point[] points) {
		this.points = points;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// The path and paints are fields reused across frames, so without these resets the
		// rectangles from earlier draws would pile up in the path.
		path.reset();
		fillPaint.reset();
		strokePaint.reset();
		fillPaint.setColor(ContextCompat.getColor(activity.getBaseContext(), ColorRes.overlay_color));
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		addRectPath(path, points[0], points[1]);
		addRectPath(path, points[2], points[3]);
		// With EVEN_ODD, the area covered by both rectangles is left unfilled. When rectangle 2–3
		// lies inside rectangle 0–1, only the frame around the crop box is shaded.
		path.setFillType(Path.FillType.EVEN_ODD);
		canvas.drawPath(path, fillPaint);

		strokePaint.setStrokeWidth(4);
		strokePaint.setColor(ContextCompat.getColor(activity.getBaseContext(), ColorRes.frame_stroke));

		// cropPoints[2] is the top-left corner and cropPoints[3] the bottom-right, because
		// CropTouchListener keeps [3] right of and below [2]. These four lines trace the box
		// outline.
		canvas.drawLine(activity.cropPoints[2].x, activity.cropPoints[2].y,
				activity.cropPoints[3].x, activity.cropPoints[2].y, strokePaint);
		canvas.drawLine(activity.cropPoints[3].x, activity.cropPoints[2].y,
				activity.cropPoints[3].x, activity.cropPoints[3].y, strokePaint);
		canvas.drawLine(activity.cropPoints[3].x, activity.cropPoints[3].y,
				activity.cropPoints[2].x, activity.cropPoints[3].y, strokePaint);
		canvas.drawLine(activity.cropPoints[2].x, activity.cropPoints[3].y,
				activity.cropPoints[2].x, activity.cropPoints[2].y, strokePaint);

		// draw grid lines at 1/3 and 2/3 of width and height
		for (int i = 0; i < 2; i++) {

			// The cast comes before the multiply, so the division is done in floating point.
			// Example: a box from x=100 to x=400 gives 200 for i=0 and 300 for i=1.
			float oneThirdX = (float) (activity.cropPoints[3].x - activity.cropPoints[2].x)
					* (i + 1) / 3 + activity.cropPoints[2].x;
			float oneThirdY = (float) (activity.cropPoints[3].y - activity.cropPoints[2].y)
					* (i + 1) / 3 + activity.cropPoints[2].y;
			// vertical
			canvas.drawLine(oneThirdX, activity.cropPoints[2].y, oneThirdX,
					activity.cropPoints[3].y, strokePaint);
			// horizontal
			canvas.drawLine(activity.cropPoints[2].x, oneThirdY, activity.cropPoints[3].x,
					oneThirdY, strokePaint);
		}

		// thicker white corner marks
		strokePaint.setStrokeWidth(8);
		// Each horizontal bracket starts 4 px past the corner. An 8 px vertical stroke centred on
		// the corner reaches 4 px out, so the horizontal stroke meets its outer edge and the
		// corner is filled.
		strokePaint.setColor(Color.WHITE);

		// draw corners

		// top left
		canvas.drawLine(activity.cropPoints[2].x - 4, activity.cropPoints[2].y,
				activity.cropPoints[2].x + 50, activity.cropPoints[2].y, strokePaint);
		canvas.drawLine(activity.cropPoints[2].x, activity.cropPoints[2].y,
				activity.cropPoints[2].x, activity.cropPoints[2].y + 50, strokePaint);
		// top right
		canvas.drawLine(activity.cropPoints[3].x - 50, activity.cropPoints[2].y,
				activity.cropPoints[3].x + 4, activity.cropPoints[2].y, strokePaint);
		canvas.drawLine(activity.cropPoints[3].x, activity.cropPoints[2].y,
				activity.cropPoints[3].x, activity.cropPoints[2].y + 50, strokePaint);
		// bottom right
		canvas.drawLine(activity.cropPoints[3].x - 50, activity.cropPoints[3].y,
				activity.cropPoints[3].x + 4, activity.cropPoints[3].y, strokePaint);
		canvas.drawLine(activity.cropPoints[3].x, activity.cropPoints[3].y,
				activity.cropPoints[3].x, activity.cropPoints[3].y - 50, strokePaint);
		// bottom left
		canvas.drawLine(activity.cropPoints[2].x - 4, activity.cropPoints[3].y,
				activity.cropPoints[2].x + 50, activity.cropPoints[3].y, strokePaint);
		canvas.drawLine(activity.cropPoints[2].x, activity.cropPoints[3].y,
				activity.cropPoints[2].x, activity.cropPoints[3].y - 50, strokePaint);

		// draw middle points
		strokePaint.setStrokeWidth(4);
		// Point coordinates are ints, so the midpoint is truncated before it becomes a float. For
		// example, 101 and 400 give 250.
		float middleX = (activity.cropPoints[2].x + activity.cropPoints[3].x) / 2;
		float middleY = (activity.cropPoints[2].y + activity.cropPoints[3].y) / 2;

		canvas.drawLine(middleX - 25, activity.cropPoints[2].y, middleX + 25,
				activity.cropPoints[2].y, strokePaint);
		canvas.drawLine(middleX - 25, activity.cropPoints[3].y, middleX + 25,
				activity.cropPoints[3].y, strokePaint);
		canvas.drawLine(activity.cropPoints[2].x, middleY - 25, activity.cropPoints[2].x, middleY
				+ 25, strokePaint);
		canvas.drawLine(activity.cropPoints[3].x - 0, middleY - 25, activity.cropPoints[3].x - 0,
				middleY + 25, strokePaint);
	}
}
