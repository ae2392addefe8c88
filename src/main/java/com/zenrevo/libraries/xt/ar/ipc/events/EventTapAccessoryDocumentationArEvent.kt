/*
 * Accessory-documentation tap event that carries the accessory id and builds a tab-indented log
 * string.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapAccessoryDocumentationArEvent(
    val accessoryId: String
): ArEvent("ar_tap_accessory_doc") {
    override fun toLogString() =
        "EVENT Tap accessory documentation:\n\tevent: $event\n\taccessoryId: $accessoryId"
}
