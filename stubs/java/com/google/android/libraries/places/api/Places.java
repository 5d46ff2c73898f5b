// Stand-in for Google Places (com.google.android.libraries.places:places), which is not served here.
// Only the call the app makes; there is no Places client to set up.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
    }
}
