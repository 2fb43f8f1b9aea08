/*
 * Tests how MainActivity gates drawer features on sign-in, and how its header and dark-mode switch
 * behave. setUp resets FirebaseAuth so each test starts signed out unless it creates a user. The
 * helpers select drawer items through the menu, find the switch inside the dark-mode item's action
 * view, read the header's useremail text, and accept the login dialog. answerYesOffersLogin also
 * checks that LogInForm opened and clears the dialog record, so each later check sees only new
 * dialogs.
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
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import Authentication.LogInForm;
import app.allseries.UpdatesFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginGatesTest {

    @Before
    public void setUp() {
        FirebaseAuth.resetForTests();
    }

    private static MainActivity start(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void openDrawerItem(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    private static SwitchCompat darkModeSwitch(MainActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The switch is not a menu item of its own but sits inside the item's action view.
        return MenuItemCompat.getActionView(nav.getMenu().findItem(R.id.nav_darkmode)).findViewById(R.id.drawer_switch);
    }

    private static String header(MainActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.useremail)).getText().toString();
    }

    private static void answerYesOffersLogin(MainActivity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LogInForm.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Clearing shown dialogs is what lets the dark-mode check below count exactly one.
        ShadowDialog.reset();
    }

    @Test
    public void signedOutUsersGetLoginDialogsForUpdatesBookmarksAndDarkMode() {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        // Clearing activities started during setup means the next getNextStartedActivity reflects
        // only the login offer.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(activity.getString(R.string.animeisbliss), header(activity));

        openDrawerItem(activity, R.id.nav_category);
        // The updates fragment is not put into the container while signed out.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.containt) instanceof UpdatesFragment);
        answerYesOffersLogin(activity);

        openDrawerItem(activity, R.id.nav_saved);
        answerYesOffersLogin(activity);

        SwitchCompat darkMode = darkModeSwitch(activity);
        darkMode.performClick();
        // The switch is reverted rather than left on, and the only dialog shown is the login
        // prompt.
        assertFalse(darkMode.isChecked());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        answerYesOffersLogin(activity);
        // No theme is stored for a signed-out user.
        assertNull(activity.getSharedPreferences("com.nortanex.main", Context.MODE_PRIVATE).getString("theme", null));
    }

    @Test
    public void signedInHeaderShowsTheEmailElseTheName() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@gmail.com", "secret1");
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        // A signed-in start opens nothing else.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("reader@gmail.com", header(activity));

        // A provider sign-in without an e-mail shows the display name.
        FirebaseAuth.rememberProviderAccount("fb-token", null, "Fb Fan");
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("fb-token"));
        assertEquals("Fb Fan", header(start(Robolectric.buildActivity(MainActivity.class))));
    }

    @Test
    public void darkModeSwitchStoresThemeAndSwitchAndRecreates() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@gmail.com", "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);

        // Toggling stores "darkmodeon" as theme and true under switchkey in the "switch"
        // preferences, then recreates the activity.
        darkModeSwitch(activity).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("darkmodeon", activity.getSharedPreferences("com.nortanex.main", Context.MODE_PRIVATE).getString("theme", null));
        assertTrue(activity.getSharedPreferences("switch", Context.MODE_PRIVATE).getBoolean("switchkey", false));
        assertTrue(activity.isDestroyed());
        // After recreation, controller.get returns the new instance, whose switch is restored from
        // the stored value.
        assertTrue(darkModeSwitch(controller.get()).isChecked());
    }
}
