// Stand-in for the Facebook LoginManager (sign-in service, not rebuilt): opens the provider's
// login screen and turns its result Intent (extra "access_token", optionally "email" and
// "displayName") into the callback's success, cancel or error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (data == null || resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String token = data.getStringExtra("access_token");
                if (resultCode == Activity.RESULT_OK && token != null && token.length() > 0) {
                    // Unlike the Facebook SDK, which has no tie to Firebase, this stub also passes
                    // the token, e-mail and display name to FirebaseAuth.rememberProviderAccount
                    // before reporting success.
                    FirebaseAuth.rememberProviderAccount(token, data.getStringExtra("email"),
                            data.getStringExtra("displayName"));
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                } else {
                    callback.onError(new FacebookException("Facebook login returned no access token."));
                }
            }
        });
    }

    /** The result comes back through the activity's onActivityResult. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.sdk.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
