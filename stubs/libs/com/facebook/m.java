// Stand-in for the Facebook SDK set-up (sign-in service, not rebuilt): remembers the app id and
// the application context it was initialised with.
package com.facebook;

import android.content.Context;

public final class m {
    private static volatile String applicationId;
    private static volatile Context applicationContext;

    private m() {
    }

    /** setApplicationId */
    public static void a(String appId) {
        applicationId = appId;
    }

    /** sdkInitialize */
    public static void c(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }
}
