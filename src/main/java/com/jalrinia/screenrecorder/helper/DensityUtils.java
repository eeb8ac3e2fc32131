/*
 * Converts dp values to pixels by dividing the display's horizontal physical dpi by 160 and
 * rounding to the nearest pixel.
 */
package com.jalrinia.screenrecorder.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {
	
	 private static float getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return metrics.xdpi/DisplayMetrics.DENSITY_DEFAULT;
    }
	 
	 public static int dpToPx(Context context, int dp) {
	        // With an xdpi of 320 the factor is 2.0, so 10 dp gives 20 px.
	        return Math.round(dp * getDensity(context));
	    }
}
