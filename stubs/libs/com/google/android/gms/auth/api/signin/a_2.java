// Stand-in for the Google Sign-In entry point (sign-in service, not rebuilt): makes the client
// and reads the signed-in account from the provider screen's result Intent
// (extras "idToken", "id", "email", "displayName").
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.b_2;
import com.google.firebase.auth.FirebaseAuth;

import e.a.b.a.g.g_2;

public final class a_2 {
    private a_2() {
    }

    /** getClient */
    public static c_2 a(Activity activity, GoogleSignInOptions options) {
        return new c_2(options);
    }

    /** getSignedInAccountFromIntent: fails with b_2 when there is no result or no ID token. */
    public static g_2<GoogleSignInAccount> a(Intent data) {
        if (data == null) {
            return g_2.forException(new b_2("Google sign-in returned no result."));
        }
        String idToken = data.getStringExtra("idToken");
        if (idToken == null || idToken.length() == 0) {
            return g_2.forException(new b_2("Google sign-in returned no ID token."));
        }
        FirebaseAuth.rememberProviderAccount(idToken, data.getStringExtra("email"),
                data.getStringExtra("displayName"));
        return g_2.forResult(new GoogleSignInAccount(data.getStringExtra("id"), idToken));
    }
}
