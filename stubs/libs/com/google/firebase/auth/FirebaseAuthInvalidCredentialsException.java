// Stand-in for the Firebase Authentication invalid-credentials error (sign-in service, not
// rebuilt): wrong password, malformed e-mail address, or a provider credential without a token.
package com.google.firebase.auth;

/**
 * Extends Exception here, not FirebaseAuthException.
 */
public class FirebaseAuthInvalidCredentialsException extends Exception {
    FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
