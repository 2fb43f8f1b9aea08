// Stand-in for the Twitter Kit error (sign-in service, not rebuilt).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
