/*
 * Makes the service's countdown text visible when its animation starts. When that animation ends,
 * it starts the service's fadeOutAnimation on the same text, chaining the two effects.
 */
package com.jalrinia.screenrecorder;

import android.view.View;
import android.view.animation.Animation;

class BlinkAnimationListener implements Animation.AnimationListener
{
	final RecordService service;

	BlinkAnimationListener( RecordService aService ) 
	{
		service = aService;
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		service.countdownText.startAnimation( service.fadeOutAnimation );
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) 
	{
		service.countdownText.setVisibility( View.VISIBLE );
	}
}
