/*
 * Robolectric tests that run the updates screen and the YouTube search screen against a local stub
 * HTTP server. setUp starts the server with port 0 and always reads its address back through
 * baseUrl. It writes that address as youtube_api_url into a temporary properties file and names
 * the file in FirebaseRemoteConfig.FILE_PROPERTY. tearDown stops the server and clears the
 * property and the auth state, so no test inherits another's user or address. Both tests wait in
 * waitForVideos until the network result reaches a list, then read row titles by child position.
 */
package app.allseries;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortanex.DetailsActivity;
import com.nortanex.MainActivity;
import com.nortanex.R;
import com.nortanex.SearchForYoutube;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import apiserver.ApiServer;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class UpdatesFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer("stubs/server/apiserver/api-data.json", 0).start();
        File config = File.createTempFile("remoteconfig", ".properties");
        config.deleteOnExit();
        try (FileWriter writer = new FileWriter(config)) {
            // The trailing slash and newline end the value cleanly, so the app can append endpoint
            // names directly to the base path.
            writer.write("youtube_api_url=" + server.baseUrl() + "/youtube/v3/\n");
        }
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getPath());
        // A user created by an earlier test would otherwise still count as signed in here.
        FirebaseAuth.resetForTests();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        FirebaseAuth.resetForTests();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds in all, because the request finishes off
     * the main thread. Each round idles the main looper so the posted adapter update can run. On
     * timeout it still lays out and returns, leaving the caller's assertions to fail.
     */
    private static RecyclerView waitForVideos(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * position is an index among laid-out children, which matches the adapter position only while
     * the list is unscrolled.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.video_title)).getText().toString();
    }

    @Test
    public void updatesListVideosOpenOneAndOpenSearch() throws Exception {
        // Signing up first lets the drawer's updates item open the list instead of a login dialog.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@nortanex.com", "secret1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_category));
        // Idling commits the fragment transaction the drawer selection queued.
        shadowOf(getMainLooper()).idle();

        assertEquals("Updates", activity.getSupportActionBar().getTitle());
        RecyclerView list = waitForVideos((RecyclerView) activity.findViewById(R.id.videos_list));
        // The remote config address reached the local server, which answered the "anime" search.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Demon Slayer New Anime Trailer", title(list, 0));

        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        // The extra key is VideoItem.class.toString(), which is "class " followed by the class
        // name, not getName().
        VideoItem video = started.getParcelableExtra(VideoItem.class.toString());
        assertEquals("dsN3wAnime1", video.getVideoId());

        // only the search item works here, and it opens SearchForYoutube with no search box of its own
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The OR fails if either item is visible, so this checks that both bookmark and refresh
        // are hidden.
        assertFalse(menu.findItem(R.id.action_bookmark).isVisible() || menu.findItem(R.id.action_refresh).isVisible());
        assertNull(menu.findItem(R.id.action_search).getActionView());
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(SearchForYoutube.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchStoresJoinedQueryAndListsItsVideos() throws Exception {
        // UpdatesFragment stores the address before the search screen can be opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.nortanex.youtube", Context.MODE_PRIVATE).edit()
                .putString("youtube_api_url", server.baseUrl() + "/youtube/v3/").commit();
        SearchForYoutube search = Robolectric.buildActivity(SearchForYoutube.class).setup().get();
        ((SearchView) search.findViewById(R.id.simpleSearchView)).setQuery("one  piece", true);
        shadowOf(getMainLooper()).idle();

        // "one  piece" is stored as "one+piece", so a run of spaces becomes a single plus, not
        // two.
        assertEquals("one+piece", search.getSharedPreferences("com.nortanex.youtube", Context.MODE_PRIVATE).getString("youtube", null));
        // videos_list is looked up inside searchlinear, not from the activity root.
        RecyclerView list = waitForVideos((RecyclerView) search.findViewById(R.id.searchlinear).findViewById(R.id.videos_list));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("One Piece Episode 1000 Opening", title(list, 0));
    }

}
