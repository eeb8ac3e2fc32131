/*
 * Robolectric tests, drawn with native graphics, for the overlays the recorder's service shows
 * over the screen: watermark text, logo, face camera window and drawing layer. Each test sets
 * preferences and launches through RecorderTestBase. It then drives the settings screen with click
 * and store, or taps overlay views with touch, and checks views, layout params and stored
 * preferences. The face camera and drawing tests call Videos.purchase; the drawing test shows that
 * without it, a long press of the controls button gives only an upgrade toast. pixel and stroke
 * let that test read colours straight from the rendered layer.
 */
package com.jalrinia.screenrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrinia.screenrecorder.colorpicker.ColorPickerView;
import com.jalrinia.screenrecorder.videogallery.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordOverlaysTest extends RecorderTestBase
{
	/**
	 * Set by launch; click needs launch to have run first.
	 */
	PreferenceFragment settings;

	@Override
	Activity launch()
	{
		Activity activity = super.launch();
		// The settings screen is the fragment placed in the activity's content view.
		settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		return activity;
	}

	/** Taps a preference's row on the settings screen. */
	void click(int key)
	{
		Preference preference = settings.findPreference(app.getString(key));
		// performClick with the screen runs the preference's own click handling as a tap would. A
		// second click on an enabled option turns it off again, which the watermark and logo tests
		// rely on.
		preference.performClick(settings.getPreferenceScreen());
		idle();
	}

	/** What the settings screen's editors store. */
	void store(int key, Object value)
	{
		// Integers and floats are written with their own types, as the screen's editors store them
		// that way: a colour as int, the logo size as float. commit writes at once, so idle then
		// sees the change.
		if (value instanceof Integer)
		{
			prefs.edit().putInt(app.getString(key), (Integer) value).commit();
		}
		else if (value instanceof Float)
		{
			prefs.edit().putFloat(app.getString(key), (Float) value).commit();
		}
		else
		{
			set(key, value);
		}
		idle();
	}

	/**
	 * Collects the view with this id from every overlay, so a test can count duplicates.
	 */
	List<View> all(int id)
	{
		List<View> found = new ArrayList<>();
		for (View overlay : overlays())
		{
			if (overlay.findViewById(id) != null)
			{
				found.add(overlay.findViewById(id));
			}
		}
		return found;
	}

	static void touch(View view, int action, float x, float y)
	{
		// Each event gets down time 0 and meta state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void watermarkFollowsTheSettings()
	{
		launch();
		click(ResourceIds.pref_enable_watermark);
		TextView watermark = (TextView) find(ViewIds.watermark);
		// Enabling the watermark shows the default text before any text is stored.
		assertEquals(app.getString(ResourceIds.dialog_edittext_watermark_text_default), watermark.getText().toString());
		store(ResourceIds.pref_watermark_text, "My channel");
		store(ResourceIds.pref_watermark_text_color, Color.YELLOW);
		watermark = (TextView) find(ViewIds.watermark);
		assertEquals("My channel", watermark.getText().toString());
		assertEquals(Color.YELLOW, watermark.getCurrentTextColor());
		// A second show request must not add another watermark: exactly one overlay holds it.
		app.sendBroadcast(new Intent("show watermark"));
		idle();
		assertEquals(1, all(ViewIds.watermark).size());
		click(ResourceIds.pref_enable_watermark);
		assertNull(find(ViewIds.watermark));
	}

	@Test
	public void logoFollowsTheSettings()
	{
		launch();
		click(ResourceIds.pref_enable_logo);
		ImageView logo = (ImageView) find(ViewIds.logo);
		// 20% of the display's short side (320)
		assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
		// 0.5 of the short side 320 gives 160 px.
		store(ResourceIds.pref_logo_size, 0.5f);
		logo = (ImageView) find(ViewIds.logo);
		assertEquals(160, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
		click(ResourceIds.pref_enable_logo);
		assertNull(find(ViewIds.logo));
	}

	@Test
	public void faceCameraShowsTheChosenCameraAndFollowsTheSettings()
	{
		Videos.purchase();
		CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
		// Registers one front-facing camera with id "1", the camera the face view is expected to
		// pick.
		shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
		launch();
		click(ResourceIds.pref_show_facecam);
		View faceCam = service().faceCamView;
		WindowManager.LayoutParams params = service().faceCamParams;
		// medium: three eighths of 320, at 4:3
		assertEquals(120, params.width);
		assertEquals(90, params.height);
		// The window starts half transparent.
		assertEquals(0.5f, faceCam.getAlpha(), 0f);
		TextureView texture = (TextureView) faceCam.findViewById(ViewIds.texture);
		// The surface callback is fired by hand, giving the texture's 120 × 90 size.
		texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 120, 90);
		idle();
		assertEquals("1", service().faceCamera.getId());

		// The "change alpha" broadcast sets the window's alpha from its "alpha level" extra.
		app.sendBroadcast(new Intent("change alpha").putExtra("alpha level", 0.8f));
		idle();
		assertEquals(0.8f, faceCam.getAlpha(), 0f);
		// Size "3" rebuilds the window with a new view, 160 px wide, half of 320.
		store(ResourceIds.pref_facecam_size, "3");
		assertNotEquals(faceCam, service().faceCamView);
		faceCam = service().faceCamView;
		assertEquals(160, service().faceCamParams.width);

		// A drag from (10, 10) to (40, 30) moves the window 30 right and 20 down: x is stored as
		// 30 and y becomes 20.
		touch(faceCam, MotionEvent.ACTION_DOWN, 10, 10);
		touch(faceCam, MotionEvent.ACTION_MOVE, 40, 30);
		touch(faceCam, MotionEvent.ACTION_UP, 40, 30);
		assertEquals(30, prefs.getInt(app.getString(ResourceIds.pref_facecam_pos_x), 0));
		assertEquals(20, service().faceCamParams.y);
		// After a configuration change, x and y come back exchanged: 20 and 30.
		app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		idle();
		assertEquals(20, service().faceCamParams.x);
		assertEquals(30, service().faceCamParams.y);

		// Turning the option off removes the window and clears the camera.
		click(ResourceIds.pref_show_facecam);
		assertNull(service().faceCamView);
		assertNull(service().faceCamera);
	}

	@Test
	public void faceCameraStaysPutWhileRecordingUnlessAllowed()
	{
		// The face camera is switched on, and the usage dialog and countdown switched off, before
		// launch and record.
		Videos.purchase();
		set(ResourceIds.pref_show_facecam, true);
		set(ResourceIds.pref_show_usage_dialog, false);
		set(ResourceIds.pref_enable_countdown_timer_start_recording, false);
		launch();
		record();
		View faceCam = service().faceCamView;
		touch(faceCam, MotionEvent.ACTION_DOWN, 10, 10);
		touch(faceCam, MotionEvent.ACTION_MOVE, 40, 30);
		// While recording, the same 30 px drag leaves x at 0.
		assertEquals(0, service().faceCamParams.x);
		set(ResourceIds.pref_move_camera_while_recording, true);
		touch(faceCam, MotionEvent.ACTION_DOWN, 10, 10);
		touch(faceCam, MotionEvent.ACTION_MOVE, 40, 30);
		// Once moving while recording is allowed, the drag moves x to 30.
		assertEquals(30, service().faceCamParams.x);
	}

	/** The drawing layer as drawn, and the colour at a point of it. */
	static int pixel(View layer, int x, int y)
	{
		// A fresh ARGB_8888 bitmap is all zero, so an undrawn point reads 0, fully transparent.
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		layer.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	static void stroke(View layer, int y)
	{
		// Draws a horizontal line from x 20 to 200 at height y, so the point (100, y) lies on it.
		touch(layer, MotionEvent.ACTION_DOWN, 20, y);
		touch(layer, MotionEvent.ACTION_MOVE, 200, y);
		touch(layer, MotionEvent.ACTION_UP, 200, y);
	}

	@Test
	public void drawingOnScreenWithUndoClearColourAndWidth()
	{
		set(ResourceIds.pref_show_usage_dialog, false);
		set(ResourceIds.pref_enable_countdown_timer_start_recording, false);
		set(ResourceIds.pref_use_magic_button, true);
		set(ResourceIds.pref_show_hint_magic_button, false);
		launch();
		record();
		View magic = find(ViewIds.btn_recording_controls);
		magic.performLongClick();
		// Without a purchase, the long press only shows the upgrade toast and no drawing layer
		// appears.
		assertEquals(app.getString(ResourceIds.toast_upgrade_to_get_full_features), ShadowToast.getTextOfLatestToast());
		assertNull(service().drawingView);

		Videos.purchase();
		magic.performLongClick();
		View layer = service().drawingView;
		stroke(layer, 100);
		// The first stroke is red, the default colour here.
		assertEquals(Color.RED, pixel(layer, 100, 100));
		find(ViewIds.btn_show_drawing_controlbar).performClick();
		// Erase previous undoes the last stroke, leaving the point transparent.
		find(ViewIds.btn_erase_previous).performClick();
		assertEquals(0, pixel(layer, 100, 100));

		// a green cell, confirmed: stored, on the swatch and on the next stroke
		find(ViewIds.color).performClick();
		find(ViewIds.color4).performClick();
		// Cell 4 selects 0xFF388E3C, and only its border gets a background.
		assertEquals(0xFF388E3C, ((ColorPickerView) find(ViewIds.color_picker_view)).getColor());
		assertNotNull(find(ViewIds.border4).getBackground());
		assertNull(find(ViewIds.border1).getBackground());
		// OK closes the picker, stores the colour and paints the swatch.
		find(ViewIds.btn_ok).performClick();
		assertNull(find(ViewIds.color_picker_view));
		assertEquals(0xFF388E3C, prefs.getInt(app.getString(ResourceIds.pref_drawing_color), 0));
		assertEquals(0xFF388E3C, ((ColorDrawable) find(ViewIds.color).getBackground()).getColor());
		// width 10 reaches 5 px from the line; after the bar's 29 (shown as 30) it reaches 12
		stroke(layer, 100);
		assertEquals(0xFF388E3C, pixel(layer, 100, 100));
		assertEquals(0, pixel(layer, 100, 112));
		SeekBar width = (SeekBar) find(ViewIds.seekbar_width);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(width).getOnSeekBarChangeListener();
		// The listener is also called by hand as from a user drag, with fromUser true, and then
		// the touch is ended.
		width.setProgress(29);
		listener.onProgressChanged(width, 29, true);
		listener.onStopTrackingTouch(width);
		assertEquals("30", ((TextView) find(ViewIds.txt_width)).getText().toString());
		// The stored width is the bar's 29; only the label adds one.
		assertEquals(29, prefs.getInt(app.getString(ResourceIds.pref_drawing_width), 0));
		stroke(layer, 200);
		assertEquals(0xFF388E3C, pixel(layer, 100, 212));
		// Clear all removes both strokes.
		find(ViewIds.btn_clear_all).performClick();
		assertEquals(0, pixel(layer, 100, 100));
		assertEquals(0, pixel(layer, 100, 200));

		find(ViewIds.color).performClick();
		// Reopening the picker still marks cell 4; cancel closes it without a change.
		assertNotNull(find(ViewIds.border4).getBackground());
		find(ViewIds.btn_cancel).performClick();
		assertNull(find(ViewIds.color_picker_view));
		find(ViewIds.btn_exit_drawing).performClick();
		assertNull(service().drawingView);
		assertFalse(service().drawingEnabled);
		// The colour index is zero-based: cell 4 is stored as 3.
		assertTrue(prefs.getInt(app.getString(ResourceIds.pref_color_index), -1) == 3);
	}
}
