/*
 * Shows the Disqus home page, or the URL from the launching intent's "url" extra, in a WebView so
 * the user can manage a Disqus profile. onCreate wires up the views, a FullscreenChromeClient
 * built from the non-video and video layouts, and a WebViewClient that decides which links stay in
 * the WebView. The FullscreenChromeClient reports fullscreen changes back to a listener here,
 * which adjusts the action bar and window flags. While pages start loading, the WebViewClient
 * closes the screen on a Disqus login-success URL and hands pages on a fixed list of hosts to the
 * Browser activity. Leaving through back or up clears the WebView's history and cache before
 * finishing.
 */
package com.nortanex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Objects;

@SuppressWarnings("deprecation")
public class DisqusProfile extends AppCompatActivity {

    /**
     * Assigned in onCreate and used by every callback afterwards, so those callbacks rely on
     * onCreate having run and never check it for null.
     */
    WebView webView;
    SpinKitView loadingSpinner;
    ProgressBar progressBar;
    /**
     * Default start page. It is replaced by the intent's "url" extra when the intent has any
     * extras, and is overwritten with each URL whose load starts; nothing here reads it after the
     * first loadUrl.
     */
    String currentUrl = "https://disqus.com/home/";

    @Override
    public void onBackPressed() {

        // Back first walks the WebView history. Only when there is no earlier entry does it wipe
        // history and cache, with true also removing disk files, and close the activity.
        // onPageStarted calls this too, so a hand-off to Browser either steps this WebView back or
        // closes it.
        if (webView.canGoBack()) {

            webView.goBack();

        } else {

            webView.clearHistory();
            webView.clearCache(true);
            finish();

        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disqus);

        loadingSpinner = findViewById(R.id.spin_kit2);
        progressBar = findViewById(R.id.progressBar);

        webView = findViewById(R.id.browser);

        loadingSpinner.setVisibility(View.VISIBLE);

        // The Up arrow is enabled only on KitKat and later; onSupportNavigateUp handles the tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(R.color.white)));
        getSupportActionBar().setTitle("Manage Disqus Profile");

        // Any extras at all switch to the "url" extra. If the extras lack that key, getStringExtra
        // returns null and currentUrl becomes null.
        if (getIntent().getExtras() != null) {

            currentUrl = getIntent().getStringExtra("url");

        }

        // The load begins here, before the JavaScript, user-agent and client settings below are
        // applied.
        webView.loadUrl(currentUrl);
        webView.clearHistory();

        webView.getSettings().setJavaScriptEnabled(true);
        // Every request sends this fixed mobile user-agent string in place of the WebView default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Lets page scripts open new windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Non video loading layout and video loading layout with chrome client for full screen support
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);

