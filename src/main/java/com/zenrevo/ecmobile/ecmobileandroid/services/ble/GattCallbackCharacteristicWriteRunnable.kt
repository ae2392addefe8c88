package com.zenrevo.ecmobile.ecmobileandroid.services.ble

class GattCallbackCharacteristicWriteRunnable(private val service: BLEService) : Runnable {

    /**
     * Always starts the OTA sequence from message index 0.
     */
    override fun run() {
        //-- Proceed with the first OTA message.
        service.sendOTAMessage(0)
    }
}
