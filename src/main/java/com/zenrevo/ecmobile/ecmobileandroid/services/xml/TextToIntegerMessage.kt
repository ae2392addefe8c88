/*
 * Reports text that isn't a decimal integer. It uses concatenation, so a % in the text prints
 * unchanged.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToIntegerMessage internal constructor(private val text: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return "Invalid decimal integer value '" + text + "'"
    }
}
