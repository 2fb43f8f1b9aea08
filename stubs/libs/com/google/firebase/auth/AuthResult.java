// Stand-in for the Firebase Authentication sign-in result (sign-in service, not rebuilt).
package com.google.firebase.auth;

/**
 * Has no getUser, unlike Firebase's AuthResult.
 */
public final class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
