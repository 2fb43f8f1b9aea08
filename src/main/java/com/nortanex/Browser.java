/*
 * Shows web pages in a WebView that can switch to fullscreen video. The start page comes from the
 * launching intent or a default. Navigation inside the WebView is limited to a host allowlist, and
 * the action bar, progress views and bookmark icon follow page events. onCreate wires up the
 * views, cookie and WebView settings, a FullscreenChromeClient subclass and a WebViewClient; these
 * clients write the shared field currentUrl, which the menu code reads to pick the bookmark icon
 * and to add or remove bookmarks. Bookmarks are stored as two parallel JSON string lists, "links"
 * and "title", in one SharedPreferences file; the theme and allowlist entries come from another.
 * Lost connectivity is detected through NetworkUtils.isConnected and leads to a dialog that either
 * retries or closes the activity.
 */
package com.nortanex;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Objects;

public class Browser extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    WebView webView;
    /**
     * Overwritten in onPageStarted for every page that begins loading, so the bookmark code below
     * always works with the most recently started page, not the default.
     */
    String currentUrl = "https://9anime.to/";

    private SwipeRefreshLayout swipeContainer;


    private ProgressBar progressBar;
    SpinKitView loadingSpinner;
    TextView offlineText;

    /**
     * Close finishes the whole activity. Retry checks connectivity again: if still offline, the
     * same dialog is rebuilt and shown again, as many times as needed; if online, the WebView
     * reloads its current page.
     */
    public void showNetworkErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,  R.style.MyDialogTheme));
        builder.setTitle("Network Error !");
        builder.setMessage("There was problem detecting network. Please check your connection.");
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The old dialog is dismissed before the check, so a failed retry replaces it
                // rather than stacking a second dialog over it.
                dialog.dismiss();
                if(!NetworkUtils.isConnected(Browser.this))
                    showNetworkErrorDialog();
                else {
                    webView.reload();

                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's own history first. Only when there is no page to go
        // back to does it clear history and cache (true also removes disk files) and leave the
        // activity.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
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
        setContentView(R.layout.activity_browser);


        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(R.color.blue);

        progressBar = findViewById(R.id.progressBar);
        loadingSpinner = findViewById(R.id.spin_kit1);
        loadingSpinner.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.webView);
        offlineText = findViewById(R.id.browserinternettext);
        // The up arrow shown here is handled by onSupportNavigateUp, which closes the activity
        // without walking back through the page history.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getSupportActionBar().setTitle("Anime Site is Loading....");
        // Third-party cookie control is a per-WebView setting that exists from Lollipop; older
        // versions only have the global on/off switch used in the else branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }
        else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // The default start URL is kept only when the intent has no extras at all; otherwise the
        // "url" extra becomes the start page.
        if (getIntent().getExtras() != null) {
              currentUrl = getIntent().getStringExtra("url");
        }
        webView.loadUrl(currentUrl);
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Wide viewport together with overview mode makes pages honour their viewport meta tag and
        // start zoomed out to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);




        webView.clearHistory();
        webView.clearCache(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);



        // Both layouts and the WebView are handed to the chrome client; the listener registered
        // below reacts whenever that client reports a fullscreen change.
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);

        FullscreenChromeClient fullscreenChromeClient = new FullscreenChromeClient(nonVideoLayout, videoLayout, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on every progress event; it is hidden again only in
                // onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            @SuppressLint("NewApi")
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the "Loading" placeholder title set in onCreate with the title reported
                // by the WebView.
                getSupportActionBar().setTitle(webView.getTitle());
            }

        };

        fullscreenChromeClient.setFullscreenListener(new FullscreenChromeClient.FullscreenListener() {
            @Override
            @SuppressLint("InlinedApi")
            public void onFullscreenChanged(boolean fullscreen) {

                // Entering fullscreen hides the action bar and ORs in the fullscreen and
                // keep-screen-on flags, so the window's other flags are preserved.
                if (fullscreen) {

                    getSupportActionBar().hide();


                    WindowManager.LayoutParams attrs = getWindow().getAttributes();

                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        // Each setSystemUiVisibility call replaces the whole flag set, so after
                        // these two calls the decor view holds only IMMERSIVE_STICKY and
                        // HIDE_NAVIGATION.
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }

                } else {


                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // AND with the complement clears just these two flags and leaves every other
                    // window flag as it was.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // On leaving fullscreen, the action bar is shown again only inside this Jelly
                    // Bean branch. The status bar style follows the "theme" preference, which
                    // defaults to "darkmodeoff": that value gives light-status-bar icons and
                    // "darkmodeon" gives plain visible UI. Any other value leaves the system UI
                    // flags from fullscreen in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {

                        getSupportActionBar().show();
                        SharedPreferences shre = getSharedPreferences("com.nortanex.main", MODE_PRIVATE);
                        String theme = shre.getString("theme", "darkmodeoff");
                        if(theme.equals("darkmodeoff") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        if(theme.equals("darkmodeon") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });



        // The allowlist entries are read once, when the activity is created. The anonymous
        // WebViewClient captures these local values, so preference changes made later have no
        // effect on this activity instance. A null slot is skipped in the host checks.
        SharedPreferences shre = getSharedPreferences("com.nortanex.main", MODE_PRIVATE);
        String site8 = shre.getString("watchanimesite8", null);
        String site9 = shre.getString("watchanimesite9", null);
        String site10 = shre.getString("watchanimesite10", null);
        String site11 = shre.getString("watchanimesite11", null);
        String site12 = shre.getString("watchanimesite12", null);
        String site13 = shre.getString("watchanimesite13", null);
        String site14 = shre.getString("watchanimesite14", null);
        String site15 = shre.getString("watchanimesite15", null);
        String site16 = shre.getString("watchanimesite16", null);
        String site17 = shre.getString("watchanimesite17", null);
        String site18 = shre.getString("watchanimesite18", null);
        String site19 = shre.getString("watchanimesite19", null);
        String site20 = shre.getString("watchanimesite20", null);
        String site21 = shre.getString("watchanimesite21", null);


        webView.setWebChromeClient(fullscreenChromeClient);
        webView.setWebViewClient(new WebViewClient() {



            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
                // Re-runs onCreateOptionsMenu so the bookmark icon matches the page that just
                // finished loading.
                invalidateOptionsMenu();

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


                // This check uses exact host equality, not the suffix match used by the allowlist.
                // A matching page opens DisqusProfile with the WebView's URL. onBackPressed then
                // either steps the WebView back or, with no history, finishes this activity.
                if ((Objects.equals(Uri.parse(url).getHost(), "disqus.com"))) {

                    Intent intent = new Intent(Browser.this, DisqusProfile.class);
                    intent.putExtra("url", webView.getUrl());
                    startActivity(intent);
                    onBackPressed();
                }


                // Any page start hides the spinner and offline text and shows the WebView again,
                // undoing the views set by an earlier main-frame error.
                loadingSpinner.setVisibility(View.GONE);
                offlineText.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // Updated here rather than in onPageFinished, so the bookmark icon can switch as
                // soon as a new page starts loading.
                currentUrl = url;
                webView.scrollTo(0, 0);
                invalidateOptionsMenu();

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts and other subresources are ignored; only a failed
                // main document swaps the WebView for the offline text.
                if (!request.isForMainFrame()) return;
                progressBar.setVisibility(View.VISIBLE);
                offlineText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            // Only the allowed hosts load inside the WebView; any other URL is blocked.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL with no host (for example an opaque URI such as "tel:123") is blocked:
                // returning true tells the WebView not to load it, and nothing else opens it.
                if (Uri.parse(url).getHost() == null) {
                    return true;
                }

                if ((Uri.parse(url).getHost().endsWith("facebook.com")) ||
                        (Uri.parse(url).getHost().endsWith("disqus.com")) ||
                        (Uri.parse(url).getHost().endsWith("twitter.com")) ||
                        (site8 != null && Uri.parse(url).getHost().endsWith(site8)) ||
                        (site9 != null && Uri.parse(url).getHost().endsWith(site9)) ||
                        (site10 != null && Uri.parse(url).getHost().endsWith(site10)) ||
                        (site11 != null && Uri.parse(url).getHost().endsWith(site11)) ||
                        (site12 != null && Uri.parse(url).getHost().endsWith(site12)) ||
                        (site13 != null && Uri.parse(url).getHost().endsWith(site13)) ||
                        (site14 != null && Uri.parse(url).getHost().endsWith(site14)) ||
                        (site15 != null && Uri.parse(url).getHost().endsWith(site15)) ||
                        (site16 != null && Uri.parse(url).getHost().endsWith(site16)) ||
                        (site17 != null && Uri.parse(url).getHost().endsWith(site17)) ||
                        (site18 != null && Uri.parse(url).getHost().endsWith(site18)) ||
                        (site19 != null && Uri.parse(url).getHost().endsWith(site19)) ||
                        (site20 != null && Uri.parse(url).getHost().endsWith(site20)) ||
                        (site21 != null && Uri.parse(url).getHost().endsWith(site21))) {
                    return false;
                }

                if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") ||
                        url.startsWith("mms:") || url.startsWith("mmsto:")) {

                }

                // Any URL that reaches this point is not loaded, and no other app is started for
                // it.
                return true;


            }

            // On API 24 and later the WebView calls this request-based overload instead of the
            // string one above. It applies the same allowlist. Each term checks the host for null
            // first, so a hostless URL fails every term and ends at return true, just as in the
            // older overload.
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView viewa, WebResourceRequest request) {
                if((Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith("facebook.com"))) ||
                (Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith("disqus.com"))) ||
                (Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith("twitter.com"))) ||
                (site8 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site8))) ||
                (site9 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site9))) ||
                (site10 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site10))) ||
                (site11 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site11))) ||
                (site12 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site12))) ||
                (site13 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site13))) ||
                (site14 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site14))) ||
                (site15 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site15))) ||
                (site16 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site16))) ||
                (site17 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site17))) ||
                (site18 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site18))) ||
                (site19 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site19))) ||
                (site20 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site20))) ||
                (site21 != null && Uri.parse(request.getUrl().toString()).getHost()!=null && (Uri.parse(request.getUrl().toString()).getHost().endsWith(site21)))


                )
                         {



                    return false;

                }



                return true;
            }



        });

    }



    /**
     * Runs on every invalidateOptionsMenu call. Refresh, search and view are always hidden. The
     * first item's icon is filled when currentUrl is in the saved "links" list and an outline
     * otherwise, including when no list has been saved yet.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.example_menu, menu);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
        MenuItem viewItem = menu.findItem(R.id.view);
        viewItem.setVisible(false);
        SharedPreferences shre = getSharedPreferences("PREFERENCES_NAME", MODE_PRIVATE);
        String linksJson = shre.getString("links", null);
        // A missing "links" entry means nothing has been bookmarked yet, so the JSON is parsed
        // only when a stored list exists.
        if (linksJson == null) {
            menu.getItem(0).setIcon(R.drawable.ic_bookmark_border_black_24dp);
        }else if (new Gson().<ArrayList<String>>fromJson(linksJson, new TypeToken<ArrayList<String>>() {
        }.getType()).contains(currentUrl)) {
           menu.getItem(0).setIcon(R.drawable.ic_bookmark_black_24dp);

        }
        else {
            menu.getItem(0).setIcon(R.drawable.ic_bookmark_border_black_24dp);
        }


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The bookmark item toggles: it removes the current page if it is already saved and adds
        // it otherwise, keeping the two JSON lists the same length.
        if (id == R.id.action_bookmark) {
            String snack;
            SharedPreferences shre = getSharedPreferences("PREFERENCES_NAME", MODE_PRIVATE);
            String linksJson = shre.getString("links", null);
            String titlesJson = shre.getString("title", null);
            // The saved lists are used only when both keys exist. If either is missing, the else
            // branch starts both lists fresh with just this page, overwriting the one that was
            // stored.
            if (linksJson != null && titlesJson != null) {
                Gson gson = new Gson();
                ArrayList<String> links = gson.fromJson(linksJson, new TypeToken<ArrayList<String>>() {
                }.getType());
                ArrayList<String> titles = gson.fromJson(titlesJson, new TypeToken<ArrayList<String>>() {
                }.getType());
                if (links.contains(currentUrl)) {
                    // The title is removed at the link's index before the link itself is removed,
                    // since the index cannot be found afterwards. Example: links [a,b,c] and
                    // titles [A,B,C] with currentUrl b give index 1, leaving [a,c] and [A,C].
                    titles.remove(links.indexOf(currentUrl));
                    // remove(Object) drops only the first match, which is enough because the add
                    // branch runs only when the link is absent, so no link is stored twice.
                    links.remove(currentUrl);
                    SharedPreferences.Editor editor = shre.edit();
                    editor.putString("links", new Gson().toJson(links));
                    editor.putString("title", new Gson().toJson(titles));
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so the menu rebuild triggered below already sees the new list.
                    editor.apply();
                    snack = "Bookmark Removed";
                } else {
                    links.add(currentUrl);
                    // Trimmed here, while the first bookmark saved in the else branch keeps the
                    // title exactly as the WebView reports it.
                    titles.add(webView.getTitle().trim());
                    SharedPreferences.Editor editor = shre.edit();
                    editor.putString("links", new Gson().toJson(links));
                    editor.putString("title", new Gson().toJson(titles));
                    editor.apply();
                    snack = "Bookmarked (Saved)";
                }
            } else {
                final ArrayList<String> links= new ArrayList<>();
                final ArrayList<String> titles= new ArrayList<>();
                links.add(currentUrl);
                titles.add(webView.getTitle());
                SharedPreferences.Editor editor = shre.edit();
                editor.putString("links", new Gson().toJson(links));
                editor.putString("title", new Gson().toJson(titles));
                editor.apply();
                snack = "Bookmarked (Saved)";
            }

            // The snackbar is anchored to the swipe container and recoloured through its internal
            // text view so the message stays readable on the blue background.
            Snackbar snackbar = Snackbar.make(swipeContainer, snack, Snackbar.LENGTH_LONG);

            View snackbarView = snackbar.getView();

            snackbarView.setBackgroundColor(getResources().getColor(R.color.blue));

            TextView textView = snackbarView.findViewById(R.id.snackbar_text);

            textView.setTextColor(getResources().getColor(R.color.alwayswhite));

            snackbar.show();
            // Rebuilds the menu so the icon flips between filled and outline right after the
            // toggle.
            invalidateOptionsMenu();
        }

        // Every item, including the bookmark one, still passes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Unlike back, the up arrow clears history and cache and closes at once, even when the
        // WebView could still go back.
        webView.clearHistory();
        webView.clearCache(true);
        finish();
        return true;
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner replaces the WebView, the retry dialog appears, and the swipe
        // indicator stops immediately.
        if (!NetworkUtils.isConnected(Browser.this)) {
            loadingSpinner.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            showNetworkErrorDialog();
            swipeContainer.setRefreshing(false);

        } else {
            // When online, the reload waits 2000 ms. The handler runs on the main thread's looper
            // because onRefresh is called on the UI thread, which keeps these view calls on that
            // thread. The indicator stops right after reload is requested, not when the page
            // finishes.
            new Handler().postDelayed(new Runnable() {
                @Override

                public void run() {

                    webView.reload();
                    swipeContainer.setRefreshing(false);
                }
            }, 2000);
        }
    }
}
