package com.jalrinia.ffmpeg;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side stub that marshals each call into a Parcel; argument order and transaction codes
 * must match the remote side exactly.
 */
class FfmpegServiceProxy implements FfmpegService 
{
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
			// The interface token must equal the descriptor the remote stub checks, or the call is
			// rejected.
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			// Transaction code 2 identifies getVersion; changing any code here breaks the pairing
			// with the remote implementation.
			binder.transact(2, data, reply, 0);
			// Rethrows any exception the remote side wrote before the result is read.
			reply.readException();
			return reply.readInt();
		}
		finally
		{
			// Parcels come from a pool and are recycled in finally so they are returned even when
			// the call throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public Bundle getVideoInfo( String in, String out ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			data.writeString( in );
			data.writeString( out );
			binder.transact(6, data, reply, 0);
			reply.readException();
			
			// A leading nonzero int marks a present Bundle; zero means the remote returned null.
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
	public Bundle startEncoding( String workDir, String mp4, int screenW, int screenH, int videoBps, int videoFps, int orientation ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			// Write order here must match the remote reader: two strings, then five ints.
			data.writeString( workDir );
			data.writeString( mp4 );
			data.writeInt( screenW );
			data.writeInt( screenH );
			data.writeInt( videoBps );
			data.writeInt( videoFps );
			data.writeInt( orientation );
			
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
	public Bundle startSession( String workDir, String mp4, int screenW, int screenH, int videoBps, int videoFps, int orientation ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			data.writeString( workDir );
			data.writeString( mp4 );
			data.writeInt( screenW );
			data.writeInt( screenH );
			data.writeInt( videoBps );
			data.writeInt( videoFps );
			data.writeInt( orientation );
			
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
	public Bundle getRecordingInfo( String workDir, String videoFile, String audioFile, String outputFile ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			data.writeString( workDir );
			data.writeString( videoFile );
			data.writeString( audioFile );
			data.writeString( outputFile );
			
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
	public void setCommand( int aSendCommand ) throws RemoteException 
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try
		{
			data.writeInterfaceToken("com.jalrinia.azplugin.IAzFFmpegService");
			data.writeInt( aSendCommand );
			// No result follows, so the reply is only checked for an exception.
			binder.transact(3, data, reply, 0);
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}		
	}

	@Override
	public String getVersionName() throws RemoteException 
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
