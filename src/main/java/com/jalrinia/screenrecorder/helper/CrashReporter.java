/*
 * Handles uncaught exceptions by building one " / "-separated string from the throwable and each
 * of its stack frames. It queues that string as an analytics crash event through TrackerTask, then
 * passes the exception on to the handler that was the process default when this reporter was
 * built.
 */
package com.jalrinia.screenrecorder.helper;

import android.os.AsyncTask;

import com.jalrinia.screenrecorder.LibraryApplication;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    
    private Thread.UncaughtExceptionHandler defaultHandler;
    private LibraryApplication app;
    
    public CrashReporter(LibraryApplication app){
        // Captured at construction, so if this reporter is installed later, the saved handler is
        // the earlier one and not itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.app = app;
    }
    
    @Override
    public void uncaughtException(Thread t, Throwable e) {
    	StackTraceElement[] arr = e.getStackTrace();
    	String details = e.toString()+" / ";
	    for (int i=0; i<arr.length; i++) {
	        details = details+arr[i]+" / ";

	    }
    	// Runs on the shared thread pool, and the delegation below does not wait for it.
    	new TrackerTask(app, "tracker event", "CRASH AND ERROR", "Crash", details, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        defaultHandler.uncaughtException(t, e);
    }
}
