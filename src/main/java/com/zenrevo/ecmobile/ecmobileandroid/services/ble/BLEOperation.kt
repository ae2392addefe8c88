package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention.SOURCE

/**
 * The kind of operation required to the BLE device.
 */
object BLEOperation {

    /** A special value used to mean that no operation has been selected. */
    const val NONE = -1

    /** The Kind of operations for BLE devices. */
    @Retention(SOURCE)
    @IntDef(
        READ_RSSI,
        REQUEST_MTU,
        DISCOVER_SERVICES,
        READ_CHARACTERISTIC,
        WRITE_CHARACTERISTIC,
        READ_DESCRIPTOR,
        WRITE_DESCRIPTOR
    )
    /**
     * NONE is left out of this set, so a NONE argument to a parameter annotated with En gets a
     * lint warning. With SOURCE retention the check happens only at build time.
     */
    annotation class En

    /** Kind of operation: read the RSSI. */
    const val READ_RSSI = 0

    /** Kind of operation: request the MTU. */
    const val REQUEST_MTU = 1

    /** Kind of operation: discover the services. */
    const val DISCOVER_SERVICES = 2

    /** Kind of operation: read a characteristic. */
    const val READ_CHARACTERISTIC = 3

    /** Kind of operation: write a characteristic. */
    const val WRITE_CHARACTERISTIC = 4

    /** Kind of operation: read a descriptor. */
    const val READ_DESCRIPTOR = 5

    /** Kind of operation: write a descriptor. */
    const val WRITE_DESCRIPTOR = 6

    /** @return a [String] representation of the given operation [op]. */
    fun toString(@BLEOperation.En op: Int): String {
        var s: String
        // Values outside -1..6 fall to the else branch, so a string is always returned and nothing
        // throws. For example, 7 gives a text ending in "#7>".
        when (op) {
            NONE -> s = "NONE"
            READ_RSSI -> s = "READ_RSSI"
            REQUEST_MTU -> s = "REQUEST_MTU"
            DISCOVER_SERVICES -> s = "DISCOVER_SERVICES"
            READ_CHARACTERISTIC -> s = "READ_CHARACTERISTIC"
            WRITE_CHARACTERISTIC -> s = "WRITE_CHARACTERISTIC"
            READ_DESCRIPTOR -> s = "READ_DESCRIPTOR"
            WRITE_DESCRIPTOR -> s = "WRITE_DESCRIPTOR"
            else -> s = "<Unknow BLEOperation #$op>"
        }
        return s
    }
}
