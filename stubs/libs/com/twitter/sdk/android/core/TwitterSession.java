// Stand-in for the Twitter Kit session (sign-in service, not rebuilt): the auth token and, when
// the provider returned one, the user's e-mail address.
package com.twitter.sdk.android.core;

public final class TwitterSession {
    private final TwitterAuthToken authToken;
    private final String email;

    /**
     * Carries an e-mail address, which Twitter Kit's session lacks; the library's session holds a
     * user id and user name instead.
     */
    public TwitterSession(TwitterAuthToken authToken, String email) {
        this.authToken = authToken;
        this.email = email;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    /** Used by TwitterAuthClient's e-mail request: the e-mail address, or null. */
    public String email() {
        return email;
    }
}
