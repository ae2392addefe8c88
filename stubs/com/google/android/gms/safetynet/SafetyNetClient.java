/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNetClient (play-services-safetynet), which
 * Maven Central does not serve. There is no attestation service here: attest gives a task that has
 * failed with an ApiException (API_NOT_CONNECTED), which the caller's failure listener receives.
 */
package com.google.android.gms.safetynet;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SafetyNetClient {

    SafetyNetClient() {
    }

    @NonNull
    public Task<SafetyNetApi.AttestationResponse> attest(@NonNull byte[] nonce, @NonNull String apiKey) {
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.API_NOT_CONNECTED, "SafetyNet attestation is not available")));
    }
}
