/*
 * Reports an invalid boolean text. It is built by concatenation, so a % in the text prints
 * unchanged.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToBooleanMessage internal constructor(private val text: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return "Invalid boolean value '" + text + "'"
    }
}
