// Stand-in for the Firebase Authentication Facebook credential factory (sign-in service, not rebuilt).
package com.google.firebase.auth;

public final class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    /** Credential from a Facebook access token. */
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken, null, false);
    }
}
