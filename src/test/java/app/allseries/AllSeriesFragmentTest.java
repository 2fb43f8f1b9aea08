/*
 * Checks three things: the All Series grid opens each genre in the Browser screen under a base URL
 * from Remote Config; the drawer's home link swaps in HomeFragment, and back returns to the grid;
 * the rebuilt grid can bind its last row.
 */
package app.allseries;

import static app.allseries.HomeFragmentTest.select;
import static app.allseries.HomeFragmentTest.started;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.nortanex.MainActivity;
import com.nortanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllSeriesFragmentTest {

    @Test
    public void genresOpenInBrowserUnderTheBaseUrlTheServerGives() throws Exception {
        // The test only compares this URL as text inside the started Intent.
        HomeFragmentTest.serveRemoteConfig("allseries_genreurl=http://127.0.0.1:1/genre/\n");
        MainActivity activity = HomeFragmentTest.start();

        // the first view uses the shipped base; the fetched one is stored for the next view
        select(activity, R.id.nav_allseries);
        assertEquals("All Series", activity.getSupportActionBar().getTitle());
        ((RecyclerView) activity.findViewById(R.id.recyclerview_id)).getChildAt(0).performClick();
        assertEquals(".Browser https://9anime.to/genre/action", started(activity));

        // Opening the section again builds a new grid that reads the stored base, so the fifth
        // genre gets the served prefix.
        select(activity, R.id.nav_allseries);
        ((RecyclerView) activity.findViewById(R.id.recyclerview_id)).getChildAt(4).performClick();
        assertEquals(".Browser http://127.0.0.1:1/genre/dementia", started(activity));

        // the home link swaps in HomeFragment, and back returns to the grid
        activity.findViewById(R.id.nav_home).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containt) instanceof HomeFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containt) instanceof AllSeriesFragment);
        // the grid built again pairs one image with each genre, so its last row binds
        RecyclerView grid = activity.findViewById(R.id.recyclerview_id);
        // No assertion follows, so this part fails only if binding the last row throws.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
    }
}
