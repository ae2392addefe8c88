/*
 * Accessory-video tap event that carries the accessory id and builds a tab-indented log string.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapAccessoryVideoArEvent(
    val accessoryId: String
): ArEvent("ar_tap_accessory_video") {
    override fun toLogString() =
        "EVENT Tap accessory video:\n\tevent: $event\n\taccessoryId: $accessoryId"
}
