// Stand-in for the Facebook SDK set-up (sign-in service, not rebuilt): remembers the app id and
// the application context it was initialised with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void setApplicationId(String appId) {
        applicationId = appId;
    }

    /**
     * Only keeps the context here, while the Facebook SDK does its whole set-up in this call.
     */
    public static void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }
}
