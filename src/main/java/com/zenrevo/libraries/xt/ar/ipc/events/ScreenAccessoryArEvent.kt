/*
 * Wraps an accessory ID as an ArEvent tagged "ar_screen_accessory"; toLogString prints the tag and
 * ID on tab-indented lines.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class ScreenAccessoryArEvent(val accessoryId: String) : ArEvent(
        event = "ar_screen_accessory") {
    override fun toLogString(): String =
            "SCREEN accessory:\n\tevent: $event\n\taccessoryId: $accessoryId"
}