        // The subclass adds two hooks. The page title is copied into the action bar, and the
        // progress bar is made visible on each progress update. onPageFinished in the
        // WebViewClient hides it again.
        FullscreenChromeClient chromeClient = new FullscreenChromeClient(nonVideoLayout, videoLayout, webView) {

            @SuppressLint("NewApi")
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //noinspection ConstantConditions
                getSupportActionBar().setTitle(webView.getTitle());
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressBar.setVisibility(View.VISIBLE);

            }
        };

        chromeClient.setFullscreenListener(new FullscreenChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean isFullscreen) {

                // Entering fullscreen hides the action bar, sets the full-screen and
                // keep-screen-on window flags, and dims the system bars. Leaving clears both flags
                // with AND-NOT, so other window flags are kept.
                if (isFullscreen) {

                    getSupportActionBar().hide();
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

                    }

                } else {

                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    // Restoring the action bar and resetting system UI visibility both happen only
                    // on Jelly Bean and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        getSupportActionBar().show();
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                    }

                }

            }
        });

        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // Pairs with onProgressChanged, which shows the bar; every finished load hides it
                // and jumps back to the top.
                progressBar.setVisibility(View.GONE);
                webView.scrollTo(0, 0);

            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

                // Only an exact string match, fragment included, closes the screen; any other form
                // of the success URL falls through.
                if (Objects.equals(url, "https://disqus.com/next/login-success/#!auth%3Asuccess")) {

                    finish();

                } else if (Objects.equals(Uri.parse(url).getHost(), "9anime.nl")) {

                    Intent intent = new Intent(DisqusProfile.this, Browser.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();

                } else if (Objects.equals(Uri.parse(url).getHost(), "9anime.to")) {

                    Intent intent = new Intent(DisqusProfile.this, Browser.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();

                } else if (Objects.equals(Uri.parse(url).getHost(), "thewatchcartoononline.tv")) {

                    Intent intent = new Intent(DisqusProfile.this, Browser.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();

                } else if (Objects.equals(Uri.parse(url).getHost(), "pantsubase.com")) {

                    Intent intent = new Intent(DisqusProfile.this, Browser.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();

                } else if (Objects.equals(Uri.parse(url).getHost(), "animeheaven.es")) {

                    Intent intent = new Intent(DisqusProfile.this, Browser.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();

                } else if (Objects.equals(Uri.parse(url).getHost(), "animedao.com")) {

                    Intent intent = new Intent(DisqusProfile.this, Browser.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();

                } else if (Objects.equals(Uri.parse(url).getHost(), "chia-anime.com")) {

                    Intent intent = new Intent(DisqusProfile.this, Browser.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();

                } else if (Objects.equals(Uri.parse(url).getHost(), "animedao27.stream")) {

                    Intent intent = new Intent(DisqusProfile.this, Browser.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();

                } else if (Objects.equals(Uri.parse(url).getHost(), "animefever.tv")) {

                    Intent intent = new Intent(DisqusProfile.this, Browser.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();

                }

                // These steps run after every branch, including those that finished or launched
                // Browser. So the spinner is always hidden and currentUrl records the URL that
                // started.
                loadingSpinner.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                currentUrl = url;
                webView.scrollTo(0, 0);

            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
                // Failures of images, scripts and other sub-resources are ignored; only a
                // main-frame failure changes the screen.
                if (!request.isForMainFrame()) return;

                // When the page itself fails to load, it is hidden behind the spinner, and the
                // title tells the user to refresh.
                webView.setVisibility(View.GONE);
                loadingSpinner.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle("Check Connection and Refresh!");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // URLs without a host (tel:, sms:, ...) are never loaded in the WebView
                if (Uri.parse(url).getHost() == null) {

                    return true;

                }

                if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("blogspot.com")) {

                    return false;

                }

                if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("google.com")) {

                    return false;

                }

                if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("disqus.com")) {

                    return false;

                }

                if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("facebook.com")) {

                    return false;

                }

                if (Objects.requireNonNull(Uri.parse(url).getHost()).endsWith("twitter.com")) {

                    return false;

                }

                // Telephone and messaging schemes, like every other host that reached this point,
                // return true here.
                if (url.startsWith("tel:") || (url.startsWith("sms:") || url.startsWith("smsto:")
                        || url.startsWith("mms:") || url.startsWith("mmsto:"))) {

                    return true;

                } else {

                    return true;

                }

            }

            // On API 24 and later, WebView calls this overload instead of the string one. It
            // checks the same five suffixes, and a URL without a host skips every check and
            // reaches the final true.
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {

                    if (Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("blogspot.com")) {

                        return false;

                    }

                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {

                    if (Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("google.com")) {

                        return false;

                    }

                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {

                    if (Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("disqus.com")) {

                        return false;

                    }

                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {

                    if (Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("facebook.com")) {

                        return false;

                    }
                }

                if (Uri.parse(request.getUrl().toString()).getHost() != null) {

                    if (Objects.requireNonNull(Uri.parse(request.getUrl().toString()).getHost()).endsWith("twitter.com")) {

                        return false;

                    }
                }

                // Anything not matched above is blocked from loading in the WebView.
                return true;

            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses a shared menu resource and hides its search, bookmark and view items, so refresh
        // and any other items stay visible.
        getMenuInflater().inflate(R.menu.example_menu, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_bookmark).setVisible(false);
        menu.findItem(R.id.view).setVisible(false);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Refresh reloads the current page and shows a short toast; other items fall through to
        // the default handling.
        if (item.getItemId() == R.id.action_refresh) {

            webView.reload();

            Toast.makeText(this, "Reloading...", Toast.LENGTH_SHORT).show();

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Up closes the screen at once, unlike back, which first walks the WebView history; both
        // paths wipe history and cache before finishing.
        webView.clearHistory();
        webView.clearCache(true);
        finish();
        return true;

    }

}
