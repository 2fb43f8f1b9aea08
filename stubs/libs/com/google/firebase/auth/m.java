// Stand-in for the Firebase Authentication invalid-credentials error (sign-in service, not
// rebuilt): wrong password, malformed e-mail address, or a provider credential without a token.
package com.google.firebase.auth;

public class m extends Exception {
    m(String message) {
        super(message);
    }
}
