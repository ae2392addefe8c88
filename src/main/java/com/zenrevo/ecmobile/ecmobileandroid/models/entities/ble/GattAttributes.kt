/*
 * Maps GATT UUIDs to display names. The init block fills one private map when the object is first
 * used: standard SIG entries are built from their 16-bit numbers by sigUUID, and custom entries
 * come from BLEConstants and UUIDDatabase. After that, lookupUUID only reads the map.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble

import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import java.util.Locale
import java.util.UUID

/**
 * Readable names of the GATT services, characteristics and descriptors the app meets, used only
 * to make debug strings readable.
 */
object GattAttributes {

    /**
     * Declared above the init block because Kotlin runs property initialisers and init blocks in
     * source order, so the map exists before init writes to it.
     */
    private val attributes = HashMap<UUID, String>()

    /**
     * Keys compare by UUID equality, so if two entries shared a UUID, the later assignment would
     * replace the earlier name.
     */
    init {
        // Standard services
        attributes[sigUUID(0x1800)] = "Generic Access"
        attributes[sigUUID(0x1801)] = "Generic Attribute"
        attributes[sigUUID(0x180A)] = "Device Information"
        attributes[sigUUID(0x180F)] = "Battery Service"

        // Standard characteristics
        attributes[sigUUID(0x2A00)] = "Device Name"
        attributes[sigUUID(0x2A01)] = "Appearance"
        attributes[sigUUID(0x2A04)] = "Peripheral Preferred Connection Parameters"
        attributes[sigUUID(0x2A05)] = "Service Changed"
        attributes[sigUUID(0x2A19)] = "Battery Level"
        attributes[sigUUID(0x2A24)] = "Model Number String"
        attributes[sigUUID(0x2A25)] = "Serial Number String"
        attributes[sigUUID(0x2A26)] = "Firmware Revision String"
        attributes[sigUUID(0x2A27)] = "Hardware Revision String"
        attributes[sigUUID(0x2A28)] = "Software Revision String"
        attributes[sigUUID(0x2A29)] = "Manufacturer Name String"

        // Standard descriptors
        attributes[sigUUID(0x2900)] = "Characteristic Extended Properties"
        attributes[sigUUID(0x2901)] = "Characteristic User Description"
        // This entry takes its key from UUIDDatabase rather than sigUUID, so it matches whatever
        // UUID that constant holds.
        attributes[UUIDDatabase.UUID_CLIENT_CHARACTERISTIC_CONFIG] = "Client Characteristic Configuration"

        // Custom services and characteristics
        attributes[BLEConstants.UUID_CUSTOM_SERVICE_RTU] = "RTU Service"
        attributes[BLEConstants.UUID_CUSTOM_SERVICE_OTA] = "OTA Service"
        attributes[BLEConstants.UUID_CUSTOM_SERVICE_EOL] = "EOL Service"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU] = "RTU"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA] = "OTA Control"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_DATA_OTA] = "OTA Data"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_STACK_VERSION_OTA] = "OTA Stack Version"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_OTA_MECHANISM_VERSION] = "OTA Mechanism Version"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_BOOTLOADER_VERSION] = "Bootloader Version"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_APPLICATION_VERSION] = "Application Version"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_WRITE_SERIAL_NUMBER] = "Write Serial Number"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_PIN] = "PIN"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_SWITCH_OFF_DONGLE] = "Switch Off Dongle"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_READ_FW] = "Read Firmware Version"
        attributes[BLEConstants.UUID_CUSTOM_CHARACTERISTIC_READ_STACK] = "Read Stack Version"
    }

    /**
     * Returns the known name of the attribute, or defaultName when the UUID is not in the table.
     */
    fun lookupUUID(uuid: UUID, defaultName: String): String {
        // Needs an exact UUID match. For example, sigUUID(0x180F) yields "Battery Service", and
        // any unlisted UUID yields defaultName.
        return attributes[uuid] ?: defaultName
    }

    /**
     * Expands a 16-bit number into the Bluetooth base UUID. %08x zero-pads it to eight lowercase
     * hex digits, so 0x2A19 becomes 00002a19-0000-1000-8000-00805f9b34fb, and Locale.ROOT keeps
     * the formatting independent of the device locale.
     */
    private fun sigUUID(shortUUID: Int): UUID =
            UUID.fromString(String.format(Locale.ROOT, "%08x-0000-1000-8000-00805f9b34fb", shortUUID))
}
