/*
 * Stand-in for Firebase's FirebaseMessaging (a push service not served here): keeps the topics
 * this app subscribed to and logs each subscription (tag FirebaseMessaging).
 */
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = ConcurrentHashMap.newKeySet();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribed to " + topic);
    }
}
