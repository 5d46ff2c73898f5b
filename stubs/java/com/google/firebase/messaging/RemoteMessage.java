// Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase:firebase-messaging), which is
// not served here. Like the real class it wraps the Bundle of a received push; no member of it is
// read by the app yet.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
