/*
 * Describes a scanned Bluetooth LE device. The constructors store the name and address and derive
 * a shorter reconnect name. getAdvertisingInfo parses the raw advertising bytes into slaveId and a
 * MAC string, so it must run after advertising is set. Callers fill the version, battery, MTU and
 * RSSI fields directly.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper

open class BLEDevice {
    var name: String? = null
    var address: String? = null
    var nameForReconnect: String? = null
    var advertising: ByteArray? = null
    var macFromAdvertising: String? = null
    /**
     * Stays -1 until getAdvertisingInfo finds the three marker bytes.
     */
    var slaveId = -1
    private val START_ID_PER_OTA: Byte = 255.toByte()
    private val ABB_ID_MSB: Byte = 46
    private val ABB_ID_LSB: Byte = 8
    var rssi = 0
    var stackVersion: String? = null
    var stackOrApploaderVersionInDFUMode: String? = null
    var applicationVersion: String? = null
    var applicationVersionInDFUMode: String? = null
    var stackVersionThreeNumber: String? = null
    var applicationVersionThreeNumber: String? = null
    var serialNumber: String? = null
    var batteryLevel = 0
    var bluetoothMTU = 0
    var otaMechanismVersionInDFUMode: String? = null
    var bootloaderVersionInDFUMode: String? = null

    constructor() {}
    /**
     * A name containing the OTA marker and longer than seven characters loses its first seven
     * characters. Any other name longer than four loses its first four, so ABCD1234 becomes 1234.
     * Shorter or null names leave nameForReconnect null.
     */
    constructor(name: String?, address: String) {
        this.name = name
        this.address = address
        if (name != null && name.length > 4) {
            nameForReconnect = if (name.contains("ABB_OTA") && name.length > 7) {
                name.substring(7)
            } else {
                name.substring(4)
            }
        }
    }

    constructor(name: String?, address: String, advertising: ByteArray) {
        this.name = name
        this.address = address
        this.advertising = advertising
        if (name != null && name.length > 4) {
            nameForReconnect = if (name.contains("ABB_OTA") && name.length > 7) {
                name.substring(7)
            } else {
                name.substring(4)
            }
        }
    }

    /**
     * Returns true whenever advertising and name are both set, even if no marker is found.
     * Scanning continues after a match, so the last match in the bytes wins.
     */
    fun getAdvertisingInfo(): Boolean {
        if (advertising != null && name != null) {
            for (i in advertising!!.indices) {
                // Bytes up to i + 6 are read below
                if (i + 6 >= advertising!!.size) continue
                if (advertising!![i] == START_ID_PER_OTA) {
                    if (advertising!![i + 1] == ABB_ID_MSB) {
                        if (advertising!![i + 2] == ABB_ID_LSB) {
                            var slaveId8 = ConverterHelper.fromU8(advertising!![i + 3])
                            // Byte values 30 and 31 are raised by 256, so 30 gives slaveId 286;
                            // every other byte keeps its unsigned value from 0 to 255.
                            slaveId8 = if (slaveId8 == 30 || slaveId8 == 31) {
                                slaveId8 + 256
                            } else {
                                slaveId8
                            }
                            slaveId = slaveId8
                            // The three bytes after the slave id are passed in reverse order,
                            // starting with i + 6.
                            macFromAdvertising = ConverterHelper.getMACAddressStringFromBytes(
                                byteArrayOf(
                                    advertising!![i + 6],
                                    advertising!![i + 5],
                                    advertising!![i + 4]
                                )
                            )
                        }
                    }
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * This is a case-insensitive substring match on the name; a null name gives false.
     */
    val isDongle: Boolean
        get() = name?.lowercase()?.contains(ABB_DONGLE_PREFIX.lowercase()) ?: false

    companion object {
        private const val ABB_DONGLE_PREFIX = "ABB_DONGLE"
    }
}
