// Stand-in for Firebase Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging), which
// is not served here. getToken() answers at once with a registration token made up for this process
// ("local-" + a random UUID) in place of the one Firebase's servers would issue.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = "local-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    @NonNull
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Never fails, unlike Firebase's token task, which can.
     */
    @NonNull
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
