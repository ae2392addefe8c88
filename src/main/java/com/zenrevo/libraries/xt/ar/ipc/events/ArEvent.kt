package com.zenrevo.libraries.xt.ar.ipc.events

import java.io.Serializable

/**
 * All IPC events must inherit from this one.
 */
sealed class ArEvent(val event: String) : Serializable {
    /**
     * Gives a log summary over several lines, with one tab-indented line per field.
     */
    abstract fun toLogString(): String
}
