/*
 * Log message naming an address interval and register type that could not be fetched.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.AddressInterval
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RegType

class IntervalScheduleMessage(
    private val interval: AddressInterval,
    private val regType: Int
) : LogHelper.LazyMessage {

    /**
     * The text is built only when msg() is called, using the interval's toString and the name
     * RegType gives for regType.
     */
    override fun msg(): String = BLEValueProvider.format(
        "Invalid address to fetch value from: %s, for reg_type %s",
        interval.toString(), RegType.toString(regType)
    )
}
