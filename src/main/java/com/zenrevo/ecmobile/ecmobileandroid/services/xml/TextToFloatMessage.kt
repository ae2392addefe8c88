/*
 * Reports an invalid float text. It is built by concatenation, so a % in the text prints
 * unchanged.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToFloatMessage internal constructor(private val text: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return "Invalid float value '" + text + "'"
    }
}
