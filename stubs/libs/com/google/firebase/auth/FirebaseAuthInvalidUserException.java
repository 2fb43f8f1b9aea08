// Stand-in for the Firebase Authentication invalid-user error (sign-in service, not rebuilt):
// no account exists for the e-mail address.
package com.google.firebase.auth;

/**
 * Extends Exception here, not FirebaseAuthException.
 */
public class FirebaseAuthInvalidUserException extends Exception {
    FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
