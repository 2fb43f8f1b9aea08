/*
 * Page transform that flips each page about the X axis in place, showing only the page nearest the
 * center.
 */
package com.smarteist.autoimageslider.h;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateXFlatTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		// Cancels the pager's sideways slide so pages stay stacked at one spot.
		view.setTranslationX(-position * view.getWidth());
		// A very large camera distance keeps the flip almost flat.
		view.setCameraDistance(1000000000f);
		if (position < 0.5 && position > -0.5)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.INVISIBLE);
		if (position < -1) {
			view.setAlpha(0f);
		} else if (position <= 0) {
			view.setAlpha(1f);
			// Rotation is 180 times (2 minus |position|): 360 at center, 270 at -0.5.
			view.setRotationX(180f * (1 - Math.abs(position) + 1));
		} else if (position <= 1) {
			view.setAlpha(1f);
			view.setRotationX(180f * (-1 * (1 - Math.abs(position) + 1)));
		} else
			view.setAlpha(0f);
	}
}
