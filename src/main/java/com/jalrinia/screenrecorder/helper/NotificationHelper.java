/*
 * Posts a notification for a finished result; tapping it opens the file in a viewer as MP4 video
 * or GIF image. Because the notification id is fixed, each new result replaces the previous one.
 */
package com.jalrinia.screenrecorder.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalrinia.screenrecorder.Drawables;

import java.io.File;

public class NotificationHelper {

	public static void showResultNotification(Context context, String resultPath, int titleId, int messageId, boolean isVideo) {
		Notification.Builder mBuilder = new Notification.Builder(context)
				.setSmallIcon(Drawables.ic_notification).setContentTitle(context.getResources().getString(titleId)).setAutoCancel(true);
		mBuilder.setContentText(context.getResources().getString(messageId));
		File outputFile = new File(resultPath);
		Intent viewResult = new Intent(Intent.ACTION_VIEW,
				Uri.fromFile(outputFile));

		if(isVideo){
			// setDataAndType sets the data and the type together, because setType alone would
			// clear the data given to the constructor.
			viewResult.setDataAndType(Uri.fromFile(outputFile), "video/mp4");
		}else{
			viewResult.setDataAndType(Uri.fromFile(outputFile), "image/gif");
		}
		// Needed to start an activity from outside an activity context.
		viewResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With flags 0 a matching earlier PendingIntent is reused, but intents for different files
		// differ in their data, so each file gets its own.
		PendingIntent resultPending = PendingIntent.getActivity(context, 1,
				viewResult, 0);
		mBuilder.setContentIntent(resultPending);
		mBuilder.setPriority(Notification.PRIORITY_MAX);
	    mBuilder.setSound(Uri.parse(""));
		Notification resultNotification = mBuilder.build();

		NotificationManager mNotifyMgr = null;
		mNotifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Cancelling first removes any earlier result, so this one is posted afresh.
		mNotifyMgr.cancel(499);
		mNotifyMgr.notify(499, resultNotification);
	}
}
