// Stand-in for the Google Sign-In client (sign-in service, not rebuilt): gives the Intent that
// opens the provider's sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.putExtra("serverClientId", options.serverClientId);
        intent.putExtra("requestEmail", options.requestEmail);
        return intent;
    }
}
