package com.jalrinia.ffmpeg;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder side of FfmpegService; toInterface turns a bound service's binder into the interface.
 * A plug-in extends it: onTransact reads each call's arguments in FfmpegServiceProxy's order and
 * writes the reply. It attaches no local interface, so the app always talks through the proxy, as
 * it does with the plug-in's own process.
 */
public abstract class FfmpegServiceStub extends Binder implements FfmpegService
{
	/**
	 * Callers must write this same token first; enforceInterface in onTransact rejects any parcel
	 * that carries another token.
	 */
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

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		// This transaction carries no interface token, so it is answered before enforceInterface
		// is called.
		if (code == INTERFACE_TRANSACTION)
		{
			reply.writeString(DESCRIPTOR);
			return true;
		}
		// Codes outside 1..7 go to Binder's default handling, which also covers the other system
		// transactions.
		if (code < 1 || code > 7)
		{
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		Bundle result = null;
		switch (code)
		{
			// Crop and session calls take the same seven arguments, read in this order: input and
			// output strings, then width, height, x, y and quality.
			case 1:
			case 4:
				String in = data.readString(), out = data.readString();
				int width = data.readInt(), height = data.readInt(), x = data.readInt(), y = data.readInt(), quality = data.readInt();
				result = code == 1 ? cropVideo(in, out, width, height, x, y, quality) : startSession(in, out, width, height, x, y, quality);
				break;
			case 2:
				int version = getVersion();
				reply.writeNoException();
				reply.writeInt(version);
				return true;
			case 3:
				setAppVersionCode(data.readInt());
				reply.writeNoException();
				return true;
			case 5:
				// Java evaluates arguments left to right, so the four strings are read in parcel
				// order.
				result = cutVideo(data.readString(), data.readString(), data.readString(), data.readString());
				break;
			case 6:
				result = concatVideos(data.readString(), data.readString());
				break;
			case 7:
				String progress = getProgressLine();
				reply.writeNoException();
				reply.writeString(progress);
				return true;
		}
		// A Bundle reply is the exception header, then 0 for null, or 1 followed by the bundle.
		reply.writeNoException();
		if (result == null)
		{
			reply.writeInt(0);
		}
		else
		{
			reply.writeInt(1);
			result.writeToParcel(reply, 0);
		}
		return true;
	}
}
