/*
 * Stand-in for Firebase Auth's FirebaseAuth (a sign-in service not served here): signs in the
 * user of a phone credential whose code PhoneAuthProvider sent, and keeps that user until sign-out.
 * Its tasks are the real play-services-tasks ones.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<FirebaseUser> signInWithCredential(PhoneAuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.verifiedNumber(credential);
        if (phoneNumber == null)
            return Tasks.forException(new FirebaseException("The SMS verification code is invalid."));
        currentUser = new FirebaseUser(phoneNumber);
        return Tasks.forResult(currentUser);
    }

    public void signOut() {
        currentUser = null;
    }
}
