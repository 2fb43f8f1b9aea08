/*
 * End-to-end tests of the newsfeed. Each test starts a local API server from a JSON file, points
 * Remote Config's Blogger URL at it, opens MainActivity with login skipped and the home notice on,
 * and waits for the news list to fill. Lists load on another thread, so every check polls through
 * waitForRows. The tests cover per-label lists and opening a post, search filtering, and a post
 * with no image.
 */
package app.allseries;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortanex.MainActivity;
import com.nortanex.PostDisplayFragment;
import com.nortanex.R;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewsfeedFragmentTest {
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void startServerAndApp() throws Exception {
        start("stubs/server/apiserver/api-data.json", 7);
    }

    private void start(String data, int newsRows) throws Exception {
        // Starts a fresh server for this data file, and the URL written below is built from its
        // baseUrl.
        server = new ApiServer(data, 0).start();
        File config = File.createTempFile("remoteconfig", ".properties");
        try (FileWriter out = new FileWriter(config)) {
            out.write("blogger_api_url=" + server.baseUrl() + "/blogger/v3/blogs/BLOG_ID/posts/\n");
        }
        // Remote Config reads this file, so blogger_api_url resolves to the local server for this
        // run.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getPath());
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Authentication.login", Context.MODE_PRIVATE).edit().putString("skip", "skipped").commit();
        // The first test's homenotice check depends on home_notice being set to VISIBLE here.
        app.getSharedPreferences("com.nortanex.notice", Context.MODE_PRIVATE).edit().putString("home_notice", "VISIBLE").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // newsRows is the row count the news list should reach for this data file.
        waitForRows(R.id.news_list, newsRows);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps later test classes from reading this run's file.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private int rows(int id) {
        RecyclerView.Adapter adapter = list(id).getAdapter();
        // -1 marks a list that has no adapter yet. It never equals a wanted count, so polling goes
        // on.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private void waitForRows(int id, int count) throws InterruptedException {
        // Runs up to 100 rounds of a 50 ms real sleep, which lets the server thread answer, plus
        // 50 ms of looper time, which lets posted results run. The assert then reports the last
        // count seen.
        for (int i = 0; i < 100 && rows(id) != count; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(count, rows(id));
    }

    /** Waits until each label's list shows all of its posts from api-data.json. */
    private void waitForEveryLabelList() throws InterruptedException {
        waitForRows(R.id.flipper_list, 1);
        waitForRows(R.id.trending_list, 2);
        waitForRows(R.id.takealook_list, 1);
        waitForRows(R.id.schoolromance_list, 1);
        waitForRows(R.id.startwatching_list, 1);
        waitForRows(R.id.postpreview_list, 1);
    }

    private String firstTitle(int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so
        // callers wait for rows first.
        return ((TextView) list(id).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.postTitle)).getText().toString();
    }

    @Test
    public void newsfeedListsPostsByLabelAndOpensOneInTheApp() throws Exception {
        assertEquals("Newsfeed", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homenotice).getVisibility());
        waitForEveryLabelList();
        assertEquals("School romance picks for the weekend", firstTitle(R.id.schoolromance_list));

        // Row 1 of the trending list opens PostDisplayFragment with the post's title and image URL
        // as extras.
        list(R.id.trending_list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDisplayFragment.class.getName(), started.getComponent().getClassName());
        assertEquals("Top ten openings of the season", started.getStringExtra("title"));
        assertEquals("https://blogger.googleusercontent.com/img/b/example/top-ten-openings.jpg", started.getStringExtra("image"));
    }

    @Test
    public void searchFiltersEveryList() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Typing "School" leaves one row in the school romance and news lists and empties
        // trending.
        search.setQuery("School", false);
        waitForRows(R.id.trending_list, 0);
        waitForRows(R.id.schoolromance_list, 1);
        waitForRows(R.id.news_list, 1);
        search.setQuery("zzz", false);
        waitForRows(R.id.schoolromance_list, 0);
        // every post ends "More in the post."; each list starts again from all its posts
        search.setQuery("More In", false);
        waitForEveryLabelList();
        waitForRows(R.id.news_list, 7);
        // An empty query restores every list.
        search.setQuery("", false);
        waitForRows(R.id.trending_list, 2);
        waitForRows(R.id.news_list, 7);
    }

    @Test
    public void aPostWithoutAnImageShowsInEveryListAndOpens() throws Exception {
        server.stop();
        File data = File.createTempFile("api-data", ".json");
        try (FileWriter out = new FileWriter(data)) {
            // One post with no picture in its content, carrying every label the lists use plus one
            // more.
            out.write("{\"posts\": [{\"title\": \"Text only\", \"content\": \"<p>No picture.</p>\", \"url\": \"https://x.blogspot.com/t.html\", "
                    + "\"labels\": [\"Featured\", \"Trending\", \"Take a look\", \"School Romance\", \"Start Watching\", \"Action\"]}]}");
        }
        start(data.getPath(), 1);
        for (int id : new int[]{R.id.flipper_list, R.id.trending_list, R.id.takealook_list, R.id.schoolromance_list, R.id.startwatching_list, R.id.postpreview_list}) {
            waitForRows(id, 1);
            assertEquals("Text only", firstTitle(id));
        }
        list(R.id.news_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Text only", started.getStringExtra("title"));
        // With no image in the content, the "image" extra is absent rather than empty.
        assertNull(started.getStringExtra("image"));
    }
}
