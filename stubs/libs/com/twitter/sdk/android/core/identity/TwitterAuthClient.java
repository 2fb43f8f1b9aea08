// Stand-in for the Twitter Kit TwitterAuthClient (sign-in service, not rebuilt): opens the
// provider's authorise screen with request code 140 and reads its result Intent (extras "token",
// "secret" and optionally "email", "displayName").
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> pendingAuthorize;

    /** The result comes back through the activity's onActivityResult. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pendingAuthorize = callback;
        // Starts a fixed action Intent instead of Twitter Kit's sign-in through the Twitter app or
        // the web OAuth screen.
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.AUTHORIZE"), REQUEST_CODE);
    }

    /** Completes the authorize call in progress. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pendingAuthorize;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pendingAuthorize = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.failure(new TwitterException("Twitter authorisation was cancelled."));
            return;
        }
        String token = data.getStringExtra("token");
        String secret = data.getStringExtra("secret");
        if (token == null || token.length() == 0 || secret == null || secret.length() == 0) {
            callback.failure(new TwitterException("Twitter authorisation returned no token."));
            return;
        }
        // Also records the account through FirebaseAuth, a step Twitter Kit's client never takes.
        FirebaseAuth.rememberProviderAccount(token, data.getStringExtra("email"),
                data.getStringExtra("displayName"));
        callback.success(new Result<TwitterSession>(new TwitterSession(new TwitterAuthToken(token, secret),
                data.getStringExtra("email"))));
    }

    /** Answered later on the main thread, like a network call. */
    public void requestEmail(final TwitterSession session, final Callback<String> callback) {
        // The address comes from the session rather than from Twitter's account API, which Twitter
        // Kit asks.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String email = session == null ? null : session.email();
                if (email == null || email.length() == 0) {
                    callback.failure(new TwitterException("The Twitter account shared no e-mail address."));
                } else {
                    callback.success(new Result<String>(email));
                }
            }
        });
    }
}
