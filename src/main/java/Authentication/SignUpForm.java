/*
 * Sign-up screen that creates an email-and-password account with Firebase Authentication. Taps on
 * the register and login buttons both reach onClick. The login button just closes the screen; the
 * register button first runs a fixed chain of field checks and calls attemptSignUp only when every
 * check passes. attemptSignUp requires a network connection, shows a progress dialog and requests
 * the account. Its completion callback then either stores a flag in private preferences and
 * finishes, or turns the failure type into a field error or toast. onCreate wires the views and
 * makes two phrases of the terms line into links that open PrivacyPolicy with a page address.
 */
package Authentication;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.nortanex.NetworkUtils;
import com.nortanex.PrivacyPolicy;
import com.nortanex.R;

import java.util.regex.Pattern;

public class SignUpForm extends AppCompatActivity implements View.OnClickListener {


    TextView loginButton;
    TextView registerButton, termsText;
    /**
     * Looked up in onCreate; onClick and the sign-up callback read them, so neither may run before
     * setContentView and the findViewById calls.
     */
    EditText emailField, passwordField, confirmField;

    /**
     * Set in onCreate; attemptSignUp relies on it being non-null.
     */
    private FirebaseAuth auth;
    /**
     * Sent as the url extra to PrivacyPolicy by the first clickable span built in onCreate;
     * privacyUrl below is sent the same way by the second span.
     */
    String termsUrl = "https://blog.example/p/terms-of-service.html";
    String privacyUrl = "https://blog.example/p/privacy-policy.html";
    /**
     * Tinted red by onClick when the passwords differ, and grey by the collision branch of the
     * sign-up callback.
     */
    ImageView passwordIcon;
    /**
     * The local part is dot-separated runs of letters, digits, underscore and hyphen, so a
     * leading, trailing or doubled dot fails. After @ come dot-separated runs of letters, digits
     * and hyphen, ending in a dot and a top-level domain of two or more letters.
     */
    private static final Pattern emailPattern = Pattern.compile(
            "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" +
                    "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$"
    );

    private boolean isValidEmail(String email) {
        return emailPattern.matcher(email).matches();

    }

