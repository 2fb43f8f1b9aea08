// Stand-in for the Firebase Authentication weak-password error (sign-in service, not rebuilt):
// a new account's password is shorter than 6 characters. It is a kind of invalid credential.
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {
    FirebaseAuthWeakPasswordException(String message) {
        super(message);
    }
}
