package com.zenrevo.ecmobile.ecmobileandroid.services.ble

/**
 * Runs after the services have been discovered and sets the MTU if needed.
 */
class GattCallbackServicesRunnable(private val service: BLEService): Runnable {

    /**
     * Same call as GattCallbackServicesTimerTask; only how it is scheduled differs.
     */
    override fun run() {
        //-- Proceed
        service.setMtuIfNeeded()
    }
}