    private void attemptSignUp() {
        // With no network the request is not sent at all; the user sees a dialog instead.
        if (!NetworkUtils.isNetworkAvailable(SignUpForm.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpForm.this);
            // Not cancelable, so only the Retry button closes it. Retry only dismisses the dialog,
            // and a new attempt needs another tap on register.
            builder.setCancelable(false);
            builder.setMessage("Network Connection is Required for SignUp.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            //create new user

            final String email = emailField.getText().toString();
            // The email is final because the success toast inside the callback uses it. Neither
            // value is trimmed, so spaces typed in the password become part of it.
            String password = passwordField.getText().toString();
            ProgressDialog mProgressDialog = new ProgressDialog(this);

            mProgressDialog.setMessage("Registering new user...");
            mProgressDialog.setTitle("Requesting Connection");
            mProgressDialog.setIndeterminate(false);
            // Back can dismiss this dialog without stopping the request; both callback branches
            // still call dismiss when the result arrives.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();

            // The Activity-scoped listener is removed when this activity stops, so the callback
            // only touches these views while the screen is active.
            auth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(SignUpForm.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            // A successful createUserWithEmailAndPassword also signs the new user
                            // in, which is what the toast reports.
                            if (task.isSuccessful()) {
                                mProgressDialog.dismiss();

                                Toast.makeText(SignUpForm.this, "Logged In as: " + email,
                                        Toast.LENGTH_LONG).show();

                                // Writes skip = skipped into the private "Authentication.login"
                                // preferences file. apply() stores it asynchronously, so finish()
                                // does not wait on disk.
                                SharedPreferences.Editor loginSharedPreference =
                                        getSharedPreferences("Authentication.login",
                                                MODE_PRIVATE).edit();
                                loginSharedPreference.putString("skip", "skipped");
                                loginSharedPreference.apply();

                                finish();
                            } else {
                                mProgressDialog.dismiss();
                                // Rethrowing the task's exception lets the catch clauses pick a
                                // message by type. Order matters:
                                // FirebaseAuthWeakPasswordException is a subclass of
                                // FirebaseAuthInvalidCredentialsException, so it must be caught
                                // first or weak passwords would be reported as a bad email.
                                try {
                                    throw task.getException();
                                } catch (FirebaseAuthWeakPasswordException e) {

                                    passwordField.setError("Password Must Be Strong");
                                    passwordField.requestFocus();


                                } catch (FirebaseAuthInvalidCredentialsException e) {

                                    emailField.setError("Invaild E-mail Address");
                                    emailField.requestFocus();

                                } catch (FirebaseAuthUserCollisionException e) {
                                    emailField.setError("There is already a registered user with " +
                                            "same email address");
                                    Toast.makeText(SignUpForm.this, "There is already a registered" +
                                                    " user with same email address",
                                            Toast.LENGTH_SHORT).show();


                                    // On a duplicate account the error stays on the email field
                                    // while focus moves to the password field. The icon goes grey,
                                    // replacing any red tint left by a mismatch.
                                    passwordField.requestFocus();
                                    passwordIcon.setColorFilter(ContextCompat.getColor(SignUpForm.this, R.color.greyover),
                                            PorterDuff.Mode.SRC_IN);
                                } catch (Exception e) {
                                    // Every other failure type lands here; it is logged with its
                                    // stack trace and its message is shown to the user.
                                    Log.e("SignUpForm", "Sign-up failed", e);
                                    Toast.makeText(SignUpForm.this, "Sign Up Failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen the same way the login button does.
        finish();
    }

    @Override
    public void onClick(View v) {

        // All three fields are read for every click, including the login button, though only the
        // register path uses them.
        String etag = emailField.getText().toString();
        String epassword = passwordField.getText().toString();
        String econfirm = confirmField.getText().toString();

        // The login button is tested before any validation, so it closes the screen even when the
        // fields are empty or invalid.
        if (v.getId() == R.id.signup_btn_login) {
            finish();
        } else {
            // Checks run in order and only the first failure shows a toast. For example, an empty
            // email with mismatched passwords reports only the empty-field message.
            if (TextUtils.isEmpty(etag) || TextUtils.isEmpty(epassword)) {
                Toast.makeText(this, "E-mail and Password fields cannot be left empty", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(econfirm)) {

                Toast.makeText(SignUpForm.this, "Re-enter the password to continue",
                        Toast.LENGTH_LONG).show();
            } else if (!isValidEmail(etag)) {

                Toast.makeText(SignUpForm.this, "ENTER VALID EMAIL ID (example@gmail.com)",
                        Toast.LENGTH_LONG).show();
            } else if (epassword.length() < 6) {
                // Reached for passwords of 0 to 5 characters; a six-character password goes on to
                // the match check.
                Toast.makeText(SignUpForm.this, "Password Length must be more than 6",
                        Toast.LENGTH_SHORT).show();
            } else if (!epassword.equals(econfirm)) {
                Toast.makeText(SignUpForm.this, "Password must match",
                        Toast.LENGTH_LONG).show();
                // The red tint marks the mismatch; in this file only the collision branch of the
                // sign-up callback changes the tint afterwards.
                passwordIcon.setColorFilter(ContextCompat.getColor(SignUpForm.this, R.color.redquora),
                        PorterDuff.Mode.SRC_IN);
            } else if (v.getId() == R.id.signup_btn_register) {

                // Only the register button reaches this point, and only with every check passed.
                attemptSignUp();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Called right after setContentView so the slide animation applies to this screen's entry.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);

        registerButton = findViewById(R.id.signup_btn_register);
        loginButton = findViewById(R.id.signup_btn_login);
        emailField = findViewById(R.id.signup_email);
        passwordField = findViewById(R.id.signup_password);
        confirmField = findViewById(R.id.signup_password1);
        termsText = findViewById(R.id.signup_btn_termsandcondition);
        passwordIcon = findViewById(R.id.imgView_passwordIcon1);

        // Both buttons share this activity as listener and onClick tells them apart by view id.
        // termsText gets no listener; its taps go to the spans.
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        auth = FirebaseAuth.getInstance();

        //for custom clickable spans in one text
        SpannableString ss = new SpannableString("By signing up, " +
                "I agree to the Terms of Service and Privacy Policy.");

        // Opens PrivacyPolicy with the terms page address as its url extra.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent privacy = new Intent(SignUpForm.this, PrivacyPolicy.class);
                privacy.putExtra("url", termsUrl);
                startActivity(privacy);

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Keeps the theme's link color but drops the default underline.
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);

            }
        };

        // Same as the first span, but sends the privacy page address.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent privacy = new Intent(SignUpForm.this, PrivacyPolicy.class);
                privacy.putExtra("url", privacyUrl);
                startActivity(privacy);

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);

            }

        };

        ss.setSpan(clickableSpan, 30, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan1, 51, 65, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //required for hyperlink
        termsText.setText(ss);
        // Without LinkMovementMethod, taps are not routed to ClickableSpan.onClick and the links
        // do nothing.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        termsText.setHighlightColor(Color.TRANSPARENT);//required to make transparent when click

    }


}
