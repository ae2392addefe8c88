/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNetApi (play-services-safetynet), which Maven
 * Central does not serve: only the attestation response type, holding the JWS result.
 */
package com.google.android.gms.safetynet;

import androidx.annotation.Nullable;

public interface SafetyNetApi {

    class AttestationResponse {
        @Nullable
        private final String mJwsResult;

        public AttestationResponse(@Nullable String jwsResult) {
            mJwsResult = jwsResult;
        }

        /** The signed attestation (header.payload.signature, each Base64). */
        @Nullable
        public String getJwsResult() {
            return mJwsResult;
        }
    }
}
