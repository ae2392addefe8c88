/*
 * Gathers the fixed values and lookups used to talk to BLE devices: service and characteristic
 * UUIDs, MTU sizes, action and key strings, firmware file names and version strings, plus two
 * functions that turn raw readings into display labels. Everything lives in one object, so every
 * member is reached statically through a single shared instance. The two label functions are pure
 * lookups that keep no state. Many names are declared var rather than const, so they are shared
 * mutable values that any caller can reassign for all readers.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models

import java.util.UUID

object BLEConstants {

    // General BLE Constants
    val UUID_CUSTOM_SERVICE_RTU: UUID = UUID.fromString("4880C12C-FDCB-4077-8920-A450D7F9B907")
    val UUID_CUSTOM_SERVICE_OTA: UUID = UUID.fromString("1D14D6EE-FD63-4FA1-BFA4-8F47B42119F0")
    val UUID_CUSTOM_SERVICE_EOL: UUID = UUID.fromString("4F3EDFE7-6F17-4F87-B2EE-EA2CDAC0DD02")

    val UUID_CUSTOM_CHARACTERISTIC_RTU: UUID = UUID.fromString("FEC26EC4-6D71-4442-9F81-55BC21D658D6")
    val UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA: UUID = UUID.fromString("F7BF3564-FB6D-4E53-88A4-5E37E0326063")
    /**
     * The mixed upper and lower case across these strings makes no difference: UUID.fromString
     * accepts hex digits in either case, and UUID equality compares values, not text.
     */
    val UUID_CUSTOM_CHARACTERISTIC_DATA_OTA: UUID = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153")
    val UUID_CUSTOM_CHARACTERISTIC_STACK_VERSION_OTA: UUID = UUID.fromString("4f4a2368-8cca-451e-bfff-cf0e2ee23e9f")
    val UUID_CUSTOM_CHARACTERISTIC_OTA_MECHANISM_VERSION: UUID = UUID.fromString("4cc07bcf-0868-4b32-9dad-ba4cc41e5316")
    val UUID_CUSTOM_CHARACTERISTIC_BOOTLOADER_VERSION: UUID = UUID.fromString("25F05C0A-E917-46E9-B2A5-AA2BE1245AFE")
    val UUID_CUSTOM_CHARACTERISTIC_APPLICATION_VERSION: UUID = UUID.fromString("0D77CC11-4AC1-49F2-BFA9-CD96AC7A92F8")
    val UUID_CUSTOM_CHARACTERISTIC_WRITE_SERIAL_NUMBER: UUID = UUID.fromString("590C4BD9-B5E2-4A1A-867E-9B033ED1EADB")
    val UUID_CUSTOM_CHARACTERISTIC_PIN: UUID = UUID.fromString("2DEE5B09-1CFB-4939-88B9-7771D2599F8A")

    val UUID_CUSTOM_CHARACTERISTIC_SWITCH_OFF_DONGLE: UUID = UUID.fromString("DB550FC6-9C04-4559-B53A-641A677F38CE")

    val UUID_CUSTOM_CHARACTERISTIC_READ_FW: UUID = UUID.fromString("602F6A0A-A432-4539-9947-4486F7D4FB60")
    val UUID_CUSTOM_CHARACTERISTIC_READ_STACK: UUID = UUID.fromString("91434D5F-0EEE-479E-BB9B-BAD71E7F5571")

    /**
     * Both values are MTU sizes in bytes, and the floor is smaller than the target.
     */
    const val DESIRED_MTU: Int = 512
    const val BLE_MTU_MINIMUM_VALUE: Int = 247

    // RSSI Quality
    private const val RSSI_QUALITY_EXCELLENT = 30
    private const val RSSI_QUALITY_VERYGOOD = 70
    private const val RSSI_QUALITY_GOOD = 80
    private const val RSSI_QUALITY_NOTGOOD = 90
    private const val RSSI_SIGNAL_EXCELLENT = "Excellent"
    private const val RSSI_SIGNAL_VERY_GOOD = "Very good"
    private const val RSSI_SIGNAL_GOOD = "Good"
    private const val RSSI_SIGNAL_NOT_GOOD = "Not good"
    private const val RSSI_SIGNAL_BAD = "Bad"

    /**
     * Lower values rank better. Up to 30 is "Excellent", 31–69 "Very good", 70–79 "Good", 80–89
     * "Not good", and 90 or more "Bad". A null reading becomes 0, so it reads "Excellent". Android
     * reports negative dBm, so the magnitude is ranked: for example, -75 gives "Good".
     */
    fun getRSSIQualityText(rssi: Int?): String {
        val adjustedRSSI = Math.abs(rssi ?: 0) // a missing value counts as 0
        return when {
            adjustedRSSI <= RSSI_QUALITY_EXCELLENT -> RSSI_SIGNAL_EXCELLENT
            adjustedRSSI < RSSI_QUALITY_VERYGOOD -> RSSI_SIGNAL_VERY_GOOD
            adjustedRSSI < RSSI_QUALITY_GOOD -> RSSI_SIGNAL_GOOD
            adjustedRSSI < RSSI_QUALITY_NOTGOOD -> RSSI_SIGNAL_NOT_GOOD
            else -> RSSI_SIGNAL_BAD
        }
    }

    // location permission
    const val ACTION_LOCATION_PERMITTED = "ACTION_LOCATION_PERMITTED"


    // battery(s)
    // Dongle
    const val DONGLE_BATTERY_LEVEL_UNKNOWN = -1
    /**
     * Plain codes run from 0 to 4. The charging variants use the separate range 16 to 20.
     */
    const val DONGLE_BATTERY_LEVEL_EMPTY = 0
    const val DONGLE_BATTERY_LEVEL_LOW = 1
    const val DONGLE_BATTERY_LEVEL_MEDIUM = 2
    const val DONGLE_BATTERY_LEVEL_HIGH = 3
    const val DONGLE_BATTERY_LEVEL_OVERCHARGE = 4
    const val DONGLE_BATTERY_LEVEL_CHARGING_0 = 16
    const val DONGLE_BATTERY_LEVEL_CHARGING_1 = 17
    const val DONGLE_BATTERY_LEVEL_CHARGING_2 = 18
    const val DONGLE_BATTERY_LEVEL_CHARGING_3 = 19
    const val DONGLE_BATTERY_LEVEL_CHARGING_4 = 20
    // Battery Levels
    private const val BATTERY_CHARGING = "Charging"
    private const val BATTERY_UNKNOWN = "-"
    private const val BATTERY_EMPTY = "Empty"
    private const val BATTERY_LOW = "Low"
    private const val BATTERY_MEDIUM = "Medium"
    private const val BATTERY_HIGH = "High"
    private const val BATTERY_OVERCHARGE = "Overcharge"

    /**
     * Matches the exact code, not a range. All five charging codes (16 to 20) yield "Charging", so
     * the level they carry does not appear in the text. Any unmatched value falls to "-",
     * including DONGLE_BATTERY_LEVEL_UNKNOWN (-1) and values such as 5 or 21. For example, 18
     * gives "Charging" and 2 gives "Medium".
     */
    fun getBatteryLevelText(batteryLevel: Int): String {
        return when (batteryLevel) {
            DONGLE_BATTERY_LEVEL_CHARGING_0, DONGLE_BATTERY_LEVEL_CHARGING_1, DONGLE_BATTERY_LEVEL_CHARGING_2, DONGLE_BATTERY_LEVEL_CHARGING_3, DONGLE_BATTERY_LEVEL_CHARGING_4 -> BATTERY_CHARGING // "Charging"
            DONGLE_BATTERY_LEVEL_EMPTY -> BATTERY_EMPTY // "Empty"
            DONGLE_BATTERY_LEVEL_LOW -> BATTERY_LOW // "Low"
            DONGLE_BATTERY_LEVEL_MEDIUM -> BATTERY_MEDIUM // "Medium"
            DONGLE_BATTERY_LEVEL_HIGH -> BATTERY_HIGH // "High"
            DONGLE_BATTERY_LEVEL_OVERCHARGE -> BATTERY_OVERCHARGE // "Overcharge"
            else -> BATTERY_UNKNOWN // "-"
        }
    }


    /**
     * Each ACTION_ value is the same text as its constant name.
     */
    const val ACTION_START_DISCOVERING = "ACTION_START_DISCOVERING"
    const val ACTION_STOP_DISCOVERING = "ACTION_STOP_DISCOVERING"

    const val ACTION_DEVICE_DISCOVERED = "ACTION_DEVICE_DISCOVERED"
    /**
     * These three keys use camelCase values, unlike the ACTION_ strings.
     */
    const val DISCOVERED_DEVICE = "discoveredDevice"
    const val SCAN_RECORD = "scanRecord"
    const val RSSI = "rssi"

    const val ACTION_PAIRING = "ACTION_PAIRING"

    const val ACTION_BLE_CONNECTED = "ACTION_BLE_CONNECTED"
    const val ACTION_BLE_RECONNECTING = "ACTION_BLE_RECONNECTING"
    const val ACTION_BLE_DISCONNECTED = "ACTION_BLE_DISCONNECTED"
    // Disconnection BLE Tripunit Error
    const val BLE_TRIPUNIT_ERROR = "BLE_TRIPUNIT_ERROR"

    // Camera
    const val ACTION_CAMERA = "ACTION_CAMERA"
    const val CAMERA_RESULT = "CAMERA_RESULT"
    const val PERMISSION_RESULT = "PERMISSION_RESULT"
    const val PERMISSION = "PERMISSION"

    /**
     * The array has zero length, so it holds no element that could be changed. That lets callers
     * share this one instance instead of allocating new empty arrays.
     */
    val EMPTY_BYTE_ARRAY = ByteArray(0)


