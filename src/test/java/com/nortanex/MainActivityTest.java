/*
 * Drives MainActivity under Robolectric through its launch, its Remote Config handling, its drawer
 * and its toolbar buttons. Each test writes what the server gives with serverGives, which points
 * FirebaseRemoteConfig at a temporary properties file through a system property. It then launches
 * with start, which also drains the main looper, and reads shared preferences, queued intents and
 * the latest dialog. Preferences written by one start are still there for the next start in the
 * same test, and the update-dialog tests rely on that. setUp and tearDown reset FirebaseAuth, and
 * tearDown clears the property, so a signed-in user or a config file never carries into another
 * test.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import Authentication.LogInForm;
import app.allseries.AllSeriesFragment;
import app.allseries.HomeFragment;
import app.allseries.NewsfeedFragment;
import app.allseries.UpdatesFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Each test starts from FirebaseAuth's reset state, so the user created in
        // drawerOpensEachScreenAndCloses is not signed in when another test launches.
        FirebaseAuth.resetForTests();
    }

    @After
    public void tearDown() {
        // Without this, a later test that never calls serverGives would still read the previous
        // test's temporary file.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        FirebaseAuth.resetForTests();
    }

    /** Names a properties file with the given lines as what the Remote Config server gives. */
    private static void serverGives(String... lines) throws IOException {
        // Every call writes a new file, so calling serverGives again in one test replaces
        // everything the server gives instead of adding to it; with no arguments the file is
        // empty.
        File file = File.createTempFile("remoteconfig", ".properties");
        // The file is deleted only when the JVM exits, so it stays readable for every start in the
        // test.
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            for (String line : lines) {
                // Each argument becomes one key=value line, for example update_version=1.2.
                out.write(line + "\n");
            }
        }
        // Only starts made after this call read the new file.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks the activity posted during setup, so their effects (stored preferences,
        // shown dialogs, started screens) are in place before the test asserts on them.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog latestDialog() {
        // ShadowDialog remembers the most recent dialog across activities within a test; a null
        // result passes through the cast as null.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchStartsLoginOnTopOfTheNewsfeed() {
        MainActivity activity = start();

        // With nobody signed in, the launch queues LogInForm as the next started activity but
        // still puts NewsfeedFragment into R.id.containt underneath it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogInForm.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containt) instanceof NewsfeedFragment);
    }

    @Test
    public void publishedUpdateIsStoredAndOfferedOnTheNextStart() throws IOException {
        // On the first start the fetched values are only stored in com.nortanex.notice, so no
        // dialog appears. The update dialog comes on the second start, which reads the stored
        // values.
        serverGives("update_notice=VISIBLE", "update_version=1.2", "update_url=https://example.com/update",
                "home_notice=VISIBLE");
        start();
        SharedPreferences notice = RuntimeEnvironment.getApplication().getSharedPreferences("com.nortanex.notice", Context.MODE_PRIVATE);
        assertEquals("VISIBLE", notice.getString("update_notice", null));
        assertEquals("1.2", notice.getString("update_version", null));
        assertEquals("https://example.com/update", notice.getString("update_url", null));
        assertEquals("VISIBLE", notice.getString("home_notice", null));
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity next = start();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // Drops the intents queued by the launch, such as LogInForm, so the intent read after the
        // click can only be the one the positive button starts.
        shadowOf(next).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets anything the click posted run before the started intent is read.
        shadowOf(getMainLooper()).idle();
        // The positive button opens update_url in an ACTION_VIEW intent.
        Intent update = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://example.com/update", update.getDataString());
    }

    @Test
    public void updateDialogOnlyForVisibleNoticeOfAnotherVersion() throws IOException {
        // Every case below starts twice, because the first start only stores the values. The
        // latest dialog is not reset between cases, so each null check also proves that no earlier
        // pair showed a dialog.
        serverGives();
        start();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // A visible notice naming 1.1 still shows nothing, while the same notice naming 1.0 below
        // does. The test therefore rests on 1.1 being the version the app compares against.
        serverGives("update_notice=VISIBLE", "update_version=1.1");
        start();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        // GONE suppresses the dialog even for 1.0, the version that is offered when the notice is
        // VISIBLE.
        serverGives("update_notice=GONE", "update_version=1.0");
        start();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        serverGives("update_notice=VISIBLE", "update_version=1.0");
        start();
        start();
        AlertDialog dialog = latestDialog();
        // The negative button only dismisses the dialog; after idling it is no longer showing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsAreCopiedUnderTheAppsKeyNames() throws IOException {
        // Server keys carry the nortanex_ prefix, and the app stores each one in com.nortanex.main
        // with watchanime in its place: nortanex_sitename1 becomes watchanimesitename1. Slider
        // images also gain url (nortanex_slider1 becomes watchanimesliderurl1), and slider1_url
        // becomes sliderurl1.
        serverGives("nortanex_problem=VISIBLE", "nortanex_sliderno=2", "nortanex_slider1=https://example.com/s1.jpg",
                "slider1_url=https://example.com/one", "nortanex_site1=https://example.com/",
                "nortanex_sitelogo1=https://example.com/logo.png", "nortanex_sitename1=Example",
                "nortanex_site21=https://example.org/", "nortanex_sitesearch6=https://example.com/search?q=");
        SharedPreferences main = RuntimeEnvironment.getApplication().getSharedPreferences("com.nortanex.main", Context.MODE_PRIVATE);
        // The theme is written before the launch so the last assertion can show that copying the
        // settings leaves keys the server does not give untouched.
        main.edit().putString("theme", "darkmodeoff").commit();
        start();

        assertEquals("VISIBLE", main.getString("watchanimeproblem", null));
        assertEquals("2", main.getString("watchanimesliderno", null));
        assertEquals("https://example.com/s1.jpg", main.getString("watchanimesliderurl1", null));
        assertEquals("https://example.com/one", main.getString("sliderurl1", null));
        assertEquals("https://example.com/", main.getString("watchanimesite1", null));
        assertEquals("https://example.com/logo.png", main.getString("watchanimesitelogo1", null));
        assertEquals("Example", main.getString("watchanimesitename1", null));
        assertEquals("https://example.org/", main.getString("watchanimesite21", null));
        assertEquals("https://example.com/search?q=", main.getString("watchanimesitesearch6", null));
        // not given: the default of res/xml/remote_settings.xml
        assertEquals("https://gogoanime.io/", main.getString("watchanimesite2", null));
        assertEquals("darkmodeoff", main.getString("theme", null));
    }

    @Test
    public void drawerOpensEachScreenAndCloses() throws IOException {
        // the screens' API requests stay on this machine
        serverGives("blogger_api_url=http://127.0.0.1:1/", "youtube_api_url=http://127.0.0.1:1/");
        // Because a user exists, the launch queues no LogInForm intent, so the first intents read
        // below are the ones the drawer items start.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@example.com", "secret12");
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // The arrays are parallel: item i must leave fragments[i] in R.id.containt, for example
        // nav_category shows UpdatesFragment.
        int[] fragmentItems = {R.id.nav_nortanex, R.id.nav_allseries, R.id.nav_category, R.id.nav_home};
        Class<?>[] fragments = {HomeFragment.class, AllSeriesFragment.class, UpdatesFragment.class, NewsfeedFragment.class};
        for (int i = 0; i < fragmentItems.length; i++) {
            // Opening the drawer without animation before each pick lets the test check that
            // choosing an item closes it.
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(fragmentItems[i], 0);
            // Replays the closing slide; without it the drawer would still report itself open.
            settle(drawer);
            assertEquals(fragments[i], activity.getSupportFragmentManager().findFragmentById(R.id.containt).getClass());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // These items leave the fragment alone and only queue an intent, read in the same order as
        // the array.
        int[] activityItems = {R.id.nav_disqus, R.id.nav_saved};
        Class<?>[] activities = {DisqusProfile.class, BookmarkActivity.class};
        for (int i = 0; i < activityItems.length; i++) {
            nav.getMenu().performIdentifierAction(activityItems[i], 0);
            assertEquals(activities[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first back press only closes it and the activity keeps
        // running; the second press, with the drawer closed, finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsButtonOpensTheTopicsThatLoginSubscribes() {
        MainActivity activity = start();
        // Discards the launch's queued intents, such as LogInForm, so the next one read is the
        // intent the settings button starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());

        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        // The news switch starts checked.
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_news)).isChecked());
        settings.findViewById(R.id.switch_news).performClick();
        settings.findViewById(R.id.switch_featured).performClick();
        // Emptying the recorded topics first leaves in the set only what LogInForm subscribes
        // during its own setup.
        FirebaseMessaging.getInstance().subscribedTopics().clear();
        Robolectric.buildActivity(LogInForm.class).setup();
        // After news was turned off and featured toggled, LogInForm subscribes exactly these three
        // topics, so the switch states chosen in Settings decide its subscriptions.
        assertEquals(new HashSet<>(Arrays.asList("trending", "notice", "recommendation")),
                FirebaseMessaging.getInstance().subscribedTopics());
    }

    @Test
    public void facebookButtonOpensThePageInTheAppWhereInstalledElseOnTheWeb() {
        MainActivity activity = start();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.facebook).performClick();
        // With no Facebook app installed, the button opens facebookUrl itself.
        assertEquals(MainActivity.facebookUrl, shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        // Installing com.facebook.katana with versionCode 3002850 makes the button wrap the web
        // URL in a facewebmodal link.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.facebook).performClick();
        assertEquals("fb://facewebmodal/f?href=" + MainActivity.facebookUrl,
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Reinstalling the same package one version lower, 3002849, replaces the earlier entry and
        // switches the link to the page name.
        facebook.versionCode = 3002849;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.facebook).performClick();
        assertEquals("fb://page/" + MainActivity.facebookPageName, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Runs the drawer's slide as drawn frames would (Robolectric draws none). */
    private static void settle(DrawerLayout drawer) {
        // Forty steps of 16 ms, about 640 ms of looper time. Each step is followed by
        // computeScroll, which advances the drawer's slide once, as a drawn frame would.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
