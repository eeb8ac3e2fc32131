package com.android.systemui.mediaprojection;

import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.RemoteException;

/**
 * Stand-in for the screen-capture grant that the system's consent screen
 * (com.android.systemui/.mediaprojection.permission.MediaProjectionPermissionActivity) hands back
 * in its result: the media projection token. The host (a test, the start command) answers the
 * app's consent request with {@link #resultData()}; MediaProjectionManager.getMediaProjection then
 * builds the platform's own MediaProjection on it. It grants video only and becomes invalid once
 * stopped, telling the app's callbacks as the system does.
 */
public class MediaProjectionGrant extends IMediaProjection.Stub
{
    private IMediaProjectionCallback callback;
    private boolean stopped;
    private int taskId = -1;
    private ActivityOptions.LaunchCookie launchCookie;

    /** The consent activity's result data carrying a new grant. */
    public static Intent resultData()
    {
        return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new MediaProjectionGrant());
    }

    @Override
    public void start(IMediaProjectionCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void stop() throws RemoteException
    {
        if (!stopped && callback != null)
        {
            stopped = true;
            callback.onStop();
        }
        stopped = true;
    }

    @Override
    public boolean canProjectAudio()
    {
        return false;
    }

    @Override
    public boolean canProjectVideo()
    {
        return true;
    }

    @Override
    public boolean canProjectSecureVideo()
    {
        return false;
    }

    @Override
    public int applyVirtualDisplayFlags(int flags)
    {
        return flags;
    }

    @Override
    public void registerCallback(IMediaProjectionCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void unregisterCallback(IMediaProjectionCallback callback)
    {
        if (this.callback == callback)
        {
            this.callback = null;
        }
    }

    @Override
    public ActivityOptions.LaunchCookie getLaunchCookie()
    {
        return launchCookie;
    }

    @Override
    public void setLaunchCookie(ActivityOptions.LaunchCookie cookie)
    {
        launchCookie = cookie;
    }

    @Override
    public int getTaskId()
    {
        return taskId;
    }

    @Override
    public void setTaskId(int taskId)
    {
        this.taskId = taskId;
    }

    @Override
    public boolean isValid()
    {
        return !stopped;
    }

    @Override
    public void notifyVirtualDisplayCreated(int displayId)
    {
    }
}
