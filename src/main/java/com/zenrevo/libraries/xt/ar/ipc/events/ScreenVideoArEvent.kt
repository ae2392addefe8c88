/*
 * Wraps a URL as an ArEvent tagged "ar_screen_view"; toLogString labels it as a video.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class ScreenVideoArEvent(val url: String) : ArEvent(
    event = "ar_screen_view"
) {
    override fun toLogString(): String =
        "SCREEN video:\n\tevent: $event\n\turl: $url"
}
