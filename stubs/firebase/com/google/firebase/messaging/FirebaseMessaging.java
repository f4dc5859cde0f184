// Stand-in for Firebase Cloud Messaging, written for this project (not the real library).
// One instance per process; getToken() returns a completed Task holding a token made on this
// device: a random URL-safe value, made once per instance and kept.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token;

    private FirebaseMessaging() {
        byte[] bytes = new byte[30];
        new SecureRandom().nextBytes(bytes);
        token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
