/*
 * Robolectric tests of the sign-in screen, covering email sign-in, skipping, the three provider
 * buttons, input checks and server errors. The helpers fill the form and click, then idle the main
 * looper so that posted results and toasts land before the assertions. provider answers a provider
 * screen through the shadow activity's result channel, and loginPref reads the
 * "Authentication.login" file the screen writes. Which topics get subscribed depends on
 * "com.nortanex.Settings", the file Settings writes.
 */
package Authentication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nortanex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LogInFormTest {

    @Before
    public void setUp() {
        FirebaseAuth.resetForTests();
    }

    private static LogInForm open() {
        // setup() runs create, start and resume, so anything the screen does on opening has
        // already happened when this returns, such as subscribing topics or filling the email
        // field.
        return Robolectric.buildActivity(LogInForm.class).setup().get();
    }

    private static void logIn(LogInForm form, String email, String password) {
        ((EditText) form.findViewById(R.id.login_email)).setText(email);
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        form.findViewById(R.id.login_btn_login).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns null when the key was never written, so tests can tell "never skipped" apart from
     * "skipped".
     */
    private static String loginPref(String key) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("Authentication.login", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void emailLoginSignsInSavesEmailAndNextVisitShowsCancel() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@gmail.com", "secret1");
        FirebaseAuth.signOutForTests();

        LogInForm form = open();
        logIn(form, "reader@gmail.com", "secret1");

        // A successful sign-in finishes the screen and records "skipped" under "skip", the same
        // flag the skip button writes.
        assertTrue(form.isFinishing());
        assertEquals("reader@gmail.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Logged In as:reader@gmail.com", ShadowToast.getTextOfLatestToast());
        assertEquals("skipped", loginPref("skip"));

        // Signing out does not clear the saved email: the next form is prefilled, and the skip
        // label reads cancel instead of skip for now.
        FirebaseAuth.signOutForTests();
        LogInForm again = open();
        assertEquals("reader@gmail.com", ((EditText) again.findViewById(R.id.login_email)).getText().toString());
        assertEquals(again.getString(R.string.cancel), ((TextView) again.findViewById(R.id.skipfornow)).getText().toString());
    }

    @Test
    public void skipFinishesAndSubscribesTopicsLeftOnInSettings() {
        // The live topic set is cleared so that only the topics this screen subscribes on opening
        // are counted.
        Set<String> topics = FirebaseMessaging.getInstance().subscribedTopics();
        topics.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.nortanex.Settings", Context.MODE_PRIVATE)
                .edit().putString("trending", "checked").putString("news", "unchecked").commit();

        LogInForm form = open();
        assertEquals(form.getString(R.string.skip_for_now), ((TextView) form.findViewById(R.id.skipfornow)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("trending", "featured", "notice", "recommendation")), topics);

        // Skipping finishes the screen and records "skipped" without creating any signed-in user.
        form.findViewById(R.id.skipfornow).performClick();
        assertTrue(form.isFinishing());
        assertEquals("skipped", loginPref("skip"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** Presses a provider button and answers the provider screen it opened. */
    private static void provider(LogInForm form, int button, int requestCode, int resultCode, Intent result) {
        form.findViewById(button).performClick();
        // Fails unless the click started a screen for result with the expected request code.
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        // Feeds the given result code and Intent back as the provider's reply, then idles so the
        // sign-in it triggers can complete.
        shadowOf(form).receiveResult(opened.intent, resultCode, result);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void socialSignInsTakeTheAccountFromTheProviderResult() {
        LogInForm form = open();
        provider(form, R.id.logingoogle, 9001, Activity.RESULT_OK, new Intent()
                .putExtra("idToken", "g-token").putExtra("email", "fan@gmail.com").putExtra("displayName", "Fan"));
        assertTrue(form.isFinishing());
        // This toast names the account by its email, while the next provider, which supplies no
        // email, is named by display name.
        assertEquals("Logged in as: fan@gmail.com", ShadowToast.getTextOfLatestToast());

        FirebaseAuth.signOutForTests();
        form = open();
        provider(form, R.id.loginfacebook, 64206, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "fb-token").putExtra("displayName", "Fb Fan"));
        assertTrue(form.isFinishing());
        assertEquals("Logged in as: Fb Fan", ShadowToast.getTextOfLatestToast());

        FirebaseAuth.signOutForTests();
        form = open();
        provider(form, R.id.logintwitter, 140, Activity.RESULT_OK, new Intent()
                .putExtra("token", "tw-token").putExtra("secret", "tw-secret").putExtra("displayName", "Tw Fan"));
        assertTrue(form.isFinishing());
        // For the third provider only the signed-in user's display name is checked.
        assertEquals("Tw Fan", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
    }

    @Test
    public void cancelledOrEmptySocialResultsFail() {
        LogInForm form = open();
        provider(form, R.id.logingoogle, 9001, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google sign in failed"));
        // The second provider tells a cancel ("Login Cancelled") apart from an OK reply that
        // carries no token. Every case must leave the screen open with nobody signed in.
        provider(form, R.id.loginfacebook, 64206, Activity.RESULT_CANCELED, null);
        assertEquals("Login Cancelled", ShadowToast.getTextOfLatestToast());
        provider(form, R.id.loginfacebook, 64206, Activity.RESULT_OK, new Intent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Facebook Login Failed"));
        provider(form, R.id.logintwitter, 140, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to login"));
        assertFalse(form.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void checksRunInOrderBeforeAnySignIn() {
        // Each call reuses the same form, and each step shows one check taking priority over the
        // next.
        LogInForm form = open();
        logIn(form, "", "secret1");
        assertEquals("E-mail and Password fields cannot be left empty", ShadowToast.getTextOfLatestToast());
        logIn(form, "reader@yahoo.com", "");
        assertEquals("E-mail and Password fields cannot be left empty", ShadowToast.getTextOfLatestToast());
        // "reader@yahoo" has no dot after the at sign and "12" is also too short, yet the email
        // message shows, so the email check runs before the length check.
        logIn(form, "reader@yahoo", "12");
        assertEquals("ENTER VALID EMAIL ID", ShadowToast.getTextOfLatestToast());
        // A five-character password fails the length check even though the address has a valid
        // multi-part domain.
        logIn(form, "reader@mail.example.org", "12345");
        assertEquals("Password field must contain more than 6 digits", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(form.isFinishing());
    }

    @Test
    public void signInErrorsGoToTheirFields() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@gmail.com", "secret1");
        FirebaseAuth.signOutForTests();
        LogInForm form = open();
        EditText email = form.findViewById(R.id.login_email);
        EditText password = form.findViewById(R.id.login_password);

        // A wrong password for a known address is shown as an error on the password field only.
        logIn(form, "reader@gmail.com", "wrong-one");
        assertEquals("Please Input Correct Password", password.getError().toString());
        assertNull(email.getError());

        // The password error is cleared by hand so the next assertion sees only what the
        // unknown-address attempt sets.
        password.setError(null);
        logIn(form, "stranger@gmail.com", "secret1");
        assertEquals("Please Input Correct E-mail Address.", email.getError().toString());
        assertNull(password.getError());
        assertFalse(form.isFinishing());
    }
}
