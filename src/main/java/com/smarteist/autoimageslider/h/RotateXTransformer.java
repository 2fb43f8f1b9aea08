/*
 * Page transform that spins pages about the X axis while shrinking and lifting them, keeping them
 * in place horizontally.
 */
package com.smarteist.autoimageslider.h;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateXTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		// Cancels the sideways slide so pages stay stacked.
		view.setTranslationX(-position * view.getWidth());
		view.setCameraDistance(20000f);
		if (position < 0.5 && position > -0.5)
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.INVISIBLE);
		if (position < -1) {
			view.setAlpha(0f);
		} else if (position <= 0) {
			view.setAlpha(1f);
			// Scale falls with distance and stops at 0.4 once |position| reaches 0.6.
			view.setScaleX(Math.max(0.4f, 1 - Math.abs(position)));
			view.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
			// 1080 times (2 minus |position|): 2160 at center, six full turns so the page lies
			// flat, 1620 at -0.5.
			view.setRotationX(1080f * (1 - Math.abs(position) + 1));
			// Lifts the page by up to 1000 pixels as |position| reaches 1.
			view.setTranslationY(Math.abs(position) * -1000f);
		} else if (position <= 1) {
			view.setAlpha(1f);
			view.setScaleX(Math.max(0.4f, 1 - Math.abs(position)));
			view.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
			view.setRotationX(1080f * (-1 * (1 - Math.abs(position) + 1)));
			view.setTranslationY(Math.abs(position) * -1000f);
		} else
			view.setAlpha(0f);
	}
}
