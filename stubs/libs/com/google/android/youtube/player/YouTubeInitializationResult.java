// Stand-in for the YouTube Android Player API's initialisation result (a player, not rebuilt).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only SUCCESS; the YouTube API also lists failures.
     */
    SUCCESS
}
