/*
 * Shows a live camera preview in the face camera window and lets the user drag that window. Once
 * the TextureView's surface texture is ready, it wraps the texture in a Surface and opens the
 * camera whose id is stored in pref_camera_type (default "1"). All callbacks run on the service's
 * handler. When the camera opens, the device is handed to the service, which closes it in
 * removeFaceCam. A capture session then repeats a preview request, carrying the stored effect
 * mode, into that Surface. The same object is the window's touch listener: it moves the window
 * through the service's faceCamParams and stores where it was left.
 */
package com.jalrinia.screenrecorder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.Arrays;

/**
 * The face camera window: shows the chosen camera (pref_camera_type holds its id) with the chosen
 * effect through camera2 once its texture is ready, and follows the finger when moved.
 */
class FaceCamPreview extends CameraDevice.StateCallback implements TextureView.SurfaceTextureListener, View.OnTouchListener
{
	/**
	 * Shared with the service: its faceCamView, faceCamParams, windowManager, handler and
	 * recording flag are read and written here.
	 */
	final RecordService service;
	/**
	 * Set before openCamera is called, so onOpened and the session callback always find it.
	 */
	private Surface surface;
	/**
	 * Offset between the window position and the finger at touch down. For example, window x 100
	 * and finger rawX 300 give grabX -200, so a finger at 350 puts the window at 150.
	 */
	private float grabX;
	private float grabY;

	FaceCamPreview(RecordService service)
	{
		this.service = service;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height)
	{
		surface = new Surface(texture);
		try
		{
			((CameraManager) service.getSystemService(Context.CAMERA_SERVICE)).openCamera(
					PreferenceManager.getDefaultSharedPreferences(service).getString(service.getString(ResourceIds.pref_camera_type), "1"), this, service.handler);
		}
		catch (CameraAccessException | IllegalArgumentException | SecurityException e)
		{
			// A failure is only logged; the window stays in place without a picture.
			Log.e("Screen Recorder", "face camera", e);
		}
	}

	@Override
	public void onOpened(final CameraDevice camera)
	{
		// The window may have been removed while the camera was opening; the device is then closed
		// at once instead of being held.
		if (service.faceCamView == null)
		{
			camera.close();
			return;
		}
		// Kept on the service so that removeFaceCam can close it.
		service.faceCamera = camera;
		try
		{
			camera.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback()
			{
				@Override
				public void onConfigured(CameraCaptureSession session)
				{
					try
					{
						CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
						request.addTarget(surface);
						// The effect is stored as a string and parsed into the Integer that
						// CONTROL_EFFECT_MODE takes; "0" is the default.
						request.set(CaptureRequest.CONTROL_EFFECT_MODE, Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(service)
								.getString(service.getString(ResourceIds.pref_camera_effect), "0")));
						session.setRepeatingRequest(request.build(), null, service.handler);
					}
					catch (CameraAccessException | IllegalStateException e)
					{
						Log.e("Screen Recorder", "face camera preview", e);
					}
				}

				@Override
				public void onConfigureFailed(CameraCaptureSession session)
				{
					Log.e("Screen Recorder", "face camera session failed");
				}
			}, service.handler);
		}
		catch (CameraAccessException e)
		{
			Log.e("Screen Recorder", "face camera session", e);
		}
	}

	@Override
	public void onDisconnected(CameraDevice camera)
	{
		camera.close();
	}

	@Override
	public void onError(CameraDevice camera, int error)
	{
		camera.close();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture)
	{
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height)
	{
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture)
	{
	}

	/** Moves the window, and stores where it was left; while recording only with pref_move_camera_while_recording. */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// Returning false leaves the event unhandled, so the window cannot be dragged.
		if (service.recording && !PreferenceManager.getDefaultSharedPreferences(service).getBoolean(service.getString(ResourceIds.pref_move_camera_while_recording), false))
		{
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			grabX = service.faceCamParams.x - event.getRawX();
			grabY = service.faceCamParams.y - event.getRawY();
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
		{
			service.faceCamParams.x = (int) (grabX + event.getRawX());
			service.faceCamParams.y = (int) (grabY + event.getRawY());
			service.windowManager.updateViewLayout(service.faceCamView, service.faceCamParams);
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_UP)
		{
			// Persisted so that the next refreshFaceCam places the window where it was dropped.
			PreferenceManager.getDefaultSharedPreferences(service).edit().putInt(service.getString(ResourceIds.pref_facecam_pos_x), service.faceCamParams.x)
					.putInt(service.getString(ResourceIds.pref_facecam_pos_y), service.faceCamParams.y).apply();
		}
		return true;
	}
}
