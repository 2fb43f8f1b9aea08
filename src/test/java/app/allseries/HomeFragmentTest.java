/*
 * Tests for the drawer's home section, plus helpers the other fragment tests reuse.
 * serveRemoteConfig sets what the next Remote Config fetch returns, start opens MainActivity past
 * the sign-in screen, select picks a drawer item, and started sums up the last launched screen.
 * The home test checks the site list, slider, notice and search action against the served values.
 */
package app.allseries;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortanex.MainActivity;
import com.nortanex.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Names the file of values the next Remote Config fetch gives, as a run here does. */
    public static void serveRemoteConfig(String values) throws Exception {
        // Values are written as a properties file with one key=value per line. The path is
        // published through a system property, which stays set for later tests in the same JVM.
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), values.getBytes("UTF-8"));
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    /** Starts the app with login skipped; Glide is paused so no picture is fetched from outside. */
    static MainActivity start() {
        // commit() writes synchronously, so the flag is stored before MainActivity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Authentication.login", Context.MODE_PRIVATE).edit().putString("skip", "skipped").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RequestManager glide = Glide.with(activity);
        shadowOf(getMainLooper()).idle();
        // After pauseRequests, image loads queued by later binds are held rather than run.
        glide.pauseRequests();
        return activity;
    }

    static void select(MainActivity activity, int drawerItem) {
        // Calls the activity's handler directly with the real menu item instead of tapping the
        // drawer, then idles so the fragment transaction completes.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(drawerItem));
        shadowOf(getMainLooper()).idle();
    }

    static String started(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("url");
    }

    @Test
    public void homeShowsTheServerGivenSitesSlidesAndNoticeAndOpensThem() throws Exception {
        serveRemoteConfig("nortanex_problem=VISIBLE\nnortanex_sliderno=2\nnortanex_sitename1=Site 1\n"
                + "nortanex_site1=http://127.0.0.1:1/site1\nslider2_url=http://127.0.0.1:1/watch2\n");
        MainActivity activity = start();
        select(activity, R.id.nav_nortanex);

        assertEquals("Home", activity.getSupportActionBar().getTitle());
        // The served value nortanex_problem=VISIBLE makes the problem notice visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watchanimeproblem).getVisibility());

        RecyclerView sites = activity.findViewById(R.id.serieslist);
        // Seven sites show even though only the first is served, and that first row takes its name
        // and URL from the served values.
        assertEquals(7, sites.getAdapter().getItemCount());
        assertEquals("Site 1", ((TextView) sites.getChildAt(0).findViewById(R.id.name)).getText().toString());
        sites.getChildAt(0).performClick();
        assertEquals(".Browser http://127.0.0.1:1/site1", started(activity));

        // two slides; the page transformer fades the page beside the current one
        ViewPager slider = activity.findViewById(R.id.slider);
        assertEquals(2, slider.getAdapter().getCount());
        // The page beside the current one is drawn at alpha 0.3.
        assertEquals(0.3f, slider.getChildAt(1).getAlpha(), 0.001f);
        slider.getChildAt(1).performClick();
        assertEquals(".Browser http://127.0.0.1:1/watch2", started(activity));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(".Search null", started(activity));
    }
}
