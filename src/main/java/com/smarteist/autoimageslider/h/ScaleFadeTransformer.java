/*
 * Page transform that shrinks and fades pages as they move from center, leaving their sliding
 * untouched.
 */
package com.smarteist.autoimageslider.h;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleFadeTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		if (position < -1) {
			view.setAlpha(0f);
		} else if (position <= 1) {
			// Position 0.5 gives scale 0.65 and alpha 0.5; scale reaches its 0.65 floor at
			// |position| 0.35, alpha its 0.3 floor at 0.7.
			view.setScaleX(Math.max(0.65f, 1 - Math.abs(position)));
			view.setScaleY(Math.max(0.65f, 1 - Math.abs(position)));
			view.setAlpha(Math.max(0.3f, 1 - Math.abs(position)));
		} else {
			view.setAlpha(0f);
		}
	}
}
