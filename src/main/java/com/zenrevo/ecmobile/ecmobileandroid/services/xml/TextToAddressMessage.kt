/*
 * Reports text that couldn't be read as an address, quoting it through XMLTagHandler's format
 * helper.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToAddressMessage internal constructor(private val text: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format("Invalid address '%s'", text)
    }
}
