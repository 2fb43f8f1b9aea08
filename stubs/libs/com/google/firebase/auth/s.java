// Stand-in for the Firebase Authentication user (sign-in service, not rebuilt).
package com.google.firebase.auth;

public final class s {
    private final String email;
    private final String displayName;

    s(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    /** The user's e-mail address; "" when the sign-in provided none. */
    public String G() {
        return email;
    }

    /** The user's display name; "" when the sign-in provided none. */
    public String F() {
        return displayName;
    }
}
