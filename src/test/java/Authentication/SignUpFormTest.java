/*
 * Robolectric tests of the registration screen: a full sign-up started from the sign-in screen,
 * the order of its input checks, the error for an address already in use, and the two links in its
 * terms text. register fills the three fields, clicks register and idles the main looper so the
 * result and toast are in place before asserting.
 */
package Authentication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
public class SignUpFormTest {

    @Before
    public void setUp() {
        FirebaseAuth.resetForTests();
    }

    private static void register(SignUpForm form, String email, String password, String confirm) {
        ((EditText) form.findViewById(R.id.signup_email)).setText(email);
        ((EditText) form.findViewById(R.id.signup_password)).setText(password);
        ((EditText) form.findViewById(R.id.signup_password1)).setText(confirm);
        form.findViewById(R.id.signup_btn_register).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void signUpFromTheLoginScreenCreatesTheAccountAndSignsIn() {
        LogInForm login = Robolectric.buildActivity(LogInForm.class).setup().get();
        login.findViewById(R.id.login_btn_signup).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        SignUpForm form = Robolectric.buildActivity(SignUpForm.class, started).setup().get();

        register(form, "newfan@gmail.com", "secret1", "secret1");

        assertTrue(form.isFinishing());
        assertEquals("newfan@gmail.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Logged In as: newfan@gmail.com", ShadowToast.getTextOfLatestToast());
        // Registering sets the same "skip" flag in "Authentication.login" that sign-in sets.
        assertEquals("skipped", form.getSharedPreferences("Authentication.login", Context.MODE_PRIVATE)
                .getString("skip", null));
    }

    @Test
    public void checksRunInOrderAndStopAtTheFirstFailure() {
        SignUpForm form = Robolectric.buildActivity(SignUpForm.class).setup().get();
        // Checks stop at the first failure, so each call below isolates one rule by passing the
        // earlier ones.
        register(form, "", "secret1", "secret1");
        assertEquals("E-mail and Password fields cannot be left empty", ShadowToast.getTextOfLatestToast());
        // "bad" is not a valid address, yet the missing confirmation is reported, so that check
        // comes before email validation.
        register(form, "bad", "secret1", "");
        assertEquals("Re-enter the password to continue", ShadowToast.getTextOfLatestToast());
        // "1" would also fail the length check, but email validity is checked first.
        register(form, "fan@yahoo", "1", "2");
        assertEquals("ENTER VALID EMAIL ID (example@gmail.com)", ShadowToast.getTextOfLatestToast());
        // Five characters fail the length check before the mismatch between "12345" and "2" is
        // looked at.
        register(form, "fan@yahoo.com", "12345", "2");
        assertEquals("Password Length must be more than 6", ShadowToast.getTextOfLatestToast());
        register(form, "fan@gmail.com", "secret1", "secret2");
        assertEquals("Password must match", ShadowToast.getTextOfLatestToast());
        // A mismatch also tints the confirmation field's password icon with a colour filter.
        assertNotNull(((ImageView) form.findViewById(R.id.imgView_passwordIcon1)).getColorFilter());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(form.isFinishing());

        // The login button simply closes this screen.
        form.findViewById(R.id.signup_btn_login).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void aTakenAddressIsReportedOnTheEmailField() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@gmail.com", "secret1");
        FirebaseAuth.signOutForTests();
        SignUpForm form = Robolectric.buildActivity(SignUpForm.class).setup().get();

        // The duplicate-address message goes both onto the email field as an error and into a
        // toast, and no user is signed in.
        register(form, "taken@gmail.com", "other12", "other12");

        assertEquals("There is already a registered user with same email address",
                ((EditText) form.findViewById(R.id.signup_email)).getError().toString());
        assertEquals("There is already a registered user with same email address", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(form.isFinishing());
    }

    @Test
    public void termsAndPrivacyLinksOpenPrivacyPolicy() {
        SignUpForm form = Robolectric.buildActivity(SignUpForm.class).setup().get();
        TextView terms = form.findViewById(R.id.signup_btn_termsandcondition);
        // The terms text must hold exactly two clickable spans, in the order terms then privacy.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        String[] urls = {form.termsUrl, form.privacyUrl};
        for (int i = 0; i < 2; i++) {
            // Each span is clicked directly, as a tap on the text would do, and must open
            // PrivacyPolicy with the matching URL field in "url".
            links[i].onClick(terms);
            Intent started = shadowOf(form).getNextStartedActivity();
            assertEquals(PrivacyPolicy.class.getName(), started.getComponent().getClassName());
            assertEquals(urls[i], started.getStringExtra("url"));
        }
    }
}
