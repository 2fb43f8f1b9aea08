// Stand-in for the Firebase Authentication Twitter credential factory (sign-in service, not rebuilt).
package com.google.firebase.auth;

public final class TwitterAuthProvider {
    private TwitterAuthProvider() {
    }

    /** Credential from a Twitter token and its secret; both must be present. */
    public static AuthCredential getCredential(String token, String secret) {
        return new AuthCredential("twitter.com", token, secret, true);
    }
}
