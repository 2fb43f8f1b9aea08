/*
 * Runs MainActivity against a local ApiServer and waits for the newsfeed to bind. It then opens
 * ViewOptionsDialog from the toolbar and checks that the choice is stored as webview in
 * com.nortanex.bottom. The choice decides whether a tapped post starts DetailActivity (on) or
 * PostDisplayFragment (off). stopServer shuts the server down and clears the config property after
 * the test.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ViewOptionsDialogTest {
    private ApiServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }

    private static ViewOptionsDialog openViewOptions(MainActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.view, 0);
        shadowOf(getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ViewOptionsDialog) {
                return (ViewOptionsDialog) fragment;
            }
        }
        // Reached only when no ViewOptionsDialog is attached after idling.
        throw new AssertionError("view options not shown");
    }

    private static RecyclerView waitForNews(MainActivity activity) throws InterruptedException {
        RecyclerView news = null;
        // The list is looked up again each round and the loop waits until it has an adapter and a
        // bound row at position 0, giving up after 100 rounds, about five seconds. It can then
        // return null or a list with no row, and the caller's click fails.
        for (int i = 0; i < 100 && (news == null || news.getAdapter() == null || news.findViewHolderForAdapterPosition(0) == null); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            news = activity.findViewById(R.id.news_list);
        }
        return news;
    }

    @Test
    public void viewOptionsChooseWhereAPostOpens() throws Exception {
        // Port 0 lets the server take any free port, so baseUrl() is read after start to build the
        // config.
        server = new ApiServer("stubs/server/apiserver/api-data.json", 0).start();
        File config = File.createTempFile("remoteconfig", ".properties");
        try (FileWriter out = new FileWriter(config)) {
            // Points the blogger API at the server, so the newsfeed's posts come from
            // api-data.json.
            out.write("blogger_api_url=" + server.baseUrl() + "/blogger/v3/blogs/BLOG_ID/posts/\n");
        }
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Discards the queued login intent so the next intent read is the one the tapped post
        // starts.
        shadowOf(activity).getNextStartedActivity(); // the login screen on top

        waitForNews(activity);
        ViewOptionsDialog dialog = openViewOptions(activity);
        dialog.getDialog().findViewById(R.id.webview_on).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("on", activity.getSharedPreferences("com.nortanex.bottom", Context.MODE_PRIVATE).getString("webview", null));
        // Choosing an option both stores it and dismisses the dialog.
        assertFalse(dialog.isAdded());

        // the newsfeed already on screen binds its rows again with the new choice, both ways
        waitForNews(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        // With webview on, the first post starts DetailActivity carrying that post's URL.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://nortanex-example.blogspot.com/2020/05/spring-season-preview.html", started.getStringExtra("url"));

        // The preference is read without idling, so the off click stores its choice at once.
        openViewOptions(activity).getDialog().findViewById(R.id.webview_off).performClick();
        assertEquals("off", activity.getSharedPreferences("com.nortanex.bottom", Context.MODE_PRIVATE).getString("webview", null));
        waitForNews(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        // With webview off, the same row, bound again, starts PostDisplayFragment.
        assertEquals(PostDisplayFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
