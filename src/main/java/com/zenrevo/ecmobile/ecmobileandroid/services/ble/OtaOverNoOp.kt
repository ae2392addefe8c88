package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.FutureValue

/**
 * A [FutureValue.OnOver] which do nothing.
 * This is used along [BLETransmitter.send] when the result is not needed.
 */
class OtaOverNoOp : FutureValue.OnOver<BLETxResult> {

    /**
     * Ignores the status and the result, whatever error they carry.
     */
    override fun call(status: Int, result: BLETxResult?) = Unit
}
