/*
 * Turns touches on the video area into edits of the crop box in activity.cropPoints, where index 2
 * is the top-left corner and index 3 the bottom-right. ACTION_DOWN picks a handle by testing
 * corners first, then edge midpoints, then the display area. ACTION_MOVE moves the chosen edges or
 * the whole box within cropLeft..cropRight and cropTop..cropBottom, then redraws cropOverlay.
 * ACTION_UP scales the box into video pixels and stores cropX, cropY, cropWidth and cropHeight.
 * handleIndex and lastX/lastY carry state from one event to the next.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class CropTouchListener implements View.OnTouchListener {
	final ActivityCropVideo activity;
	/**
	 * 0 means nothing is held. 1 to 4 are the top-left, bottom-right, top-right and bottom-left
	 * corners, 5 to 8 the top, right, bottom and left midpoints, and 9 a drag of the whole box.
	 */
	int handleIndex;
	int lastX;
	int lastY;

	CropTouchListener(ActivityCropVideo activity) {
		this.activity = activity;
		handleIndex = 0;
		lastX = 0;
		lastY = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Falls back to videoWidth when no width is stored, which gives an aspect ratio of 1.
		int videoViewWidth = activity.prefs.getInt("widthVideoView",
				activity.videoWidth);

		// Converts overlay pixels to video pixels. For example, a 1280-wide video shown 640 wide
		// gives 2.0.
		activity.aspectRatio = (double) activity.videoWidth / (double) videoViewWidth;

		int curX = (int) event.getX();
		int curY = (int) event.getY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// check top left corner
			int boxMidX = (activity.cropPoints[2].x + activity.cropPoints[3].x) / 2;
			int boxMidY = (activity.cropPoints[2].y + activity.cropPoints[3].y) / 2;

			// Corners are tested first, with a 50 px tolerance, so a touch near both a corner and
			// a midpoint (30 px tolerance) grabs the corner.
			if (Math.abs(curX - activity.cropPoints[2].x) < 50
					&& Math.abs(curY - activity.cropPoints[2].y) < 50) {
				handleIndex = 1;
				activity.mediaController.hide();
			}

			// check bottom right corner
			else if (Math.abs(curX - activity.cropPoints[3].x) < 50
					&& Math.abs(curY - activity.cropPoints[3].y) < 50) {
				handleIndex = 2;
				activity.mediaController.hide();
			}

			// check top right corner
			else if (Math.abs(curX - activity.cropPoints[3].x) < 50
					&& Math.abs(curY - activity.cropPoints[2].y) < 50) {
				handleIndex = 3;
				activity.mediaController.hide();
			}

			// check bottom left corner
			else if (Math.abs(curX - activity.cropPoints[2].x) < 50
					&& Math.abs(curY - activity.cropPoints[3].y) < 50) {
				handleIndex = 4;
				activity.mediaController.hide();
			}

			// check top mid point
			else if (Math.abs(curX - boxMidX) < 30
					&& Math.abs(curY - activity.cropPoints[2].y) < 30) {
				handleIndex = 5;
				activity.mediaController.hide();
			}

			// check right mid point
			else if (Math.abs(curX - activity.cropPoints[3].x) < 30
					&& Math.abs(curY - boxMidY) < 30) {
				handleIndex = 6;
				activity.mediaController.hide();
			}

			// check bottom mid point
			else if (Math.abs(curX - boxMidX) < 30
					&& Math.abs(curY - activity.cropPoints[3].y) < 30) {
				handleIndex = 7;
				activity.mediaController.hide();
			}

			// check left mid point
			else if (Math.abs(curX - activity.cropPoints[2].x) < 30
					&& Math.abs(curY - boxMidY) < 30) {
				handleIndex = 8;
				activity.mediaController.hide();
			}

			else if (curX > activity.cropLeft && curX < activity.cropRight
					&& curY > activity.cropTop && curY < activity.cropBottom) {
				handleIndex = 9;
				if (!activity.controlsShown) {
					activity.mediaController.show();
					activity.controlsShown = true;
				} else {
					activity.mediaController.hide();
					activity.controlsShown = false;
				}
			}

			// The touch-down position becomes the base for the first move delta when dragging the
			// whole box.
			lastX = curX;
			lastY = curY;

			Log.d("isPoint", handleIndex + "");

			break;

		case MotionEvent.ACTION_UP:
			handleIndex = 0;
			Log.d("point up ", handleIndex + "");
			// Offsets are measured from the display area's top-left corner. For example,
			// cropPoints[2].x = 150, cropLeft = 50 and aspectRatio = 2.0 give cropX = 200.
			activity.cropX = (int) ((activity.cropPoints[2].x - activity.cropLeft) * activity.aspectRatio);
			activity.cropY = (int) ((activity.cropPoints[2].y - activity.cropTop) * activity.aspectRatio);
			activity.cropWidth = (int) ((activity.cropPoints[3].x - activity.cropPoints[2].x) * activity.aspectRatio);
			activity.cropHeight = (int) ((activity.cropPoints[3].y - activity.cropPoints[2].y) * activity.aspectRatio);
			activity.croppedSizeText.setText(activity.cropWidth + " x "
					+ activity.cropHeight);
			break;
		case MotionEvent.ACTION_MOVE:

			if (handleIndex == 1) {

				// Each axis is checked on its own: a new x is taken only if the box stays more
				// than 200 px wide and x lies within the area, and the same holds for y. A drag
				// blocked on one axis can still move along the other.
				if (activity.cropPoints[3].x - curX > 200 && curX <= activity.cropRight
						&& curX >= activity.cropLeft) {
					activity.cropPoints[2].x = curX;
				}
				if (activity.cropPoints[3].y - curY > 200 && curY <= activity.cropBottom
						&& curY >= activity.cropTop) {
					activity.cropPoints[2].y = curY;
				}
			} else if (handleIndex == 2) {
				if (curX - activity.cropPoints[2].x > 200 && curX <= activity.cropRight
						&& curX >= activity.cropLeft) {
					activity.cropPoints[3].x = curX;
				}
				if (curY - activity.cropPoints[2].y > 200 && curY <= activity.cropBottom
						&& curY >= activity.cropTop) {
					activity.cropPoints[3].y = curY;
				}
			} else if (handleIndex == 3) {
				if (curX - activity.cropPoints[2].x > 200 && curX <= activity.cropRight
						&& curX >= activity.cropLeft) {
					activity.cropPoints[3].x = curX;
				}
				if (activity.cropPoints[3].y - curY > 200 && curY <= activity.cropBottom
						&& curY >= activity.cropTop) {
					activity.cropPoints[2].y = curY;
				}
			} else if (handleIndex == 4) {
				if (activity.cropPoints[3].x - curX > 200 && curX <= activity.cropRight
						&& curX >= activity.cropLeft) {
					activity.cropPoints[2].x = curX;
				}
				if (curY - activity.cropPoints[2].y > 200 && curY <= activity.cropBottom
						&& curY >= activity.cropTop) {
					activity.cropPoints[3].y = curY;
				}
			} else if (handleIndex == 5) {
				if (activity.cropPoints[3].y - curY > 200 && curY <= activity.cropBottom
						&& curY >= activity.cropTop)
					activity.cropPoints[2].y = curY;
			} else if (handleIndex == 6) {
				if (curX - activity.cropPoints[2].x > 200 && curX <= activity.cropRight
						&& curX >= activity.cropLeft)
					activity.cropPoints[3].x = curX;
			} else if (handleIndex == 7) {
				if (curY - activity.cropPoints[2].y > 200 && curY <= activity.cropBottom
						&& curY >= activity.cropTop)
					activity.cropPoints[3].y = curY;
			} else if (handleIndex == 8) {
				if (activity.cropPoints[3].x - curX > 200 && curX <= activity.cropRight
						&& curX >= activity.cropLeft)
					activity.cropPoints[2].x = curX;
			} else if (handleIndex == 9) {

				// Each corner is shifted by the same delta and clamped on its own. At a boundary
				// one corner stops while the other keeps moving, so the box shrinks until it is
				// 200 px from the limit.
				activity.cropPoints[2].x = Math.min(
						Math.max(activity.cropLeft, activity.cropPoints[2].x + curX - lastX),
						activity.cropRight - 200);
				activity.cropPoints[2].y = Math.min(
						Math.max(activity.cropTop, activity.cropPoints[2].y + curY - lastY),
						activity.cropBottom - 200);

				activity.cropPoints[3].x = Math.max(
						Math.min(activity.cropRight, activity.cropPoints[3].x + curX - lastX),
						200 + activity.cropLeft);
				activity.cropPoints[3].y = Math.max(
						Math.min(activity.cropBottom, activity.cropPoints[3].y + curY - lastY),
						200 + activity.cropTop);

			}

			// cropPoints itself becomes the overlay's point array, so the overlay's indexes 0 and
			// 1 are read from this same array.
			activity.cropOverlay.setPoints(activity.cropPoints);
			activity.cropOverlay.invalidate();

			lastX = curX;
			lastY = curY;

			// The size shown is updated live during a drag, but cropX and cropY change only on
			// ACTION_UP.
			activity.cropWidth = (int) ((activity.cropPoints[3].x - activity.cropPoints[2].x) * activity.aspectRatio);
			activity.cropHeight = (int) ((activity.cropPoints[3].y - activity.cropPoints[2].y) * activity.aspectRatio);
			activity.croppedSizeText.setText(activity.cropWidth + " x "
					+ activity.cropHeight);
			break;
		}
		return true;
	}
}
