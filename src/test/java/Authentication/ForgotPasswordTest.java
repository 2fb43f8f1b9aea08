/*
 * Robolectric tests of the password-reset screen, driven through its email field and buttons, with
 * toasts read afterwards. One test reaches the screen from the sign-in screen and resets a
 * registered address. The other covers an empty address, an unknown address and the help link.
 */
package Authentication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.nortanex.PrivacyPolicy;
import com.nortanex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() {
        // Resets FirebaseAuth before each test so that accounts and sign-ins from one test do not
        // carry into the next.
        FirebaseAuth.resetForTests();
    }

    private static void reset(ForgotPassword form, String email) {
        ((EditText) form.findViewById(R.id.forgot_email)).setText(email);
        form.findViewById(R.id.forgot_btn_reset).performClick();
        // Runs the tasks the click posted to the main looper, so the reset result and its toast
        // exist before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void resetFromTheLoginScreenForARegisteredAddress() {
        // The account is created and then signed out, so the reset targets an existing address
        // while nobody is signed in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@gmail.com", "secret1");
        FirebaseAuth.signOutForTests();
        LogInForm login = Robolectric.buildActivity(LogInForm.class).setup().get();
        login.findViewById(R.id.login_btn_forgot_password).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        // The screen is built from the Intent the sign-in screen actually started, which proves
        // the button links the two screens.
        ForgotPassword form = Robolectric.buildActivity(ForgotPassword.class, started).setup().get();

        reset(form, "reader@gmail.com");

        // On success the email field itself is overwritten with "Done!".
        assertEquals("Done!", ((EditText) form.findViewById(R.id.forgot_email)).getText().toString());
        assertEquals("We have sent mail to your email: check your mail to continue. ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrUnknownAddressesFailAndHelpOpensTheHelpPage() {
        ForgotPassword form = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        reset(form, "");
        assertEquals("E-mail Address must be entered to get new Password", ShadowToast.getTextOfLatestToast());
        reset(form, "stranger@gmail.com");
        assertEquals("Failed to send password. Please (check connection) enter correct e-mail address and Try Again",
                ShadowToast.getTextOfLatestToast());
        // A failed reset leaves the typed address in place for another try.
        assertEquals("stranger@gmail.com", ((EditText) form.findViewById(R.id.forgot_email)).getText().toString());

        form.findViewById(R.id.forgot_btn_back).performClick();
        Intent help = shadowOf(form).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), help.getComponent().getClassName());
        // The help button opens PrivacyPolicy with the screen's helpUrl in the "url" extra.
        assertEquals(form.helpUrl, help.getStringExtra("url"));
    }
}
