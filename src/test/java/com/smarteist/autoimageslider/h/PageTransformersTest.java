/*
 * Applies each of the slider's page transformers to a fresh View at a page position and reads back
 * the properties it sets. Position 0 is the current page and 1 or -1 are its neighbours, so the
 * checks cover pages close to the current one and pages beyond a neighbour.
 */
package com.smarteist.autoimageslider.h;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageTransformersTest {

    private static View page(ViewPager.PageTransformer transformer, float position) {
        // A new view for every call keeps alpha, scale and visibility from carrying over between
        // checks.
        View view = new View(RuntimeEnvironment.getApplication());
        transformer.transformPage(view, position);
        return view;
    }

    @Test
    public void pagesFadeOrHideByTheirDistanceFromTheCurrentOne() {
        // ScaleFadeTransformer gives alpha 0.3 at 0.9, scaleX 0.75 at -0.25 and alpha 0 beyond -1.
        assertEquals(0.3f, page(new ScaleFadeTransformer(), 0.9f).getAlpha(), 0.001f);
        assertEquals(0.75f, page(new ScaleFadeTransformer(), -0.25f).getScaleX(), 0.001f);
        assertEquals(0f, page(new ScaleFadeTransformer(), -1.5f).getAlpha(), 0.001f);
        for (ViewPager.PageTransformer rotate : new ViewPager.PageTransformer[]{
                new RotateXTransformer(), new RotateYTransformer(), new RotateXFlatTransformer()}) {
            assertEquals(View.VISIBLE, page(rotate, 0.25f).getVisibility());
            // The rotate transformers hide a page at -0.75 through visibility while leaving its
            // alpha at 1, and fade a page at 1.5 to alpha 0.
            assertEquals(View.INVISIBLE, page(rotate, -0.75f).getVisibility());
            assertEquals(1f, page(rotate, -0.75f).getAlpha(), 0.001f);
            assertEquals(0f, page(rotate, 1.5f).getAlpha(), 0.001f);
        }
    }
}
