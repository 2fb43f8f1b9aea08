// Stand-in for the Firebase Authentication Google credential factory (sign-in service, not rebuilt).
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** Credential from a Google ID token, or from the access token when there is no ID token. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Keeps only one token, while Firebase's credential carries both.
        String token = idToken != null && idToken.length() > 0 ? idToken : accessToken;
        return new AuthCredential("google.com", token, null, false);
    }
}
