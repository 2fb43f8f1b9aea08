// Stand-in for the Twitter Kit session (sign-in service, not rebuilt): the auth token and, when
// the provider returned one, the user's e-mail address.
package e.c.a.a.a;

public final class z {
    private final t authToken;
    private final String email;

    public z(t authToken, String email) {
        this.authToken = authToken;
        this.email = email;
    }

    /** getAuthToken */
    public t a() {
        return authToken;
    }

    /** Used by TwitterAuthClient's e-mail request: the e-mail address, or null. */
    public String email() {
        return email;
    }
}
