// Stand-in for the Firebase Authentication Facebook credential factory (sign-in service, not rebuilt).
package com.google.firebase.auth;

public final class i_2 {
    private i_2() {
    }

    /** Credential from a Facebook access token. */
    public static d_2 a(String accessToken) {
        return new d_2("facebook.com", accessToken, null, false);
    }
}
