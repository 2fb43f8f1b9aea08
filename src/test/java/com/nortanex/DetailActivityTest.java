/*
 * Tests DetailActivity, which shows a blog post in a WebView with share, home and refresh buttons.
 * start builds it with a url extra and idles the main looper so the initial load has run. The
 * tests cover the first load and both buttons, the client's rule for which links stay inside and
 * when Disqus profile pages open DisqusProfile, and what a refresh does with no network.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private static final String URL = "https://nortanex-example.blogspot.com/2020/05/spring-season-preview.html";

    private static DetailActivity start() {
        // the Intent the post adapters send with webview "on"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("url", URL);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void postOpensInTheWebViewWithShareAndHome() {
        DetailActivity activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.detailshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        activity.findViewById(R.id.detailhome).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyAllowedHostsLoadAndDisqusIsHandedOff() {
        DetailActivity activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false keeps the link in the web view. Another blogspot host and the anime site both stay
        // in.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://other.blogspot.com/post.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://9anime.to/watch"));
        // true hands the link out. A host that only contains the text disqus.com is not on the
        // allowed list, and a tel: link has no host at all.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://xdisqus.com/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));

        client.onReceivedError(webView, BrowserTest.request("https://9anime.to/a.png", false), null);
        assertEquals(View.VISIBLE, webView.getVisibility());

        // The check happens in onPageStarted, not in shouldOverrideUrlLoading, so a profile page
        // reached by any route still opens DisqusProfile.
        client.onPageStarted(webView, "https://disqus.com/by/someone/", null);
        assertEquals(DisqusProfile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshOfflineShowsTheNetworkDialog() {
        DetailActivity activity = start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // Refreshing is set first so the assertion shows that the click clears it.
        swipe.setRefreshing(true);
        activity.findViewById(R.id.detailrefresh).performClick();
        assertFalse(swipe.isRefreshing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Offline, the web view is hidden and the shimmer placeholder is shown in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shimmer_view_container_detail).getVisibility());
    }
}
