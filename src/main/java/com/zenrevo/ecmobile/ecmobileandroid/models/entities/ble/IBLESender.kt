/*
 * Sends a BLERequest and returns a FutureValue of BLETxResult; implementations receive the
 * forceEnqueue flag unchanged.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.FutureValue
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLERequest
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLETxResult

interface IBLESender {
    fun send(tx: BLERequest, forceEnqueue: Boolean): FutureValue<BLETxResult>
}
