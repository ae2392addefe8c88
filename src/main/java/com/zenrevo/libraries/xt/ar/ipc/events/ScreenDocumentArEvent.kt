/*
 * Wraps a document URL as an ArEvent tagged "ar_screen_document" and logs both on indented lines.
 */
package com.zenrevo.libraries.xt.ar.ipc.events

data class ScreenDocumentArEvent(val url: String) : ArEvent(
    event = "ar_screen_document"
) {
    override fun toLogString(): String =
        "SCREEN document:\n\tevent: $event\n\turl: $url"
}
