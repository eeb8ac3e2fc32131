/*
 * On click, hides the magic hint and fades the overlay from opaque to transparent over 300 ms. The
 * overlay stays attached, so FadeInRunnable can restore it.
 */
package com.jalrinia.screenrecorder;

import android.animation.ObjectAnimator;
import android.view.View;

class FadeOutClickListener implements View.OnClickListener
{
	final RecordService service;

	FadeOutClickListener( RecordService aService )
	{
		service = aService;
	}

	@Override
	public void onClick(View v) 
	{
		service.hideMagicHint(); 

		if( service.overlayView != null )
		{
			ObjectAnimator animator = ObjectAnimator.ofFloat( service.overlayView, View.ALPHA, 1f, 0f );
			animator.setDuration(300).start();
		}
	}
}
