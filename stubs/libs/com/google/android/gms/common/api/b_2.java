// Stand-in for the Play services API error (sign-in service, not rebuilt): a Google sign-in
// that did not produce an account.
package com.google.android.gms.common.api;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
