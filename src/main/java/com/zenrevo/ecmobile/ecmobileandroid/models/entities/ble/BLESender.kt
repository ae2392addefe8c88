/*
 * Implements IBLESender by forwarding every send, with its forceEnqueue flag, to a connection
 * service obtained from a Dagger component.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FutureValue
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLERequest
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLETxResult

class BLESender(
) : IBLESender {
    /**
     * Each BLESender builds a new component when it is constructed.
     */
    private val bleConnectionService =
        DaggerBLEComponent.create().getBleConnectionService()

    override fun send(tx: BLERequest, forceEnqueue: Boolean): FutureValue<BLETxResult> {
        return bleConnectionService.sendRequest(tx, forceEnqueue)
    }

}
