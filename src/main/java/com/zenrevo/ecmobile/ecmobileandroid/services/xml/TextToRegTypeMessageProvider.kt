/*
 * Builds an XMLTagHandler message that quotes the given text as an invalid RegType.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToRegTypeMessageProvider(
    private val text: String
) : XMLTagHandler.MessageProvider {

    override fun msg(): String {
        return "Invalid RegType '$text'"
    }
}
