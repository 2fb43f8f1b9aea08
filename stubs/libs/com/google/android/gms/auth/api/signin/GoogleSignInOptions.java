// Stand-in for Google Sign-In options (sign-in service, not rebuilt): what the sign-in request
// asks for (an ID token for a server client id, the e-mail address).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    /** The default sign-in: nothing requested beyond the basic profile. */
    public static final GoogleSignInOptions p = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean requestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        this.serverClientId = serverClientId;
        this.requestEmail = requestEmail;
    }

    /** Builder starting from existing options. */
    public static final class a_2 {
        private String serverClientId;
        private boolean requestEmail;

        public a_2(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            requestEmail = options.requestEmail;
        }

        /** requestIdToken */
        public a_2 a(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** requestEmail */
        public a_2 b() {
            requestEmail = true;
            return this;
        }

        /** build */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(serverClientId, requestEmail);
        }
    }
}
