/*
 * Tests DetailsActivity, the YouTube video screen opened with a VideoItem parcelable. setUp starts
 * the stub server and stores its address under youtube_api_url, where the screen finds the
 * comments endpoint. tearDown stops the server. start passes a fixed video and idles the main
 * looper. The tests check the player and text fields, the comment list loaded from the stub, the
 * share intent, parseComments called directly on hand-built JSON, and the description toggle.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import apiserver.ApiServer;
import model.CommentItem;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer("stubs/server/apiserver/api-data.json", 0).start();
        // The address UpdatesFragment stores from remote config.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.nortanex.youtube", Context.MODE_PRIVATE).edit()
                .putString("youtube_api_url", server.baseUrl() + "/youtube/v3/").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DetailsActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        // The arguments are, in order, id, title, description, date and thumbnail, as the
        // assertions in showsVideoItsCommentsAndShares bear out.
        intent.putExtra(VideoItem.class.toString(), new VideoItem("op1000aBcDe", "One Piece Episode 1000 Opening",
                "The opening of episode 1000.", "2021-11-21T01:00:00Z", "http://127.0.0.1/t.jpg"));
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVideoItsCommentsAndShares() throws Exception {
        DetailsActivity activity = start();
        assertEquals("op1000aBcDe", ((YouTubePlayerView) activity.findViewById(R.id.youtube_player)).getVideoId());
        assertEquals("One Piece Episode 1000 Opening", text(activity.getWindow().getDecorView(), R.id.textViewName));
        assertEquals("The opening of episode 1000.", text(activity.getWindow().getDecorView(), R.id.textViewDes));
        // The date is shown verbatim as the ISO string, not reformatted.
        assertEquals("2021-11-21T01:00:00Z", text(activity.getWindow().getDecorView(), R.id.textViewDate));

        RecyclerView comments = activity.findViewById(R.id.mList_videos);
        // Same polling as the updates test: up to 100 rounds of 50 ms while the comments request
        // completes.
        for (int i = 0; i < 100 && comments.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(2, comments.getAdapter().getItemCount());
        // Layout is needed before getChildAt returns rows.
        comments.measure(0, 0);
        comments.layout(0, 0, 1080, 1920);
        assertEquals("Luffy Fan", text(comments.getChildAt(0), R.id.comment_author_name));
        assertEquals("Goosebumps at 1:20!", text(comments.getChildAt(0), R.id.comment_text));
        assertEquals(View.GONE, activity.findViewById(R.id.updateprogressbar).getVisibility());

        // Called directly with a null View. The shared text is the watch link built from the video
        // id.
        activity.share_btn_pressed(null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=op1000aBcDe", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void parseCommentsKeepsWhatCameBeforeABrokenEntry() throws Exception {
        DetailsActivity activity = start();
        String good = "{\"snippet\":{\"topLevelComment\":{\"snippet\":{\"authorDisplayName\":\"Zoro\","
                + "\"authorProfileImageUrl\":\"http://127.0.0.1/z.jpg\",\"textDisplay\":\"Best one\"}}}}";

        // Each comment is read from items[].snippet.topLevelComment.snippet through
        // authorDisplayName, textDisplay and authorProfileImageUrl.
        ArrayList<CommentItem> parsed = activity.parseComments(new JSONObject("{\"items\":[" + good + "]}"));
        assertEquals(1, parsed.size());
        assertEquals("Zoro", parsed.get(0).getAuthorName());
        assertEquals("Best one", parsed.get(0).getCommentText());
        assertEquals("http://127.0.0.1/z.jpg", parsed.get(0).getAuthorImageUrl());

        // A response without items yields an empty list, not an exception.
        assertTrue(activity.parseComments(new JSONObject("{\"error\":{\"code\":403}}")).isEmpty());

        String broken = "{\"snippet\":{\"topLevelComment\":{}}}";
        parsed = activity.parseComments(new JSONObject("{\"items\":[" + good + "," + broken + "," + good + "]}"));
        // Good, broken, good yields one entry: parsing stops at the first broken item, keeping
        // earlier ones and dropping the rest.
        assertEquals(1, parsed.size());
    }

    @Test
    public void descriptionExpandsAndCollapses() {
        DetailsActivity activity = start();
        TextView description = activity.findViewById(R.id.textViewDes);
        View show = activity.findViewById(R.id.show1);
        View hide = activity.findViewById(R.id.hide1);

        // Expanding lifts maxLines to Integer.MAX_VALUE and swaps which of show and hide is
        // visible.
        show.performClick();
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        assertEquals(View.INVISIBLE, show.getVisibility());
        assertEquals(View.VISIBLE, hide.getVisibility());

        hide.performClick();
        // The collapse ends after a delay, so the looper is run one second ahead before GONE and
        // zero lines are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, description.getVisibility());
        assertEquals(0, description.getMaxLines());
        assertEquals(View.VISIBLE, show.getVisibility());
        assertEquals(View.INVISIBLE, hide.getVisibility());

        // The title area follows the same state.
        activity.findViewById(R.id.relativeforclick).performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        assertEquals(View.VISIBLE, hide.getVisibility());
    }
}
