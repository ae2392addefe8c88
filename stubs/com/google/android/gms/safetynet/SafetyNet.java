/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNet (play-services-safetynet), which Maven
 * Central does not serve at any version. Gives the stand-in client.
 */
package com.google.android.gms.safetynet;

import android.app.Activity;

import androidx.annotation.NonNull;

public final class SafetyNet {
    private SafetyNet() {
    }

    @NonNull
    public static SafetyNetClient getClient(@NonNull Activity activity) {
        return new SafetyNetClient();
    }
}
