// Stand-in for the Twitter Kit configuration (sign-in service, not rebuilt).
package com.twitter.sdk.android.core;

import android.content.Context;

public final class TwitterConfig {
    private final Context context;
    private final TwitterAuthConfig authConfig;
    private final DefaultLogger logger;
    private final boolean debug;

    private TwitterConfig(Context context, TwitterAuthConfig authConfig, DefaultLogger logger, boolean debug) {
        this.context = context;
        this.authConfig = authConfig;
        this.logger = logger;
        this.debug = debug;
    }

    public static class Builder {
        private final Context context;
        private TwitterAuthConfig authConfig;
        private DefaultLogger logger;
        private boolean debug;

        /**
         * A null context is accepted here, while Twitter Kit's Builder rejects it with
         * IllegalArgumentException.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder logger(DefaultLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, authConfig, logger, debug);
        }
    }
}
