/*
 * Scan tap event that holds only a timestamp, which defaults to construction time and is logged as
 * epoch milliseconds.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

import java.util.Calendar

data class EventTapScanArEvent(
    val timestamp: Calendar = Calendar.getInstance()
): ArEvent("ar_tap_scan") {
    override fun toLogString() =
        "EVENT Tap Scan:\n\tevent: $event\n\ttimestamp: ${timestamp.timeInMillis}"
}
