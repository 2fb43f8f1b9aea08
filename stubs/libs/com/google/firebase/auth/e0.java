// Stand-in for the Firebase Authentication Twitter credential factory (sign-in service, not rebuilt).
package com.google.firebase.auth;

public final class e0 {
    private e0() {
    }

    /** Credential from a Twitter token and its secret; both must be present. */
    public static d_2 a(String token, String secret) {
        return new d_2("twitter.com", token, secret, true);
    }
}
