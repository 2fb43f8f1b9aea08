// Stand-in for the Twitter Kit entry point (sign-in service, not rebuilt): remembers the
// configuration it was initialised with.
package com.twitter.sdk.android.core;

public final class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    /**
     * Only stores the configuration, unlike Twitter Kit, which also creates the Twitter instance
     * handed out by getInstance.
     */
    public static void initialize(TwitterConfig configuration) {
        config = configuration;
    }
}
