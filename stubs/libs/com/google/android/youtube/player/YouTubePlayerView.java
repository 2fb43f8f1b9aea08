// Stand-in for the YouTube Android Player API's view (a player, not rebuilt): initialize reports
// success with a player that shows the id of the video it was given.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView screen;
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        addView(screen);
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Ignores the API key and reports success at once, on the calling thread; the YouTube API
     * first connects to the YouTube service and can fail.
     */
    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            private PlayerStateChangeListener stateListener;

            @Override
            public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
                stateListener = listener;
            }

            @Override
            public void setPlaybackEventListener(PlaybackEventListener listener) {
            }

            @Override
            public void cueVideo(String id) {
                videoId = id;
                screen.setText("video " + id);
                if (stateListener != null) {
                    stateListener.onLoaded(id);
                }
            }
        }, false);
    }
}
