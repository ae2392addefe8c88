/*
 * Reports text that isn't a hexadecimal short. It uses concatenation, so a % in the text prints
 * unchanged.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToHexShortMessage internal constructor(private val text: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return "Invalid hexadecimal short value '" + text + "'"
    }
}
