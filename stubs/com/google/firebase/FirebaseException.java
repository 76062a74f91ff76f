/*
 * Stand-in for Firebase's FirebaseException (Firebase is a sign-in and push service that is not
 * served here).
 */
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
