/*
 * Reports text that is neither a decimal nor a hexadecimal integer, quoting it in single quotes
 * through the format helper.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToAnyIntegerMessage internal constructor(private val text: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format("Invalid decimal/hexadecimal integer value '%s'", text)
    }
}
