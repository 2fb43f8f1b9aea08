// Stand-in for the Firebase Authentication sign-in result (sign-in service, not rebuilt).
package com.google.firebase.auth;

public final class e_2 {
    private final s user;

    e_2(s user) {
        this.user = user;
    }
}
