/*
 * Runs an in-app WebView browser with swipe-to-refresh. onCreate loads currentUrl, which is the
 * default or the "url" extra. It then configures WebView settings and cookies and installs two
 * clients. The FullscreenChromeClient subclass shows progress, copies the page title into the
 * action bar and toggles window fullscreen flags. The WebViewClient switches between the spinner,
 * the offline text and the page, hands one host off to DisqusProfile, and decides by host suffix
 * which links may load inside the WebView. Back steps through WebView history before finishing.
 * onRefresh and showNetworkError check NetworkUtils and either reload or show a dialog whose Retry
 * repeats the check.
 */
package com.nortanex;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Objects;

/**
 * Implements OnRefreshListener so the swipe gesture on swipeRefresh calls onRefresh.
 */
public class PrivacyPolicy extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    WebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    SpinKitView loadingSpinner;
    TextView noInternetText;
    /**
     * Starting page. It is replaced by the "url" extra whenever any extras exist, and
     * onPageStarted overwrites it with each page that begins loading.
     */
    String currentUrl = "https://9anime.to/";

    public PrivacyPolicy() {
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history. Only when no page remains does it clear
        // history and cache (true also removes disk-cached files) and close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.clearHistory();
            webView.clearCache(true);
            finish();
        }

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_browser);
        this.swipeRefresh = this.findViewById(R.id.swipeContainer);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(R.color.blue);
        this.progressBar = this.findViewById(R.id.progressBar);
        this.loadingSpinner = this.findViewById(R.id.spin_kit1);
        this.loadingSpinner.setVisibility(View.VISIBLE);
        this.webView = this.findViewById(R.id.webView);
        this.noInternetText = this.findViewById(R.id.browserinternettext);

        // requireNonNull throws if the theme supplies no action bar. The title stays blank until
        // onReceivedTitle fills it.
        Objects.requireNonNull(this.getSupportActionBar()).setTitle("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, third-party cookies must be allowed per WebView. Earlier versions only
            // have the global accept-cookie switch.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        if (this.getIntent().getExtras() != null) {
            // Any extras at all make the "url" extra win, even when that key is missing.
            this.currentUrl = this.getIntent().getStringExtra("url");
        }

        this.webView.loadUrl(this.currentUrl);
        this.webView.clearHistory();
        this.webView.clearCache(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The WebView sends this fixed user-agent string to every site in place of its own
        // default.
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        this.webView.setVerticalScrollBarEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(true);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with wide viewport, pages are laid out at the width their viewport meta tag
        // asks for and then zoomed out to fit the screen.
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.clearHistory();
        this.webView.clearCache(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Lets page scripts call window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        View nonVideoLayout = this.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = this.findViewById(R.id.videoLayout);
        // The base client is given the normal layout, the container for full-screen video and the
        // WebView. This subclass overrides only progress and title handling.
        FullscreenChromeClient chromeClient = new FullscreenChromeClient(nonVideoLayout, videoLayout, this.webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shows the bar at any progress value. Hiding it is left to onPageFinished.
                PrivacyPolicy.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            @SuppressLint({"NewApi"})
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Reads webView.getTitle() rather than the title argument, so the bar shows the
                // WebView's current title.
                Objects.requireNonNull(PrivacyPolicy.this.getSupportActionBar()).setTitle(PrivacyPolicy.this.webView.getTitle());
            }
        };
        chromeClient.setFullscreenListener(new FullscreenChromeClient.FullscreenListener() {
            @Override
            @SuppressLint({"InlinedApi"})
            public void onFullscreenChanged(boolean onFullScreen) {
                WindowManager.LayoutParams attrs;
                // Entering fullscreen hides the action bar and ORs in the fullscreen and
                // keep-screen-on window flags. On API 16+ it then sets system UI visibility. The
                // second call sets the whole flag set, so the final state is immersive-sticky with
                // navigation hidden.
                if (onFullScreen) {
                    Objects.requireNonNull(PrivacyPolicy.this.getSupportActionBar()).hide();
                    attrs = PrivacyPolicy.this.getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    PrivacyPolicy.this.getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        PrivacyPolicy.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        PrivacyPolicy.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                } else {
                    attrs = PrivacyPolicy.this.getWindow().getAttributes();
                    // AND with the complement clears only these two bits and leaves the other
                    // window flags as they were.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    PrivacyPolicy.this.getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        PrivacyPolicy.this.getSupportActionBar().show();
                        // Theme comes from "com.nortanex.main" under key "theme", defaulting to
                        // "darkmodeoff". The light theme gets dark status-bar icons, and the dark
                        // theme clears all visibility flags. Any other stored value matches
                        // neither check and leaves the immersive flags set on entry in place.
                        SharedPreferences sharedPrefs = PrivacyPolicy.this.getSharedPreferences("com.nortanex.main", Context.MODE_PRIVATE);
                        String theme_var = sharedPrefs.getString("theme", "darkmodeoff");
                        if (theme_var.equals("darkmodeoff") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            PrivacyPolicy.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }

                        if (theme_var.equals("darkmodeon") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            PrivacyPolicy.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }
                }

            }
        });
        this.webView.setWebChromeClient(chromeClient);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // invalidateOptionsMenu asks the activity to rebuild its menu once the finished
                // page is known.
                PrivacyPolicy.this.progressBar.setVisibility(View.GONE);
                PrivacyPolicy.this.invalidateOptionsMenu();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Matches the exact host, not a suffix. On a match it opens DisqusProfile with
                // webView.getUrl() rather than the url argument, then calls onBackPressed, which
                // goes back in history or finishes this activity.
                String host = Uri.parse(url).getHost();
                if (Objects.equals(host, "disqus.com")) {
                    Intent intent = new Intent(PrivacyPolicy.this, DisqusProfile.class);
                    intent.putExtra("url", PrivacyPolicy.this.webView.getUrl());
                    PrivacyPolicy.this.startActivity(intent);
                    PrivacyPolicy.this.onBackPressed();
                }

                // Every page start restores the normal view: spinner and offline text hidden,
                // WebView shown, currentUrl updated and the page scrolled to the top.
                PrivacyPolicy.this.loadingSpinner.setVisibility(View.GONE);
                PrivacyPolicy.this.noInternetText.setVisibility(View.GONE);
                PrivacyPolicy.this.webView.setVisibility(View.VISIBLE);
                PrivacyPolicy.this.currentUrl = url;
                PrivacyPolicy.this.webView.scrollTo(0, 0);
                PrivacyPolicy.this.invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main page switch to the offline view; failed images or
                // scripts are ignored. The view returns to normal at the next onPageStarted.
                if (!request.isForMainFrame()) return;
                PrivacyPolicy.this.progressBar.setVisibility(View.VISIBLE);
                PrivacyPolicy.this.noInternetText.setVisibility(View.VISIBLE);
                PrivacyPolicy.this.webView.setVisibility(View.GONE);
            }

            // String overload, used by WebView on API levels below 24. Returning false lets the
            // WebView load the link; returning true cancels the load, and nothing here opens the
            // link elsewhere.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links without a host (tel:, mailto:, ...) are not loaded in the WebView
                if (Uri.parse(url).getHost() == null) {
                    return true;
                }

                // Each iteration tests the same fixed suffixes plus one suffix built from i. So a
                // host ending with the numbered pattern for, say, 29 is accepted when i reaches
                // 29. A host matching nothing runs all 1000 iterations and falls through. endsWith
                // also accepts subdomains of each listed name.
                for(int i = 0; i < 1000; ++i) {
                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("blogspot.com")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("google.com")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("9anime.nl")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("9anime.to")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("disqus.com")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("facebook.com")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("thewatchcartoononline.tv")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("pantsubase.com")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("animeheaven.ru")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("animedao.com")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("chia-anime.com")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("animedao" + i + ".stream")) {
                        return false;
                    }

                    if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("animefever.tv")) {
                        return false;
                    }
                }

                if (!url.startsWith("tel:") && !url.startsWith("sms:") && !url.startsWith("smsto:") && !url.startsWith("mms:") && !url.startsWith("mmsto:")) {

                }

                // Every host not accepted above is cancelled.
                return true;
            }

            // Request overload, used on API 24+. Its list differs from the String overload: it has
            // one extra suffix and a single fixed numbered host instead of the loop.
            @Override
            @SuppressLint({"NewApi"})
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("blogspot.com")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("9anime.nl")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("9anime.to")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("google.com")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("disqus.com")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("facebook.com")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("gogoanime.io")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("thewatchcartoononline.tv")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("pantsubase.com")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("animeheaven.ru")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("animedao.com")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("chia-anime.com")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("animedao29.stream")) {
                    return false;
                } else if (Uri.parse(request.getUrl().toString()).getHost() != null && Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("animefever.tv")) {
                    return false;
                } else {
                    // Final case: a hostless URL returns true (blocked). A host ending with this
                    // one suffix returns false and loads in the WebView. Any other unlisted host
                    // returns true.
                    return Uri.parse(request.getUrl().toString()).getHost() == null || !Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("twitter.com");
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap. Close finishes the activity. Retry
     * dismisses and checks the network again, opening a fresh dialog while still offline or
     * reloading the page once online. The activity argument is used only as the dialog's context.
     */
    public void showNetworkError(PrivacyPolicy activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                PrivacyPolicy.this.finish();
            }
        }).setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (!NetworkUtils.isNetworkAvailable(PrivacyPolicy.this)) {
                    PrivacyPolicy.this.showNetworkError(PrivacyPolicy.this, "No network found", "Please check your internet Connection.");
                } else {
                    PrivacyPolicy.this.webView.reload();
                }

            }
        }).show();
    }

    @Override
    public void onRefresh() {
        // Offline: show the spinner, hide the WebView, stop the refresh indicator at once and
        // raise the dialog. The WebView stays hidden until a later page start shows it again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            this.loadingSpinner.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
            this.swipeRefresh.setRefreshing(false);
            this.showNetworkError(this, "No network found", "Please check your internet Connection.");
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrivacyPolicy.this.webView.reload();
                    PrivacyPolicy.this.swipeRefresh.setRefreshing(false);
                }
            }, 2000L);
        }

    }
}
