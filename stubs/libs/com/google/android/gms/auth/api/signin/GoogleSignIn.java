// Stand-in for the Google Sign-In entry point (sign-in service, not rebuilt): makes the client
// and reads the signed-in account from the provider screen's result Intent
// (extras "idToken", "id", "email", "displayName").
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /**
     * The activity is not used here; the Google library binds the client to it.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Fails with an ApiException when there is no result or no ID token. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED,
                    "Google sign-in returned no result.")));
        }
        String idToken = data.getStringExtra("idToken");
        if (idToken == null || idToken.length() == 0) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR,
                    "Google sign-in returned no ID token.")));
        }
        FirebaseAuth.rememberProviderAccount(idToken, data.getStringExtra("email"),
                data.getStringExtra("displayName"));
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("id"), idToken));
    }
}
