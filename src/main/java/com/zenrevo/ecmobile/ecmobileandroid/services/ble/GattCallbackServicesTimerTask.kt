package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import java.util.TimerTask

/**
 * A TimerTask scheduled after the services have been discovered, which sets the MTU if needed.
 */
class GattCallbackServicesTimerTask(private val service: BLEService): TimerTask() {

    /**
     * Same call as GattCallbackServicesRunnable, but run on the Timer's thread.
     */
    override fun run() {
        //-- Proceed
        service.setMtuIfNeeded()
    }
}