/*
 *   STACK & OTA FILE NAME
 */

    const val BLE_RECOVERING = "bleRecovering"

    // BLE DONGLE
    var DEFAULT_RECOVERY_STACK_FILE_NAME_FOR_DONGLE = "BLE_Dongle_Stack@02.07.01.gbl"

    /**
     * Each device family pairs a stack file with an app file, both ending in .gbl, and the version
     * is written into the name after "@".
     */
    var DEFAULT_RECOVERY_APP_FILE_NAME_FOR_DONGLE = "BLE_Dongle_App@02.08.03.gbl"

    // BLE INTEGRATED
    var DEFAULT_RECOVERY_STACK_FILE_NAME_FOR_INTEGRATED = "Ekip_BLE_HMI_Stack@v02.06.03_SiLabs@v02.04.00.2328.gbl"
    var DEFAULT_RECOVERY_APP_FILE_NAME_FOR_INTEGRATED = "Ekip_BLE_HMI_App@v02.06.03.gbl"

    // M4M
    var DEFAULT_RECOVERY_STACK_FILE_NAME_FOR_M4M = "M4M_BLE_HMI_Stack@v01.09.00_SiLabs@v02.04.00.2328.gbl"
    var DEFAULT_RECOVERY_APP_FILE_NAME_FOR_M4M = "M4M_BLE_HMI_App@v01.09.00.gbl"

    /**
     * Declaration order fixes each entry's ordinal. Reordering or inserting entries would
     * therefore change any ordinal-based comparison or stored ordinal.
     */
    enum class OTAUpdateStatus{
        UNDEFINED,
        BEGIN,
        UPLOAD_STACK,
        REBOOT_FOR_APPLICATION,
        UPLOAD_APPLICATION,
        ENDING,
        END,
        NEW_FW_AUTO_UPLOAD

    }

    /**
     * Version strings are groups of hex digits joined by dots. Stack versions have four groups,
     * and the bootloader and application versions have two. Like the file names, they are var and
     * can be reassigned.
     */
    var STACK_OTA_VERSION_2_6_3 = "0002.0004.0002.09C4"

    var STACK_OTA_VERSION_2_7_22: String = "0001.0006.0002.FFFE"

    var AFTER_STACK_2_7_22_OTA_VERSION_2_7_22: String = "0000.0000"

    var STACK_OTA_VERSION_2_8_3: String = "0001.0005.0001.007E"

    var BOOTLOADER_OTA_VERSION__AFTER_APP_2_7_22 = "0000.0101"
    var BOOTLOADER_OTA_VERSION_AFTER_STACK_2_8_3 = "0002.0109"

    var APPLICATION_OTA_VERSION_AFTER_APP_2_7_22 = "0702.0016"

    var NAME_STACK_FILE_OTA_2_6_3 = "Ekip_BLE_HMI_Stack@v02.06.03_SiLabs@v02.04.00.2328.gbl"
    var NAME_APP_FILE_OTA_2_6_3 = "Ekip_BLE_HMI_App@v02.06.03.gbl"
    /**
     * Unlike the 2_6_3 pair, neither of these names matches any recovery file name above.
     */
    var NAME_STACK_FILE_OTA_2_7_22 = "Ekip_BLE_HMI_Stack@v02.07.22_SiLabs@v02.12.04.00.gbl"
    var NAME_APP_FILE_OTA_2_7_22 = "Ekip_BLE_HMI_App@v02.07.22.gbl"

    var NAME_STACK_FILE_OTA_2_8_3 = "Ekip_BLE_HMI_Stack@v02.08.03_SiLabs@v02.12.04.00.gbl"
    var NAME_APP_FILE_OTA_2_8_3 = "Ekip_BLE_HMI_App@v02.08.03.gbl"



}
