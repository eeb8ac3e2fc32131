package com.jalrinia.ffmpeg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder side of FfmpegService; toInterface turns a bound service's binder into the interface.
 */
public abstract class FfmpegServiceStub extends Binder implements FfmpegService
{
	static final String DESCRIPTOR = "com.jalrinia.azplugin.IAzFFmpegService";

	/**
	 * The local object when the binder lives in this process, otherwise a proxy that marshals each
	 * call.
	 */
	public static FfmpegService toInterface(IBinder binder)
	{
		if (binder == null)
		{
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof FfmpegService)
		{
			return (FfmpegService) local;
		}
		return new FfmpegServiceProxy(binder);
	}
}
