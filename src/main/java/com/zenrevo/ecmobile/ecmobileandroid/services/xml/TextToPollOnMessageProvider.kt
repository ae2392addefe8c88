/*
 * Builds an XMLTagHandler message that quotes the given text as an invalid PollOn.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToPollOnMessageProvider(
    private val text: String
) : XMLTagHandler.MessageProvider {

    override fun msg(): String {
        return "Invalid PollOn '$text'"
    }
}
