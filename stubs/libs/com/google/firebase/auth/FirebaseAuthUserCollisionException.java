// Stand-in for the Firebase Authentication user-collision error (sign-in service, not rebuilt):
// the e-mail address already belongs to an account.
package com.google.firebase.auth;

/**
 * Extends Exception here, not FirebaseAuthException.
 */
public class FirebaseAuthUserCollisionException extends Exception {
    FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
