// Stand-in for the Twitter Kit auth config (sign-in service, not rebuilt): consumer key and secret.
package e.c.a.a.a;

public final class r {
    private final String consumerKey;
    private final String consumerSecret;

    public r(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
