package com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble

import java.util.UUID

/**
 * Standard Bluetooth SIG UUIDs used by the app. The custom ECMobile services and characteristics
 * are in BLEConstants.
 */
object UUIDDatabase {

    /**
     * Client Characteristic Configuration descriptor (0x2902); writing ENABLE_NOTIFICATION_VALUE
     * to it turns on the characteristic's notifications.
     */
    val UUID_CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
