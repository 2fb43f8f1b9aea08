// Stand-in for the Facebook login result (sign-in service, not rebuilt).
package com.facebook.login;

import com.facebook.a_2;

public final class n {
    private final a_2 accessToken;

    n(a_2 accessToken) {
        this.accessToken = accessToken;
    }

    /** The access token of the login. */
    public a_2 a() {
        return accessToken;
    }
}
