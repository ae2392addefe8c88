/*
 * Reports text that isn't a hexadecimal integer. It uses plain concatenation, so the text is never
 * treated as a format pattern.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToHexIntegerMessage internal constructor(private val text: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return "Invalid hexadecimal integer value '" + text + "'"
    }
}
