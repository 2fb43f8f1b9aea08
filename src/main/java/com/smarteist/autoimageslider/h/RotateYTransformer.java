/*
 * Page transform that flips each page about the Y axis in place, showing only the page nearest the
 * center.
 */
package com.smarteist.autoimageslider.h;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateYTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		// Cancels the sideways slide so pages stay stacked.
		view.setTranslationX(-position * view.getWidth());
		view.setCameraDistance(12000f);
		if (position < 0.5 && position > -0.5)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.INVISIBLE);
		if (position < -1) {
			view.setAlpha(0f);
		} else if (position <= 0) {
			view.setAlpha(1f);
			// 180 times (2 minus |position|): 360 at center, 270 at -0.5.
			view.setRotationY(180f * (1 - Math.abs(position) + 1));
		} else if (position <= 1) {
			view.setAlpha(1f);
			// Mirrored for pages to the right: -270 at 0.5.
			view.setRotationY(180f * (-1 * (1 - Math.abs(position) + 1)));
		} else
			view.setAlpha(0f);
	}
}
