/*
 * Maps Modbus exception code numbers to Int constants, with a membership check and display names.
 * isValid and toString switch over the same ten constants, so a code added to one switch belongs
 * in the other too. toString falls back to a hex label for any other value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class ModbusExceptionCode {
    /**
     * SOURCE retention means the compiler discards this annotation, so it cannot be read by
     * reflection at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class En

    companion object {
        const val ILLEGAL_FUNCTION = 0x01
        const val ILLEGAL_DATA_ADDRESS = 0x02
        const val ILLEGAL_DATA_VALUE = 0x03
        const val SLAVE_DEVICE_FAILURE = 0x04
        const val ACKNOWLEDGE = 0x05
        const val SLAVE_DEVICE_BUSY = 0x06
        const val NEGATIVE_ACKNOWLEDGE = 0x07
        const val MEMORY_PARITY_ERROR = 0x08
        /**
         * No constant is defined for 0x09, so isValid(9) is false.
         */
        const val GATEWAY_PATH_UNAVAILABLE = 0x0A
        const val GATEWAY_TARGET_DEVICE_FAILED_TO_RESPOND = 0x0B

        fun isValid(code: Int): Boolean = when (code) {
            ILLEGAL_FUNCTION,
            ILLEGAL_DATA_ADDRESS,
            ILLEGAL_DATA_VALUE,
            SLAVE_DEVICE_FAILURE,
            ACKNOWLEDGE,
            SLAVE_DEVICE_BUSY,
            NEGATIVE_ACKNOWLEDGE,
            MEMORY_PARITY_ERROR,
            GATEWAY_PATH_UNAVAILABLE,
            GATEWAY_TARGET_DEVICE_FAILED_TO_RESPOND -> true
            else -> false
        }

        fun toString(code: Int): String = when (code) {
            ILLEGAL_FUNCTION -> "ILLEGAL FUNCTION"
            ILLEGAL_DATA_ADDRESS -> "ILLEGAL DATA ADDRESS"
            ILLEGAL_DATA_VALUE -> "ILLEGAL DATA VALUE"
            SLAVE_DEVICE_FAILURE -> "SLAVE DEVICE FAILURE"
            ACKNOWLEDGE -> "ACKNOWLEDGE"
            SLAVE_DEVICE_BUSY -> "SLAVE DEVICE BUSY"
            NEGATIVE_ACKNOWLEDGE -> "NEGATIVE ACKNOWLEDGE"
            MEMORY_PARITY_ERROR -> "MEMORY PARITY ERROR"
            GATEWAY_PATH_UNAVAILABLE -> "GATEWAY PATH UNAVAILABLE"
            GATEWAY_TARGET_DEVICE_FAILED_TO_RESPOND -> "GATEWAY TARGET DEVICE FAILED TO RESPOND"
            else -> String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, "<Unknown ModbusExceptionCode #0x%02X>", code)
        }
    }
}
