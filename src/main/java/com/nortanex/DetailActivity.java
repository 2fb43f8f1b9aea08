/*
 * Shows one page in a WebView, starting at the launching intent's "url" extra or a built-in
 * default. Navigation inside the view is limited to a fixed list of hosts, and some hosts are
 * handed off to other activities. onCreate wires up the views, cookie and WebView settings, a
 * fullscreen-aware chrome client, a WebViewClient and three buttons. The WebViewClient drives page
 * state: onPageStarted swaps the shimmer placeholder for the WebView and may start DisqusProfile,
 * Browser or the Instagram app, onPageFinished hides the progress bar, and a main-frame error
 * brings the placeholder back. A swipe and the refresh button both go through onRefresh, which
 * checks the network before reloading, and the error dialog's Retry checks it again.
 */
package com.nortanex;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Objects;

/**
 * The activity is its own swipe-refresh listener, registered in onCreate, so onRefresh is the one
 * refresh routine for both the swipe gesture and the refresh button.
 */
public class DetailActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    WebView webView;
    /**
     * Used only when the launching intent carries no extras at all. Each onPageStarted overwrites
     * it, but the shown code reads it only for the first load in onCreate.
     */
    String currentUrl = "https://9anime.to/";
    private ShimmerFrameLayout shimmerLayout;
    ImageView shareButton, homeButton, refreshButton;

    /**
     * Matches the domain itself or any subdomain of it. "m.google.com" against "google.com" passes
     * through the endsWith test on ".google.com", while "notgoogle.com" fails both tests.
     * String.equals is case-sensitive, and a null host would throw, so callers must check for null
     * first.
     */
    private static boolean hostMatches(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Reads the URL and title from the WebView at click time, not from currentUrl, so it shares
     * whatever page is showing right now. The chooser lets the user pick any app that accepts
     * plain text.
     */
    private void shareCurrentPage() {

        String url = webView.getUrl();
        String title = webView.getTitle();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(shareIntent, "Share anime news link!"));
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView's own history first. Only when there is nothing to go
        // back to does the back press close the screen. onPageStarted also calls this after a
        // handoff, so a handoff either pops one page or finishes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.clearHistory();
            // Passing true also deletes the cache files on disk, not only the in-memory cache.
            webView.clearCache(true);
            finish();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        swipeRefresh = findViewById(R.id.swipeContainer);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue);

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        shareButton = findViewById(R.id.detailshare);
        homeButton = findViewById(R.id.detailhome);
        refreshButton = findViewById(R.id.detailrefresh);

        // From Lollipop on, third-party cookies are enabled for this WebView. Older versions only
        // offer the global accept switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // If extras exist but hold no "url" key, getStringExtra returns null and that null
        // replaces the default.
        if (getIntent().getExtras() != null)
            currentUrl = getIntent().getStringExtra("url");
        webView.loadUrl(currentUrl);
        // Runs right after the first load is requested. Later in-page navigation still builds
        // history that onBackPressed can step back through.
        webView.clearHistory();

        webView.getSettings().setJavaScriptEnabled(true);
        // Pages receive this fixed mobile user-agent string instead of the WebView's default one.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setUseWideViewPort(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Lets page scripts call window.open without a user gesture. Any new window is then
        // handled by the chrome client set below.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        shimmerLayout = findViewById(R.id.shimmer_view_container_detail);
        // The shimmer placeholder covers the screen until the first onPageStarted hides it and
        // reveals the WebView.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);

        // Gets both layouts and the WebView so it can move between the normal layout and the video
        // layout. Its fullscreen changes come back through the listener set below.
        FullscreenChromeClient webChromeclient = new FullscreenChromeClient(nonVideoLayout, videoLayout, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Runs on every progress update and never hides the bar. onPageFinished is the
                // only place that sets it to GONE.
                progressBar.setVisibility(View.VISIBLE);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        // Called with true when video goes fullscreen and with false when it returns. The window
        // flags set on entry are cleared on exit in the same pair.
        webChromeclient.setFullscreenListener(new FullscreenChromeClient.FullscreenListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    // OR-ing adds fullscreen and keep-screen-on to the existing window flags
                    // without touching the others. The attributes must be written back with
                    // setAttributes to take effect.
                    attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attributes);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // AND with the complement clears just these two bits, leaving every other
                    // window flag as it was.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // The light status bar comes back only for the light theme; otherwise the
                    // low-profile flag is cleared. "darkmodeoff" is also the default when the
                    // preference was never written.
                    SharedPreferences prefs = getSharedPreferences("com.nortanex.main", MODE_PRIVATE);
                    String theme = prefs.getString("theme", "darkmodeoff");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && theme.equals("darkmodeoff")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // setSystemUiVisibility replaces the whole visibility value, so
                            // setting the light status bar also drops the low-profile flag set on
                            // entry.
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        webView.setWebChromeClient(webChromeclient);


        // Receives every page start, finish and error, and decides whether a navigation stays in
        // the WebView. The fields below are filled once, when the client is built in onCreate.
        webView.setWebViewClient(new WebViewClient() {

            // The stored hosts are read only once, here. Later changes to these preferences take
            // effect only when the activity is created again.
            SharedPreferences prefs = (DetailActivity.this).getSharedPreferences(
                    "com.nortanex.main", Context.MODE_PRIVATE);

            // An unset key gives null, and is skipped below, so a URL that has no host is not
            // handed off.
            final String siteHost8 = prefs.getString("watchanimesite8", null);
            final String siteHost9 = prefs.getString("watchanimesite9", null);
            final String siteHost10 = prefs.getString("watchanimesite10", null);
            final String siteHost11 = prefs.getString("watchanimesite11", null);
            final String siteHost12 = prefs.getString("watchanimesite12", null);
            final String siteHost13 = prefs.getString("watchanimesite13", null);
            final String siteHost14 = prefs.getString("watchanimesite14", null);
            final String siteHost14_1 = prefs.getString("watchanimesite14", null);
            final String siteHost14_2 = prefs.getString("watchanimesite14", null);

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (Objects.equals(Uri.parse(url).getHost(), "disqus.com")) {
                    Intent openDisqusProfile = new Intent(DetailActivity.this, DisqusProfile.class);
                    openDisqusProfile.putExtra("url", webView.getUrl());
                    startActivity(openDisqusProfile);
                    onBackPressed();
                } else if (Objects.equals(Uri.parse(url).getHost(), "instagram.com")) {
                    Uri instagramAppUri = Uri.parse(url);
                    Intent instagramApp = new Intent(Intent.ACTION_VIEW, instagramAppUri);
                    instagramApp.setPackage("com.instagram.android");
                    try {
                        startActivity(instagramApp);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.instagram.com/example_profile/")));
                    }
                } else if (siteHost8 != null && Objects.equals(Uri.parse(url).getHost(), siteHost8)) {
                    Intent openAnime = new Intent(DetailActivity.this, Browser.class);
                    openAnime.putExtra("url", webView.getUrl());
                    startActivity(openAnime);
                    onBackPressed();
                } else if (siteHost9 != null && Objects.equals(Uri.parse(url).getHost(), siteHost9)) {
                    Intent openAnime = new Intent(DetailActivity.this, Browser.class);
                    openAnime.putExtra("url", webView.getUrl());
                    startActivity(openAnime);
                    onBackPressed();
                } else if (siteHost10 != null && Objects.equals(Uri.parse(url).getHost(), siteHost10)) {
                    Intent openAnime = new Intent(DetailActivity.this, Browser.class);
                    openAnime.putExtra("url", webView.getUrl());
                    startActivity(openAnime);
                    onBackPressed();
                } else if (siteHost11 != null && Objects.equals(Uri.parse(url).getHost(), siteHost11)) {
                    Intent openAnime = new Intent(DetailActivity.this, Browser.class);
                    openAnime.putExtra("url", webView.getUrl());
                    startActivity(openAnime);
                    onBackPressed();
                } else if (siteHost12 != null && Objects.equals(Uri.parse(url).getHost(), siteHost12)) {
                    // Unlike the other stored hosts, this one opens DisqusProfile, not Browser.
                    Intent openDisqusProfile = new Intent(DetailActivity.this, DisqusProfile.class);
                    openDisqusProfile.putExtra("url", webView.getUrl());
                    startActivity(openDisqusProfile);
                    onBackPressed();
                } else if (siteHost13 != null && Objects.equals(Uri.parse(url).getHost(), siteHost13)) {
                    Intent openAnime = new Intent(DetailActivity.this, Browser.class);
                    openAnime.putExtra("url", webView.getUrl());
                    startActivity(openAnime);
                    onBackPressed();
                } else if (siteHost14 != null && Objects.equals(Uri.parse(url).getHost(), siteHost14)) {
                    Intent openAnime = new Intent(DetailActivity.this, Browser.class);
                    openAnime.putExtra("url", webView.getUrl());
                    startActivity(openAnime);
                    onBackPressed();
                } else if (siteHost14_1 != null && Objects.equals(Uri.parse(url).getHost(), siteHost14_1)) {
                    Intent openAnime = new Intent(DetailActivity.this, Browser.class);
                    openAnime.putExtra("url", webView.getUrl());
                    startActivity(openAnime);
                    onBackPressed();
                } else if (siteHost14_2 != null && Objects.equals(Uri.parse(url).getHost(), siteHost14_2)) {
                    Intent openAnime = new Intent(DetailActivity.this, Browser.class);
                    openAnime.putExtra("url", webView.getUrl());
                    startActivity(openAnime);
                    onBackPressed();
                }

                // Also runs after a handoff branch, so the page state below is updated even when
                // the activity has just called onBackPressed.
                currentUrl = url;

                // The placeholder gives way to the WebView on every page start. That includes the
                // start after a failed load, so a retry or refresh undoes the error state.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Jumps to the top so a new page does not keep the old page's scroll position.
                webView.scrollTo(0, 0);
                invalidateOptionsMenu();
            }

            // This overload exists only from API 23. It also fires for failed subresources; only
            // a failed main page hides the whole WebView.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) return;
                // Brings the loading look back: the progress bar and shimmer are shown and the
                // WebView is hidden until the next page start.
                progressBar.setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            // Used before API 24, where the WebResourceRequest overload does not exist. Returning
            // false lets the WebView load the URL itself, and returning true cancels the
            // navigation.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the listed hosts load inside the WebView; every other URL is blocked.
                if (Uri.parse(url).getHost() == null) {
                    return true;
                }

                if (hostMatches(Uri.parse(url).getHost(), "blogspot.com")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "google.com")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "instagram.com")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "9anime.nl")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "9anime.to")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "disqus.com")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "facebook.com")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "twitter.com")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "thewatchcartoononline.tv")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "pantsubase.com")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "animeheaven.es")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "animedao.com")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "chia-anime.com")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "animedao27.stream")) {
                    return false;
                }

                if (hostMatches(Uri.parse(url).getHost(), "animefever.tv")) {
                    return false;
                }

                // These schemes are cancelled just like any unmatched URL, and nothing is launched
                // to handle them.
                if (url.startsWith("tel:")
                        || url.startsWith("sms:")
                        || url.startsWith("smsto:")
                        || url.startsWith("mms:")
                        || url.startsWith("mmsto:")) {
                    return true;
                }

                return true;
            }

            // Used from API 24 on. Its list holds one host that the string overload above does
            // not, so both lists need to be edited together to keep the same behaviour on every
            // version.
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only the listed hosts load inside the WebView; every other URL is blocked.
                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "blogspot.com")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "9anime.nl")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "instagram.com")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "9anime.to")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "google.com")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "disqus.com")) {
                        return false;
                    }
                }
                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "facebook.com")) {
                        return false;
                    }
                }
                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "gogoanime.io")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "thewatchcartoononline.tv")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "pantsubase.com")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "animeheaven.es")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "animedao.com")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "chia-anime.com")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "animedao27.stream")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "animefever.tv")) {
                        return false;
                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {
                    if (hostMatches(Uri.parse(request.getUrl().toString()).getHost(), "twitter.com")) {
                        return false;
                    }
                }

                // Any host not matched above is cancelled and stays on the current page.
                return true;
            }
        });

        // The three buttons only forward to existing methods: share opens the chooser, home
        // finishes, and refresh goes through the same onRefresh as the swipe.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCurrentPage();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed and onSupportNavigateUp, this closes the screen without
                // clearing the WebView's history or cache.
                finish();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DetailActivity.this, "Refreshing...", Toast.LENGTH_SHORT).show();
                onRefresh();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Always clears history and cache and closes the screen, even when the WebView could still
        // go back. Returning true marks the up navigation as handled.
        webView.clearHistory();
        webView.clearCache(true);
        finish();
        return true;
    }

    /**
     * Not cancelable, so the user must choose Close, which finishes the activity, or Retry. The
     * dialog shows the given title and message.
     */
    public void showNetworkError(final DetailActivity activity, String title, String message) {

        // The passed activity is used only as the dialog's context. Both buttons act on this
        // instance, and every call site passes this instance too.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(
                false).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // If the network is still down, a fresh copy of the same dialog is shown. This can
                // repeat as many times as Retry is pressed while offline.
                if (NetworkUtils.isNetworkAvailable(DetailActivity.this) == false) {
                    DetailActivity.this.showNetworkError(DetailActivity.this, "No network found", "Please check your internet Connection.");
                } else {
                    webView.reload();
                }
            }
        }).show();
    }

    /**
     * Offline: the page is hidden behind the placeholder, the swipe spinner is stopped and the
     * error dialog is shown. Online: the reload waits 2000 ms, and the swipe spinner stays until
     * then.
     */
    @Override
    public void onRefresh() {
        // NetworkUtils decides availability here, and the same check is repeated by the dialog's
        // Retry button.
        if (!NetworkUtils.isNetworkAvailable(DetailActivity.this)) {
            shimmerLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            showNetworkError(DetailActivity.this, "No network found", "Please check your internet Connection.");
        } else {
            // The Handler is created on the thread that calls onRefresh, here the main thread, so
            // the delayed reload and view changes run on that thread. setRefreshing(false) is
            // harmless when the refresh came from the button and no spinner is showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.reload();
                    swipeRefresh.setRefreshing(false);
                }
            }, 2000);
        }
    }
}
