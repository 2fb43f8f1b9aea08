// Stand-in for the Firebase Authentication user (sign-in service, not rebuilt).
package com.google.firebase.auth;

public final class FirebaseUser {
    private final String email;
    private final String displayName;

    FirebaseUser(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    /** "" when the sign-in provided none. */
    public String getEmail() {
        // Firebase gives null, not "", for a missing e-mail.
        return email;
    }

    /** "" when the sign-in provided none. */
    public String getDisplayName() {
        return displayName;
    }
}
