// Replacement for Firebase Remote Config's settings (not served); the app calls build() also as a().
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }

        public FirebaseRemoteConfigSettings a() {
            return build();
        }
    }
}
