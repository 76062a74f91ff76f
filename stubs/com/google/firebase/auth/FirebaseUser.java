/*
 * Stand-in for Firebase Auth's FirebaseUser (a sign-in service not served here): the user a
 * verified phone number signed in.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
