// Stand-in for the Twitter Kit TwitterAuthClient (sign-in service, not rebuilt): opens the
// provider's authorise screen with request code 140 and reads its result Intent (extras "token",
// "secret" and optionally "email", "displayName").
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import e.c.a.a.a.c_2;
import e.c.a.a.a.l_2;
import e.c.a.a.a.t;
import e.c.a.a.a.x;
import e.c.a.a.a.z;

public class TwitterAuthClient {
    static final int REQUEST_CODE = 140;

    private c_2<z> pendingAuthorize;

    /** authorize: the result comes back through the activity's onActivityResult. */
    public void a(Activity activity, c_2<z> callback) {
        pendingAuthorize = callback;
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.AUTHORIZE"), REQUEST_CODE);
    }

    /** onActivityResult: completes the authorize call in progress. */
    public void a(int requestCode, int resultCode, Intent data) {
        c_2<z> callback = pendingAuthorize;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pendingAuthorize = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.a(new x("Twitter authorisation was cancelled."));
            return;
        }
        String token = data.getStringExtra("token");
        String secret = data.getStringExtra("secret");
        if (token == null || token.length() == 0 || secret == null || secret.length() == 0) {
            callback.a(new x("Twitter authorisation returned no token."));
            return;
        }
        FirebaseAuth.rememberProviderAccount(token, data.getStringExtra("email"),
                data.getStringExtra("displayName"));
        callback.a(new l_2<z>(new z(new t(token, secret), data.getStringExtra("email"))));
    }

    /** requestEmail: answered later on the main thread, like a network call. */
    public void a(final z session, final c_2<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String email = session == null ? null : session.email();
                if (email == null || email.length() == 0) {
                    callback.a(new x("The Twitter account shared no e-mail address."));
                } else {
                    callback.a(new l_2<String>(email));
                }
            }
        });
    }
}
