package com.jalrinia.ffmpeg;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface to a separate encoding service; every call can throw RemoteException if the
 * remote process dies or the transaction fails.
 */
public interface FfmpegService extends IInterface 
{
	public int getVersion() throws RemoteException;
	
	public String getVersionName() throws RemoteException;

	public Bundle getVideoInfo( String in, String out ) throws RemoteException;

	/**
	 * Both start methods take identical arguments and differ only in the transaction code the
	 * proxy sends.
	 */
	public Bundle startEncoding( String workDir, String mp4, int screenW, int screenH, int videoBps, int videoFps, int orientation ) throws RemoteException;

	public Bundle startSession( String workDir, String mp4, int screenW, int screenH, int videoBps, int videoFps, int orientation ) throws RemoteException;
	
	public Bundle getRecordingInfo( String workDir, String videoFile, String audioFile, String outputFile ) throws RemoteException;
	
	public void setCommand( int aSendCommand ) throws RemoteException;
}
