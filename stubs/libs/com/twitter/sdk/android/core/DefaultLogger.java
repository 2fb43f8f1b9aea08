// Stand-in for the Twitter Kit logger (sign-in service, not rebuilt): only holds its log level.
package com.twitter.sdk.android.core;

public final class DefaultLogger {
    private final int level;

    /**
     * Only the level is stored; Twitter Kit's DefaultLogger also writes messages at or above that
     * level to the Android log.
     */
    public DefaultLogger(int level) {
        this.level = level;
    }
}
