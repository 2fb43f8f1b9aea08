/*
 * Moves a page's fullscreen video between the WebView's normal layout and a separate video
 * container. The WebView calls onShowCustomView when a video enters fullscreen and
 * onHideCustomView when it leaves. In between, the client keeps the video view and its callback.
 * An optional listener hears about each switch. This only takes effect once the client is set as
 * the WebView's chrome client.
 */
package com.nortanex;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a page's fullscreen video in videoLayout while nonVideoLayout is hidden, and puts both
 * back when the video leaves fullscreen.
 */
public class FullscreenChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final WebView webView;
    /**
     * Non-null only while a video is fullscreen; onHideCustomView uses it to tell whether there is
     * anything to undo.
     */
    private View videoView;
    private CustomViewCallback videoCallback;
    private FullscreenListener fullscreenListener;

    public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout, WebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.webView = webView;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoCallback = callback;
        // INVISIBLE rather than GONE keeps the page layout's space, so it is not laid out again on
        // the way back.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide can arrive when nothing is shown, and it is ignored then.
        if (videoView == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoCallback != null) {
            // Tells the WebView its custom view has been dismissed, so the page can leave
            // fullscreen itself.
            videoCallback.onCustomViewHidden();
        }
        // Clearing both fields makes a second hide do nothing and lets the next show start fresh.
        videoView = null;
        videoCallback = null;
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }
}
