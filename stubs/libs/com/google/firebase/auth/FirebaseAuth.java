// Stand-in for Firebase Authentication (sign-in service, not rebuilt): e-mail accounts in memory,
// one process-wide instance, results handed back as finished tasks (e.a.b.a.g.g_2).
package com.google.firebase.auth;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import e.a.b.a.g.g_2;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MIN_PASSWORD_LENGTH = 6;

    /** e-mail (lower case) -> password */
    private final Map<String, String> passwords = new HashMap<String, String>();
    /** e-mail (lower case) -> e-mail as registered */
    private final Map<String, String> addresses = new HashMap<String, String>();
    /** What the providers know of the tokens they issued: token -> {e-mail, display name}. */
    private static final Map<String, String[]> providerAccounts = new HashMap<String, String[]>();
    private s currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** For tests: forgets every account and signs out. */
    public static void resetForTests() {
        synchronized (INSTANCE) {
            INSTANCE.passwords.clear();
            INSTANCE.addresses.clear();
            INSTANCE.currentUser = null;
            providerAccounts.clear();
        }
    }

    /** For tests: signs the current user out; the accounts stay. */
    public static void signOutForTests() {
        synchronized (INSTANCE) {
            INSTANCE.currentUser = null;
        }
    }

    /** Used by the provider stand-ins: the account (values may be null) a token they handed out belongs to. */
    public static void rememberProviderAccount(String token, String email, String displayName) {
        synchronized (INSTANCE) {
            providerAccounts.put(token, new String[]{email == null ? "" : email,
                    displayName == null ? "" : displayName});
        }
    }

    /** The signed-in user, or null when signed out. */
    public synchronized s a() {
        return currentUser;
    }

    /** createUserWithEmailAndPassword: on success the new user is signed in. */
    public synchronized g_2<e_2> a(String email, String password) {
        if (!isWellFormed(email)) {
            return g_2.forException(new m("The e-mail address is malformed."));
        }
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return g_2.forException(new r("The password must have at least "
                    + MIN_PASSWORD_LENGTH + " characters."));
        }
        String key = key(email);
        if (passwords.containsKey(key)) {
            return g_2.forException(new q("The e-mail address is already used by another account."));
        }
        passwords.put(key, password);
        addresses.put(key, email.trim());
        return signedIn(new s(email.trim(), ""));
    }

    /** signInWithEmailAndPassword */
    public synchronized g_2<e_2> b(String email, String password) {
        if (!isWellFormed(email)) {
            return g_2.forException(new m("The e-mail address is malformed."));
        }
        String key = key(email);
        String stored = passwords.get(key);
        if (stored == null) {
            return g_2.forException(new n("No account exists for this e-mail address."));
        }
        if (!stored.equals(password)) {
            return g_2.forException(new m("The password is wrong."));
        }
        return signedIn(new s(addresses.get(key), ""));
    }

    /** signInWithCredential: any credential whose token is present is accepted. */
    public synchronized g_2<e_2> a(d_2 credential) {
        if (credential == null || !credential.hasToken()) {
            return g_2.forException(new m("The " + (credential == null ? "" : credential.provider + " ")
                    + "credential carries no token."));
        }
        // The user is the account the provider issued the token for, as far as it told.
        String[] account = providerAccounts.get(credential.token);
        return signedIn(account == null ? new s("", "") : new s(account[0], account[1]));
    }

    /** sendPasswordResetEmail: only known addresses succeed; no mail is sent. */
    public synchronized g_2<Void> d(String email) {
        if (!isWellFormed(email)) {
            return g_2.forException(new m("The e-mail address is malformed."));
        }
        if (!passwords.containsKey(key(email))) {
            return g_2.forException(new n("No account exists for this e-mail address."));
        }
        return g_2.forResult(null);
    }

    private g_2<e_2> signedIn(s user) {
        currentUser = user;
        return g_2.forResult(new e_2(user));
    }

    private static boolean isWellFormed(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }
}
