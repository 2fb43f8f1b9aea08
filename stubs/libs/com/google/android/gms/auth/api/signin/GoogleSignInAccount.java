// Stand-in for a signed-in Google account (sign-in service, not rebuilt).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    /** null when the result carried none. */
    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
