/*
 * Stand-in for Firebase Auth's PhoneAuthProvider (a sign-in service not served here). It checks
 * that the number is "+" and digits, makes a six-digit code and "sends" it by writing it to the
 * log (tag PhoneAuthProvider), then reports onCodeSent on the main thread; signInWithCredential
 * accepts only the code sent for that verification id.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    /** The phone number and code of each verification id. */
    private static final Map<String, String[]> sent = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /** Sends a new code; the resending token asks for another one to the same number. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (phoneNumber == null || !phoneNumber.matches("\\+\\d{6,15}")) {
                callbacks.onVerificationFailed(new FirebaseException("The format of the phone number provided is incorrect."));
                return;
            }
            String code = String.format("%06d", random.nextInt(1000000));
            String verificationId = UUID.randomUUID().toString();
            sent.put(verificationId, new String[]{phoneNumber, code});
            Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": " + code);
            callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    /** The number the credential's code was sent to, or null when the code is not that one. */
    static String verifiedNumber(PhoneAuthCredential credential) {
        String[] sms = credential.verificationId == null ? null : sent.get(credential.verificationId);
        return sms != null && sms[1].equals(credential.getSmsCode()) ? sms[0] : null;
    }
}
