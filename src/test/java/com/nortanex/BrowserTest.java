/*
 * Tests Browser, the in-app web view opened with a url extra. It covers the bookmark toggle and
 * which links its WebViewClient keeps inside instead of handing out. request builds a minimal
 * WebResourceRequest whose main-frame flag can be set. DetailActivityTest and DisqusProfileTest
 * reuse it to report sub-resource errors. The tests read Browser's webView field directly.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * With mainFrame false, the request stands for a sub-resource such as an image. Headers are
     * null and the other flags are fixed.
     */
    static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private static Browser open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Browser.class).putExtra("url", url);
        Browser browser = Robolectric.buildActivity(Browser.class, intent).setup().get();
        // Idling lets the load queued during setup run before getLastLoadedUrl is read.
        shadowOf(getMainLooper()).idle();
        return browser;
    }

    @Test
    public void opensTheSiteAndTheBookmarkToggleAddsThenRemovesTheLinkTitlePair() {
        Browser browser = open("http://127.0.0.1:1/anime/one");
        assertEquals("http://127.0.0.1:1/anime/one", shadowOf(browser.webView).getLastLoadedUrl());

        SharedPreferences saved = browser.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        // The same menu item both adds and removes. The title stored is whatever webView.getTitle
        // returns in this environment.
        shadowOf(browser).clickMenuItem(R.id.action_bookmark);
        assertEquals("[\"http://127.0.0.1:1/anime/one\"]", saved.getString("links", null));
        assertEquals("[\"" + browser.webView.getTitle() + "\"]", saved.getString("title", null));

        shadowOf(browser).clickMenuItem(R.id.action_bookmark);
        // Removing the only pair leaves empty arrays, not missing keys.
        assertEquals("[]", saved.getString("links", null));
        assertEquals("[]", saved.getString("title", null));
    }

    @Test
    public void onlyTheAllowedHostsAndTheStoredSites8To21LoadInside() {
        SharedPreferences.Editor main = RuntimeEnvironment.getApplication().getSharedPreferences("com.nortanex.main", Context.MODE_PRIVATE).edit();
        // Fills the keys watchanimesite8 through watchanimesite21 in the com.nortanex.main
        // preferences, and only those.
        for (int i = 8; i <= 21; i++) {
            main.putString("watchanimesite" + i, "site" + i + ".example");
        }
        main.commit();
        Browser browser = open("https://site8.example/");
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();

        for (String inside : new String[]{"https://m.facebook.com/p", "https://disqus.com/x", "https://twitter.com/x",
                "https://site8.example/watch", "https://www.site14.example/", "https://site21.example/ep/1"}) {
            assertFalse(inside, client.shouldOverrideUrlLoading(browser.webView, request(inside)));
        }
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, request("https://elsewhere.example/")));
        // site22 lies beyond the stored range, so it is handed out like any other host.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, request("https://site22.example/")));
    }

    @Test
    public void withNoStoredSitesOtherAndHostlessLinksStayOutAndAFailedImageLeavesThePage() {
        // Preferences start empty in each test, so no stored sites apply here.
        Browser browser = open("https://9anime.to/");
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, request("https://elsewhere.example/")));
        // The deprecated String overload is checked too, and it must agree with the request
        // overload.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, "https://elsewhere.example/"));
        // A link with no host is handed out.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, "mailto:someone@example.com"));
        assertFalse(client.shouldOverrideUrlLoading(browser.webView, "https://twitter.com/x"));

        // A failed sub-resource must not hide the page the way a main-frame failure could.
        client.onReceivedError(browser.webView, request("https://9anime.to/a.png", false), null);
        assertEquals(View.VISIBLE, browser.webView.getVisibility());
    }
}
