// Stand-in for the Facebook SDK error (sign-in service, not rebuilt).
package com.facebook;

public class i_2 extends RuntimeException {
    public i_2(String message) {
        super(message);
    }
}
