// Stand-in for an account of the sign-in service, which can't be reached here: kept in memory.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {

    private final String uid = UUID.randomUUID().toString();
    private final String email;
    final String password;
    /** Empty until the profile gets a name. */
    private String displayName = "";

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** No verification mail can be sent or followed here, so the e-mail stays unverified. */
    public boolean isEmailVerified() {
        return false;
    }

    /** Records the request in the log; nothing is mailed. */
    public Task<Void> sendEmailVerification() {
        Log.i("FirebaseUser", "Verification e-mail requested for " + email + "; none is sent here.");
        return Tasks.forResult(null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.displayName;
        return Tasks.forResult(null);
    }
}
