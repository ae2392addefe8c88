/*
 * Wraps a slot ID as an ArEvent tagged "ar_tap_slot", with a multi-line log text.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class EventTapSlotArEvent( val slotId: String) : ArEvent(
        event = "ar_tap_slot"
) {
    override fun toLogString(): String =
            "EVENT Tap Slot:\n\tevent: $event\n\tslotId: $slotId"
}
