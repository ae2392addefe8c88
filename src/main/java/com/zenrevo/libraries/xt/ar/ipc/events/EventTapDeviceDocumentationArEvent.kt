/*
 * Device-documentation tap event that carries the device id and builds a tab-indented log string.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapDeviceDocumentationArEvent(
    val deviceId: String
): ArEvent("ar_tap_device_doc") {
    override fun toLogString() =
        "EVENT Tap device documentation:\n\tevent: $event\n\tdeviceId: $deviceId"
}
