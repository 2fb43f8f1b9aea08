/*
 * Shows the Facebook comments plugin for the post address passed in the "url" extra. It loads the
 * plugin page in a WebView with JavaScript enabled, which the plugin needs to render.
 */
package com.nortanex;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the Facebook comments of the post whose address comes in the "url" extra.
 */
public class FbCommentsActivity extends AppCompatActivity {
    static final String COMMENTS_PLUGIN = "https://www.facebook.com/plugins/comments.php?href=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fbcomments);
        getSupportActionBar().setTitle("Comments");
        WebView webView = findViewById(R.id.commentsView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Uri.encode escapes the address, so its own "?", "&", ":" and "/" stay inside the href
        // value and do not break the plugin's query.
        webView.loadUrl(COMMENTS_PLUGIN + Uri.encode(getIntent().getStringExtra("url")));
    }
}
