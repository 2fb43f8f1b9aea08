/*
 * Loads the url extra of PrivacyPolicy into its WebView and checks that the WebView's client keeps
 * the listed hosts inside the view and overrides every other host. It also checks that an error on
 * one of the page's requests leaves the view visible. The requests are built with
 * BrowserTest.request.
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
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void showsTheGivenPageAndKeepsOnlyItsAllowedHostsInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicy.class)
                .putExtra("url", "https://blog.example/p/privacy-policy.html");
        PrivacyPolicy privacy = Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        WebView webView = privacy.findViewById(R.id.webView);
        assertEquals("https://blog.example/p/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        for (String inside : new String[]{"https://x.blogspot.com/p", "https://9anime.to/", "https://animedao29.stream/",
                "https://twitter.com/x"}) {
            // shouldOverrideUrlLoading returning false keeps the link in the WebView. The URL is
            // the assertion message, so a failure names the link that escaped.
            assertFalse(inside, client.shouldOverrideUrlLoading(webView, BrowserTest.request(inside)));
        }
        assertTrue(client.shouldOverrideUrlLoading(webView, BrowserTest.request("https://elsewhere.example/")));

        // An error reported for the page's image request, built with the extra false argument and
        // a null error, must not hide the WebView.
        client.onReceivedError(webView, BrowserTest.request("https://blog.example/a.png", false), null);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
