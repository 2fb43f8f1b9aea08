/*
 * Signs a user in to Firebase Authentication, either with e-mail and password or with a Google,
 * Facebook or Twitter account whose token becomes a Firebase credential. onCreate finds the views
 * and takes the FirebaseAuth instance, then calls setupAuthProviders, subscribeNotificationTopics
 * and setupSocialButtons in that order; the buttons depend on the Google client built first.
 * Provider screens report back through onActivityResult, which passes each result to the Twitter
 * client, the Facebook callback manager or the Google account parser. The "Authentication.login"
 * preferences hold the last typed e-mail and a "skip" flag, which the skip button and the sign-in
 * callbacks write. Successful Firebase sign-ins finish the activity.
 */
package Authentication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.nortanex.MainActivity;
import com.nortanex.NetworkUtils;
import com.nortanex.R;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Login, sign-up and forgot-password clicks reach onClick, while the social and skip buttons get
 * their own anonymous listeners in setupSocialButtons.
 */
public class LogInForm extends AppCompatActivity implements View.OnClickListener {
    private EditText emailField;
    private EditText passwordField;
    /**
     * Its label comes from the stored "skip" flag in setupAuthProviders: cancel once the flag is
     * "skipped", skip-for-now otherwise.
     */
    TextView skipButton;
    TextView loginButton;
    ImageView facebookButton, twitterButton, googleButton;
    private FirebaseAuth firebaseAuth;
    private GoogleSignInClient googleSignInClient;
    /**
     * Fed by onActivityResult for every request code other than 140, and it passes Facebook
     * results on to the callback registered in setupAuthProviders.
     */
    private CallbackManager callbackManager;
    /**
     * Assigned only when the Twitter button is clicked, and onActivityResult hands request code
     * 140 to it, so that code has to follow a Twitter click.
     */
    private TwitterAuthClient twitterAuthClient;
    private static final Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" +
            "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");

    /**
     * A topic counts as enabled when its key is missing, because "checked" is the default, so only
     * an explicit other value stops the subscription. These keys live in
     * "com.nortanex.Settings", a different file from the login state, and this runs on every
     * onCreate.
     */
    private void subscribeNotificationTopics() {
        SharedPreferences preferences = getSharedPreferences("com.nortanex.Settings", MODE_PRIVATE);
        // Each topic is tested on its own, so switching one off leaves the others subscribed; a
        // topic that is off gets no unsubscribe call here.
        if (preferences.getString("trending", "checked").equals("checked")) {
            FirebaseMessaging.getInstance().subscribeToTopic("trending");
        }
        if (preferences.getString("featured", "checked").equals("checked")) {
            FirebaseMessaging.getInstance().subscribeToTopic("featured");
        }
        if (preferences.getString("notice", "checked").equals("checked")) {
            FirebaseMessaging.getInstance().subscribeToTopic("notice");
        }
        if (preferences.getString("recommendation", "checked").equals("checked")) {
            FirebaseMessaging.getInstance().subscribeToTopic("recommendation");
        }
        if (preferences.getString("news", "checked").equals("checked")) {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
        }
    }



    /**
     * Checks connectivity through NetworkUtils before touching the fields; offline, only a toast
     * appears and no dialog or request is made. The fields are not validated here, and the only
     * caller, onClick, runs its checks before calling it.
     */
    private void signInWithEmail() {
    if(!NetworkUtils.isNetworkAvailable(LogInForm.this))
            Toast.makeText(this, "Network Connection error.", Toast.LENGTH_LONG).show();
        else {
        final String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        final ProgressDialog progressDialog = new ProgressDialog(LogInForm.this);
        progressDialog.setMessage("Requesting Connection..");
        progressDialog.setTitle("Logging You In");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The listener is tied to this activity, and every branch below dismisses the progress
        // dialog before it reports anything.
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(LogInForm.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            // The field is read again when the result arrives. If the password was
                            // shortened below 6 characters while the request ran, the generic
                            // toast is shown instead of the typed error handling.
                            if (passwordField.length() < 6) {
                                progressDialog.dismiss();
                                Toast.makeText(LogInForm.this, "Please Enter Correct Password", Toast.LENGTH_LONG).show();
                            } else {
                                progressDialog.dismiss();
                                // Rethrowing the failure lets the catch blocks dispatch on its type: a weak
                                // password or bad credentials mark the password field, an unknown user the e-mail
                                // field, and anything else is logged and shown in a toast.
                                try {
                                    throw task.getException();
                                } catch (FirebaseAuthWeakPasswordException e) {
                                    passwordField.setError("Password Must Be Strong");
                                    passwordField.requestFocus();
                                } catch (FirebaseAuthInvalidUserException e) {
                                    emailField.setError("Please Input Correct E-mail Address.");
                                    emailField.requestFocus();

                                } catch (FirebaseAuthInvalidCredentialsException e) {
                                    passwordField.setError("Please Input Correct Password");
                                    passwordField.requestFocus();
                                } catch (Exception e) {
                                    Log.e("LogInForm", "Sign-in failed", e);
                                    Toast.makeText(LogInForm.this, "Login Failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                            // email is the final copy taken before the request, not the field's
                            // current text.
                            Toast.makeText(LogInForm.this, "Logged In as:" + email, Toast.LENGTH_LONG).show();
                            // Setting "skip" to "skipped" makes the next visit label the skip
                            // button as cancel; the Google, Facebook and skip-button paths write
                            // the same value.
                            SharedPreferences preferences = getSharedPreferences("Authentication.login",MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("skip","skipped");
                            editor.apply();
                            // finish closes this screen and returns to whatever lies beneath it
                            // without opening a new one; the fade pair replaces the default exit
                            // animation.
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                });
    }
    }

    /**
     * Builds the Google and Facebook sign-in clients, initializes the Twitter SDK, and then fills
     * the form from the stored preferences. It reads emailField, skipButton and firebaseAuth, so
     * onCreate must assign them before calling it.
     */
    private void setupAuthProviders() {
        /*   Google Sign In Options */
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // firebaseAuthWithGoogle builds its Firebase credential from the ID token requested here,
        // using the web client id from resources.
        gsoBuilder.requestIdToken(getString(R.string.default_web_client_id));
        gsoBuilder.requestEmail();
        googleSignInClient = GoogleSignIn.getClient(this, gsoBuilder.build());
        //  Facebook Login
        callbackManager = CallbackManager.Factory.create();
        // This callback fires only once callbackManager has received the result in
        // onActivityResult; a success goes on to handleFacebookAccessToken.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("LogInForm", "facebook:onSuccess:" + loginResult);
                handleFacebookAccessToken(loginResult.getAccessToken());
                Toast.makeText(LogInForm.this, "Logging you in", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Log.d("LogInForm", "facebook:onCancel");
                Toast.makeText(LogInForm.this, "Login Cancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("LogInForm", "facebook:onError", error);
                // The error object's text goes into the toast as the code, and no Firebase sign-in
                // follows.
                Toast.makeText(LogInForm.this, "Facebook Login Failed. Error Code:" + error, Toast.LENGTH_LONG).show();
            }
        });
        //  Twitter Login
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.Twitter_CONSUMER_KEY),
                getString(R.string.Twitter_CONSUMER_SECRET));
        TwitterConfig.Builder builder = new TwitterConfig.Builder(this);
        builder.twitterAuthConfig(authConfig);
        builder.logger(new DefaultLogger(Log.DEBUG));
        builder.debug(false);
        // The SDK has to be initialized before the Twitter button creates its TwitterAuthClient;
        // this runs in onCreate, before any click can happen.
        Twitter.initialize(builder.build());

        SharedPreferences preferences = getSharedPreferences("Authentication.login", MODE_PRIVATE);
        // The defaults "noemail" and "notskipped" stand in for missing keys. "noemail" leaves the
        // field blank, and any other stored value, even an empty string saved by onClick, goes
        // back into the field.
        String savedEmail = preferences.getString("loginemail","noemail");
        String skipState = preferences.getString("skip","notskipped");

        if(savedEmail.equals("noemail"))
            emailField.setText("");
        else
            emailField.setText(savedEmail);
        if(skipState.equals("skipped"))
            skipButton.setText(R.string.cancel);
        else
            skipButton.setText(R.string.skip_for_now);
        // An existing Firebase user is sent on to MainActivity. This method does not finish the
        // activity; onResume closes it whenever a user is signed in.
        if (firebaseAuth.getCurrentUser() != null) {
             startActivity(new Intent(LogInForm.this,MainActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests with code 140 go to the Twitter client and all others, the Google code 9001
        // included, to the Facebook callback manager; the Google branch below is a separate check.
        super.onActivityResult(requestCode, resultCode, data);
        //  Twitter  and Facebook
        if (requestCode == 140)
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        else
            callbackManager.onActivityResult(requestCode, resultCode, data);
        //  Google
        if (requestCode == 9001) {
            // 9001 matches the code the Google button starts with. Any ApiException thrown while
            // reading the account ends in a toast and no Firebase sign-in.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // getResult throws instead of returning when the task failed, so
                // firebaseAuthWithGoogle is reached only with a signed-in account.
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Log.w("LogInForm", "Google sign in failed", e);
                Toast.makeText(this, "Google sign in failed. Error Code:" + task.getException(), Toast.LENGTH_LONG).show();
            }
        }
    }


    //  button onclick listener
    @Override
    public void onClick(View view) {
        // The typed e-mail is saved on every click of the three buttons routed here, before any
        // check. An empty or invalid address therefore also replaces the stored one, and
        // setupAuthProviders puts it back on the next visit.
        final String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
            SharedPreferences preferences = getSharedPreferences("Authentication.login", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("loginemail",email);
            editor.apply();
        // Sign-up and forgot-password are tested first so they work with empty or invalid fields;
        // the later branches only gate the login button. Example: a valid address with password
        // "12345" stops at the length test, while "123456" passes and reaches signInWithEmail.
        if (view.getId() == R.id.login_btn_signup) {
            startActivity(new Intent(LogInForm.this, SignUpForm.class));
        } else if (view.getId() == R.id.login_btn_forgot_password) {
            startActivity(new Intent(LogInForm.this, ForgotPassword.class));
        } else if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "E-mail and Password fields cannot be left empty", Toast.LENGTH_SHORT).show();
        } else if (!isValidEmail(email)) {
            Toast.makeText(this, "ENTER VALID EMAIL ID", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, "Password field must contain more than 6 digits", Toast.LENGTH_SHORT).show();
        } else if(view.getId()==R.id.login_btn_login)
            signInWithEmail();
    }
    //  override on back pressed
    @Override
    public void onBackPressed() {
    }
    //  on activity start
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialized before the layout is inflated and before
        // setupAuthProviders registers the Facebook callback.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Views
        loginButton = findViewById(R.id.login_btn_login);
        skipButton = findViewById(R.id.skipfornow);
        emailField = findViewById(R.id.login_email);
        passwordField = findViewById(R.id.login_password);
        TextView signUpButton = findViewById(R.id.login_btn_signup);
        TextView forgotPasswordButton = findViewById(R.id.login_btn_forgot_password);
        // on Click Listeners
        loginButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        // These three buttons get their listeners later, in setupSocialButtons, after
        // setupAuthProviders has built the Google client they use.
        facebookButton = findViewById(R.id.loginfacebook);
        twitterButton  = findViewById(R.id.logintwitter);
        googleButton   = findViewById(R.id.logingoogle);
        //  Firebase Authentication
        firebaseAuth = FirebaseAuth.getInstance();

        // Setup Authentication Providers
        setupAuthProviders();
        //  subscribe to firebase topics
        subscribeNotificationTopics();
        //  login with social providers
        setupSocialButtons();
    }

    //   onResume
    @Override
    protected void onResume() {
        super.onResume();

        // Closes the screen whenever it resumes while a Firebase user is signed in.
        if (firebaseAuth.getCurrentUser() != null) {
            finish();
        }
    }


    private boolean isValidEmail(String email) {
        // matches requires the whole string to fit the pattern, so leading or trailing spaces make
        // the address invalid.
        return emailPattern.matcher(email).matches();
    }
    // social buttons
    private void setupSocialButtons() {
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks only for the public profile and e-mail read permissions; the outcome
                // reaches the callback registered in setupAuthProviders.
                LoginManager.getInstance().logInWithReadPermissions(LogInForm.this, Arrays.asList("public_profile", "email"));


            }
        });
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // onActivityResult looks for 9001 before reading the Google account from the
                // returned intent.
                startActivityForResult(signInIntent, 9001);
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click makes a new client and overwrites the field, so onActivityResult
                // forwards code 140 to the client from the latest click.
                twitterAuthClient = new TwitterAuthClient();
                twitterAuthClient.authorize(LogInForm.this, new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        Log.d("LogInForm", "twitterLogin:success" + result);
                        handleTwitterSession(result.data);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Log.w("LogInForm", "twitterLogin:failure", exception);
                        Toast.makeText(LogInForm.this, "Failed to login" + exception, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Writes the same "skip" flag that a successful sign-in writes, then leaves
                    // without signing anyone in.
                    SharedPreferences preferences = getSharedPreferences("Authentication.login",MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("skip","skipped");
                    editor.apply();
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }




    /**
     * Turns the Google ID token into a Firebase credential with a null access token. On success it
     * stores the skip flag and finishes as the e-mail path does; on failure it shows the task's
     * exception in a toast.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("LogInForm", "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("LogInForm", "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            // getCurrentUser is read just after success, when it holds the user
                            // who has just signed in.
                            Toast.makeText(LogInForm.this, "Logged in as: " + user.getEmail(), Toast.LENGTH_LONG).show();
                            SharedPreferences preferences = getSharedPreferences("Authentication.login",MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("skip","skipped");
                            editor.apply();
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            // If sign in fails, display a message to the user.
                            Toast.makeText(LogInForm.this, "Login Failed Try Again. Error Code:" + task.getException(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Exchanges the Facebook access token's string for a Firebase credential. A failure is logged
     * with its exception, while the toast gives no detail.
     */
    private void handleFacebookAccessToken(AccessToken token) {

        Log.d("LogInForm", "handleFacebookAccessToken:" + token);
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("LogInForm", "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            SharedPreferences preferences = getSharedPreferences("Authentication.login",MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("skip","skipped");
                            editor.apply();
                            Toast.makeText(LogInForm.this, "Logged in as: " + user.getDisplayName(), Toast.LENGTH_LONG).show();
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("LogInForm", "signInWithCredential:failure", task.getException());
                            Toast.makeText(LogInForm.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Starts two independent requests with the same session. The e-mail lookup's success only
     * stores the skip flag and shows a toast, and the Firebase sign-in is the part that finishes
     * the activity. Nothing orders the two callbacks, and the Firebase branch does not write the
     * skip flag itself.
     */
    private void handleTwitterSession(TwitterSession session) {
        Log.d("LogInForm", "handleTwitterSession:" + session);
        TwitterAuthClient authClient = new TwitterAuthClient();
        authClient.requestEmail(session, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                String email = result.data;
                Log.d("LogInForm", "EMAIL = " + email);
                SharedPreferences preferences = getSharedPreferences("Authentication.login",MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("skip","skipped");
                editor.apply();
                Toast.makeText(LogInForm.this, "Logging in as:" + email, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });

        // The credential needs both the token and the secret from the session's auth token.
        AuthCredential credential =
                TwitterAuthProvider.getCredential(session.getAuthToken().token, session.getAuthToken().secret);
        //signin
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("LogInForm", "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            Toast.makeText(LogInForm.this, "Logged in as: " + user.getDisplayName(), Toast.LENGTH_LONG).show();
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("LogInForm", "signInWithCredential:failure", task.getException());
                            Toast.makeText(LogInForm.this, "Authentication failed."+task.getException(),
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }
}
