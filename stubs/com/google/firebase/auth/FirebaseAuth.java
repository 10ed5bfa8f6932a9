// Stand-in for the sign-in service, which can't be reached here: e-mail accounts kept in memory
// for the life of the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Accounts by e-mail. */
    private static final Map<String, FirebaseUser> ACCOUNTS = new HashMap<>();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Makes the account and signs it in. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email.isEmpty() || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("E-mail and password are required."));
        }
        // The service fails a taken e-mail with FirebaseAuthUserCollisionException; this stub
        // gives IllegalStateException in a task that is already complete.
        if (ACCOUNTS.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("This e-mail is already in use."));
        }
        // The service gives FirebaseAuthWeakPasswordException here; this stub gives
        // IllegalArgumentException.
        if (password.length() < 6) {
            return Tasks.forException(new IllegalArgumentException(
                    "The password must be at least 6 characters long."));
        }
        FirebaseUser user = new FirebaseUser(email, password);
        ACCOUNTS.put(email, user);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = ACCOUNTS.get(email);
        if (user == null) {
            return Tasks.forException(new IllegalArgumentException("There is no account for this e-mail."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new IllegalArgumentException("The password is wrong."));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        currentUser = null;
    }
}
