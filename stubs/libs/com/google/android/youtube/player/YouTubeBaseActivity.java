// Stand-in for the YouTube Android Player API's host activity (a player, not rebuilt).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
