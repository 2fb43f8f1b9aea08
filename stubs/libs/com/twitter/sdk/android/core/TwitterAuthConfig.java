// Stand-in for the Twitter Kit auth config (sign-in service, not rebuilt): consumer key and secret.
package com.twitter.sdk.android.core;

public final class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    /**
     * Null key or secret is accepted here; Twitter Kit throws IllegalArgumentException for either.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
