// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not served
// here and needs a Firebase app that Robolectric doesn't start. Only the members the app calls;
// there are no crash reports to tag, so custom keys are dropped.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
    }
}
