/*
 * Device-video tap event that carries the device id and builds a tab-indented log string.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapDeviceVideoArEvent(
    val deviceId: String
): ArEvent("ar_tap_device_video") {
    override fun toLogString() =
        "EVENT Tap device video:\n\tevent: $event\n\tdeviceId: $deviceId"
}
