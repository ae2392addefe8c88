/*
 * Builds an XMLTagHandler message that quotes the given text as an invalid version.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToVersionMessageProvider(
    private val text: String
) : XMLTagHandler.MessageProvider {

    override fun msg(): String {
        return "Invalid version '$text'"
    }
}
