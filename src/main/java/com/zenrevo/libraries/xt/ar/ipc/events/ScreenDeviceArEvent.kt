/*
 * Wraps a device ID as an ArEvent tagged "ar_screen_device" and renders both for logs.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class ScreenDeviceArEvent(val deviceId: String) : ArEvent(
    event = "ar_screen_device"
) {
    override fun toLogString(): String =
        "SCREEN device:\n\tevent: $event\n\tdeviceId: $deviceId"
}
