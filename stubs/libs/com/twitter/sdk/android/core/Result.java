// Stand-in for the Twitter Kit result (sign-in service, not rebuilt): the value of a success.
package com.twitter.sdk.android.core;

public final class Result<T> {
    public final T data;

    /**
     * Holds only the data; Twitter Kit's Result also carries the HTTP response.
     */
    public Result(T data) {
        this.data = data;
    }
}
