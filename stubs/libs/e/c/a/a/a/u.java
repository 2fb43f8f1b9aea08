// Stand-in for the Twitter Kit configuration (sign-in service, not rebuilt).
package e.c.a.a.a;

import android.content.Context;

public final class u {
    private final Context context;
    private final r authConfig;
    private final d_2 logger;
    private final boolean debug;

    private u(Context context, r authConfig, d_2 logger, boolean debug) {
        this.context = context;
        this.authConfig = authConfig;
        this.logger = logger;
        this.debug = debug;
    }

    /** Builder */
    public static class b_2 {
        private final Context context;
        private r authConfig;
        private d_2 logger;
        private boolean debug;

        public b_2(Context context) {
            this.context = context;
        }

        /** twitterAuthConfig */
        public b_2 a(r authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        /** logger */
        public b_2 a(d_2 logger) {
            this.logger = logger;
            return this;
        }

        /** debug */
        public b_2 a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** build */
        public u a() {
            return new u(context, authConfig, logger, debug);
        }
    }
}
