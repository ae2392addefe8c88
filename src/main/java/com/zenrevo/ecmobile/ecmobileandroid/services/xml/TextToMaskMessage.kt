/*
 * Reports an invalid mask text, joined by concatenation rather than format.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToMaskMessage internal constructor(private val text: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return "Invalid mask '" + text + "'"
    }
}
