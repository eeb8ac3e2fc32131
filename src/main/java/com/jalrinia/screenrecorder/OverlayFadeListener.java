/*
 * Finishes hiding the full drawing control bar: when its fade to transparent ends, it asks the
 * owning listener's service to hide the bar.
 */
package com.jalrinia.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class OverlayFadeListener extends AnimatorListenerAdapter {
	
	final ControlBarClickListener parent;
	
	OverlayFadeListener(final ControlBarClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		parent.service.hideDrawingControlBar();
	}
	
	
	
}
