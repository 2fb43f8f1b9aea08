// Stand-in for the Twitter Kit auth token (sign-in service, not rebuilt): token and secret.
package e.c.a.a.a;

public final class t {
    /** The token. */
    public final String c;
    /** The token secret. */
    public final String d;

    public t(String token, String secret) {
        this.c = token;
        this.d = secret;
    }
}
