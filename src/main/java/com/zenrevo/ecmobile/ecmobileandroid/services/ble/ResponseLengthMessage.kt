/*
 * Log message for a Modbus response whose byte length differs from what was expected.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.AddressInterval
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.ModbusFunctionCode

class ResponseLengthMessage(
    private val response: ByteArray,
    private val expectedLength: Int,
    private val interval: AddressInterval,
    private val functionCode: Int
) : LogHelper.LazyMessage {

    /**
     * The actual and expected lengths come first, then the interval's quantity and the function
     * code name, for example got 5, expected 7.
     */
    override fun msg(): String = BLEValueProvider.format(
        "Unexpected length of the response; got %d, expected %d (for quantity %d, function code %s)",
        response.size, expectedLength, interval.quantity, ModbusFunctionCode.toString(functionCode)
    )
}
