// Stand-in for Firebase Authentication (sign-in service, not rebuilt): e-mail accounts in memory,
// one process-wide instance, results handed back as finished tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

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
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * Needs no initialised FirebaseApp, while Firebase's getInstance throws IllegalStateException
     * without one.
     */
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
        // Firebase's public signOut has no counterpart here, so this hook and resetForTests are
        // the only ways to sign out.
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

    /** null when signed out. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** On success the new user is signed in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!isWellFormed(email)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The e-mail address is malformed."));
        }
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("The password must have at least "
                    + MIN_PASSWORD_LENGTH + " characters."));
        }
        String key = key(email);
        if (passwords.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("The e-mail address is already used by another account."));
        }
        passwords.put(key, password);
        addresses.put(key, email.trim());
        return signedIn(new FirebaseUser(email.trim(), ""));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!isWellFormed(email)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The e-mail address is malformed."));
        }
        String key = key(email);
        String stored = passwords.get(key);
        if (stored == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("No account exists for this e-mail address."));
        }
        if (!stored.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is wrong."));
        }
        return signedIn(new FirebaseUser(addresses.get(key), ""));
    }

    /** Any credential whose token is present is accepted. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || !credential.hasToken()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The " + (credential == null ? "" : credential.provider + " ")
                    + "credential carries no token."));
        }
        // The user is the account the provider issued the token for, as far as it told.
        String[] account = providerAccounts.get(credential.token);
        return signedIn(account == null ? new FirebaseUser("", "") : new FirebaseUser(account[0], account[1]));
    }

    /** Only known addresses succeed; no mail is sent. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!isWellFormed(email)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The e-mail address is malformed."));
        }
        if (!passwords.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("No account exists for this e-mail address."));
        }
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    private static boolean isWellFormed(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }
}
