// Stand-in for the Facebook login callback (sign-in service, not rebuilt).
package com.facebook;

public interface g_2<T> {
    /** Success */
    void a(T result);

    /** Cancelled */
    void a();

    /** Error */
    void a(i_2 error);
}
