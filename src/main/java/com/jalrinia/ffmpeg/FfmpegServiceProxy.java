/*
 * Client-side stub that turns each FfmpegService call into one synchronous Binder transaction.
 * Each method obtains a request and a reply Parcel, writes the shared interface token and its
 * arguments, and calls transact with its own code: cropVideo 1, getVersion 2, setAppVersionCode 3,
 * startSession 4, cutVideo 5, concatVideos 6, getProgressLine 7. It then rethrows any remote
 * exception, reads the result and recycles both parcels.
 */
package com.jalrinia.ffmpeg;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class FfmpegServiceProxy implements FfmpegService 
{
	/**
	 * This binder is the only state. Every call goes through it, and asBinder hands it back to
	 * framework code.
	 */
	private IBinder binder;

	FfmpegServiceProxy(IBinder aBinder)
	{
		binder = aBinder;
	}

	@Override
	public IBinder asBinder() 
	{
		return binder;
	}

	@Override
	public int getVersion() throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			// The token must equal the descriptor the receiving side checks, so the same string is
			// written first in every method.
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			// Flags 0 makes a blocking two-way call: transact returns only after the reply parcel
			// is filled.
			binder.transact(2, data, reply, 0);
			// This must come before reading the result, because a remote exception is written at
			// the head of the reply and is rethrown here.
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			// Recycling in finally returns both parcels to the pool even when transact or
			// readException throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public Bundle concatVideos( String listFile, String outputFile ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			data.writeString( listFile );
			data.writeString( outputFile );
			binder.transact(6, data, reply, 0);
			reply.readException();
			
			// A leading int says whether a Bundle follows. A value of 0 yields null; any other
			// value means a parcelled Bundle comes next.
			if( reply.readInt() != 0 )
			{
				return Bundle.CREATOR.createFromParcel(reply);
			}
			
			return null;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public Bundle cropVideo( String input, String output, int width, int height, int x, int y, int quality ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			// Arguments are written in the order the remote side reads them: input, output, width,
			// height, x, y, quality. Reordering these writes would shift every field.
			data.writeString( input );
			data.writeString( output );
			data.writeInt( width );
			data.writeInt( height );
			data.writeInt( x );
			data.writeInt( y );
			data.writeInt( quality );
			
			binder.transact(1, data, reply, 0);
			reply.readException();
			
			if( reply.readInt() != 0 )
			{
				return Bundle.CREATOR.createFromParcel(reply);
			}
			
			return null;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public Bundle startSession( String input, String output, int width, int height, int x, int y, int quality ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			data.writeString( input );
			data.writeString( output );
			data.writeInt( width );
			data.writeInt( height );
			data.writeInt( x );
			data.writeInt( y );
			data.writeInt( quality );
			
			binder.transact(4, data, reply, 0);
			reply.readException();
			
			if( reply.readInt() != 0 )
			{
				return Bundle.CREATOR.createFromParcel(reply);
			}
			
			return null;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public Bundle cutVideo( String input, String output, String start, String end ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			data.writeString( input );
			data.writeString( output );
			data.writeString( start );
			data.writeString( end );
			
			binder.transact(5, data, reply, 0);
			reply.readException();
			
			if( reply.readInt() != 0 )
			{
				return Bundle.CREATOR.createFromParcel(reply);
			}
			
			return null;
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setAppVersionCode( int versionCode ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			data.writeInt( versionCode );
			binder.transact(3, data, reply, 0);
			// No result is read, but readException still runs so that a failure on the remote side
			// reaches the caller.
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}		
	}

	@Override
	public String getProgressLine() throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			binder.transact(7, data, reply, 0);
			reply.readException();
			return reply.readString();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}		
	}
}
