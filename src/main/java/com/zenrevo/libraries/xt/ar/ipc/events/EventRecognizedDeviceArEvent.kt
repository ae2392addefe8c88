/*
 * Device-recognized event whose timestamp defaults to construction time and is logged as epoch
 * milliseconds.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

import java.util.Calendar

data class EventRecognizedDeviceArEvent(
    val deviceId: String,
    val timestamp: Calendar = Calendar.getInstance()
): ArEvent("ar_device_recogniezed") {
    override fun toLogString() =
        "EVENT Recognized device:\n\tevent: $event\n\tdevice: $deviceId\n\ttimestamp: ${timestamp.timeInMillis}"
}
