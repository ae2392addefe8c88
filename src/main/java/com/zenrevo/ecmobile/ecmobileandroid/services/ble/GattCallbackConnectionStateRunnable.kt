/*
 * Reconnection step that asks the service to connect GATT again, passing true.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

class GattCallbackConnectionStateRunnable(private val service: BLEService) : Runnable {

    override fun run() {
        //-- Try to reconnect again.
        service.connectGatt(true)
    }
}
