// Stand-in for a Firebase Authentication provider credential (sign-in service, not rebuilt):
// the provider's name and the token(s) it issued.
package com.google.firebase.auth;

public final class AuthCredential {
    final String provider;
    final String token;
    private final String secret;
    private final boolean needsSecret;

    AuthCredential(String provider, String token, String secret, boolean needsSecret) {
        this.provider = provider;
        this.token = token;
        this.secret = secret;
        this.needsSecret = needsSecret;
    }

    boolean hasToken() {
        return token != null && token.length() > 0
                && (!needsSecret || (secret != null && secret.length() > 0));
    }
}
