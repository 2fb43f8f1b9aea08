/*
 * Tests DisqusProfile, a WebView screen that first opens the Disqus home page. openThenLoad builds
 * it, checks the first URL and title, and completes that first load's callbacks. It then loads the
 * url under test and idles so the client reacts to that second load only. The tests check that
 * another site is handed to Browser, that the screen finishes only on the login-success URL, and
 * that a failed sub-resource leaves the page and title alone.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisqusProfileTest {

    /** Starts the screen as the drawer does, then a page starts loading at url. */
    private static DisqusProfile openThenLoad(String url) {
        DisqusProfile disqus = Robolectric.buildActivity(DisqusProfile.class).setup().get();
        shadowOf(getMainLooper()).idle();
        WebView webView = disqus.findViewById(R.id.browser);
        assertEquals("https://disqus.com/home/", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Manage Disqus Profile", disqus.getSupportActionBar().getTitle());

        // Finishing the home page's callbacks first keeps its events from being mistaken for the
        // second URL's.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(url);
        shadowOf(getMainLooper()).idle();
        return disqus;
    }

    @Test
    public void opensTheDisqusHomeAndHandsAnAnimeSiteToBrowser() {
        DisqusProfile disqus = openThenLoad("https://9anime.to/watch/one");
        Intent handed = shadowOf(disqus).getNextStartedActivity();
        assertEquals(Browser.class.getName(), handed.getComponent().getClassName());
        assertEquals("https://9anime.to/watch/one", handed.getStringExtra("url"));
    }

    @Test
    public void closesOnceTheLoginSucceeded() {
        // Each call builds a fresh activity. Only the URL with the auth success fragment finishes
        // it, not the plain home page.
        assertTrue(openThenLoad("https://disqus.com/next/login-success/#!auth%3Asuccess").isFinishing());
        assertFalse(openThenLoad("https://disqus.com/home/").isFinishing());
    }

    @Test
    public void aFailedImageLeavesThePageShown() {
        DisqusProfile disqus = openThenLoad("https://disqus.com/home/");
        WebView webView = disqus.findViewById(R.id.browser);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, BrowserTest.request("https://disqus.com/a.png", false), null);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The offline title must not replace the normal one for a sub-resource failure.
        assertFalse("Check Connection and Refresh!".equals(disqus.getSupportActionBar().getTitle()));
    }
}
