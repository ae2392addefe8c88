package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention.SOURCE

/**
 * The representation of a result from a [BLETransmitter.send] call.
 *
 * @property error the error type if the [BLERequest] was not successful ([NO_ERROR] if it was);
 * see [ErrorEn].
 * @property transmission the transmission for which this result was computed.
 * @property response the response from the device, or null.
 */
class BLETxResult(
    @BLETxResult.ErrorEn val error: Int,
    val transmission: BLERequest, val response: Any?
) {
    // Companion object
    // ----------------------------------------------------------------------------------------
    companion object {
        /**
         * NO_ERROR is the only success code; every other value means the request did not succeed.
         */
        const val NO_ERROR = 0                   // No errors occurred: successful transmission.
        const val ERROR_CANCELED = 1             // Transmission cancelled.
        const val ERROR_TIMEOUT = 2              // The transmission has timed-out.
        const val ERROR_NOT_BONDED = 3           // The device is not bonded.
        const val ERROR_NO_CONNECTION = 4        // A BLE link does not exists.
        const val ERROR_INVALID_RESPONSE = 5     // The response is not valid.
        /**
         * ERROR_UNKNOWN is the only negative code, outside the 0..5 range of the others.
         */
        const val ERROR_UNKNOWN = -1             // Unknown error cause.
    }

    /**
     * Helper annotation to indicate the type of errors that can occur during a BLE transaction,
     * as stored by a [BLETxResult] after a [BLETransmitter.send] call.
     */
    @Retention(SOURCE)
    @IntDef(
        NO_ERROR,
        ERROR_CANCELED, ERROR_TIMEOUT, ERROR_NOT_BONDED, ERROR_NO_CONNECTION,
        ERROR_INVALID_RESPONSE, ERROR_UNKNOWN
    )
    /**
     * With SOURCE retention nothing is enforced at runtime, so any Int can still reach error.
     */
    annotation class ErrorEn
}
