/*
 * Reports text that couldn't be read as a bitfield, quoting it through XMLTagHandler's format
 * helper.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class TextToBitfieldMessage internal constructor(private val text: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format("Invalid bitfield '%s'", text)
    }
}
