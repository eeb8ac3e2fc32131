/*
 * Runs the countdown by restarting scaleUpAnimation on the countdown text each time an animation
 * ends. Once the last number has played, it removes the countdown view and starts capture.
 */
package com.jalrinia.screenrecorder;

import android.view.View;
import android.view.animation.Animation;

class CountdownAnimationListener implements Animation.AnimationListener
{
	final RecordService service;

	CountdownAnimationListener( RecordService aService ) 
	{
		service = aService;
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		service.countdownText.setVisibility( View.INVISIBLE );
		// Starting at 3, the text shows 2, then 1, and the end that follows 1 starts capture.
		if( service.countdownRemaining > 1 )
		{
			service.countdownRemaining--;
			service.countdownText.setText( String.valueOf(service.countdownRemaining) );
			service.countdownText.startAnimation( service.scaleUpAnimation );
		}
		else
		{
			service.removeCountdownView();
			service.startCapture();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }
}
