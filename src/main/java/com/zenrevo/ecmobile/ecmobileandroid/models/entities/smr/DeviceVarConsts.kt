package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Device register defaults used by SMRDevice.
 */
object DeviceVarConsts {
    /**
     * Identify_Device value a simulated (debug) device reports when it is off.
     */
    const val DFLT_DEBUG_DATA_TYPE_VALUE = 0
}
