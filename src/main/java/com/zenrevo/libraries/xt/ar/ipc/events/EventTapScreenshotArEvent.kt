/*
 * Screenshot tap event that carries the device id and builds a tab-indented log string.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapScreenshotArEvent(
    val deviceId: String
): ArEvent("ar_tap_screenshot") {
    override fun toLogString() =
        "EVENT Tap screenshot:\n\tevent: $event\n\tdeviceId: $deviceId"
}
