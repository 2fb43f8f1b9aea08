// Stand-in for the Facebook CallbackManager (sign-in service, not rebuilt): hands an activity
// result to whatever registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {
    /** Receives the result of the activity started with the registered request code. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

    private CallbackManager() {
    }

    /** Used by LoginManager to receive the result of its login screen. */
    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** Results for request codes nobody registered are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler != null) {
            handler.onResult(resultCode, data);
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
