// Stand-in for the Facebook LoginManager (sign-in service, not rebuilt): opens the provider's
// login screen and turns its result Intent (extra "access_token", optionally "email" and
// "displayName") into the callback's success, cancel or error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.e_2;
import com.facebook.g_2;
import com.facebook.i_2;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    /** getInstance */
    public static LoginManager a() {
        return INSTANCE;
    }

    /** registerCallback */
    public void a(e_2 callbackManager, final g_2<n> callback) {
        callbackManager.register(REQUEST_CODE, new e_2.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (data == null || resultCode == Activity.RESULT_CANCELED) {
                    callback.a();
                    return;
                }
                String token = data.getStringExtra("access_token");
                if (resultCode == Activity.RESULT_OK && token != null && token.length() > 0) {
                    FirebaseAuth.rememberProviderAccount(token, data.getStringExtra("email"),
                            data.getStringExtra("displayName"));
                    callback.a(new n(new a_2(token)));
                } else {
                    callback.a(new i_2("Facebook login returned no access token."));
                }
            }
        });
    }

    /** logInWithReadPermissions: the result comes back through the activity's onActivityResult. */
    public void b(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.sdk.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
