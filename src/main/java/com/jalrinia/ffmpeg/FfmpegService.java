/*
 * Declares the Binder interface of a remote service. It extends IInterface so that
 * FfmpegServiceProxy can expose its IBinder. Four calls return a Bundle, getVersion returns an
 * int, getProgressLine a String, and setAppVersionCode nothing. Each call may throw
 * RemoteException when the transaction fails.
 */
package com.jalrinia.ffmpeg;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface FfmpegService extends IInterface 
{
	public int getVersion() throws RemoteException;
	
	public String getProgressLine() throws RemoteException;

	public Bundle concatVideos( String listFile, String outputFile ) throws RemoteException;

	/**
	 * Both crop methods take identical arguments and differ only in the transaction code the
	 * proxy sends.
	 */
	public Bundle cropVideo( String input, String output, int width, int height, int x, int y, int quality ) throws RemoteException;

	public Bundle startSession( String input, String output, int width, int height, int x, int y, int quality ) throws RemoteException;
	
	public Bundle cutVideo( String input, String output, String start, String end ) throws RemoteException;
	
	public void setAppVersionCode( int versionCode ) throws RemoteException;
}
