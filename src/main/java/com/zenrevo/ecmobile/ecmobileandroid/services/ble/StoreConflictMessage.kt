/*
 * Log message for two store entries that hold conflicting values for the same register.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper

class StoreConflictMessage(
    private val lastData: BLEValueProvider.StoreData?,
    private val data: BLEValueProvider.StoreData,
    private val regType: Int
) : LogHelper.LazyMessage {

    /**
     * lastData must be non-null by the time msg() runs, or the !! throws.
     */
    override fun msg(): String = BLEValueProvider.format(
        "Cannot store VARIABLES because of conflicting VALUES for the same register; "
                + "detected while merging %s with %s (regType %d)",
        lastData!!.interval, data.interval, regType
    )
}
