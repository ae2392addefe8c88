/*
 * Builds the message for the Variable's readAddressStd not fitting in 16 bits. It names fixed
 * codes 94 and 139 and prints the value as hexadecimal padded to at least four digits.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CanonicalizeMessage2Address internal constructor(private val v: Variable) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format(
                "<%s> in <%s> does not fit in 16 bits: 0x%04X", 
                XTag.toString(94), 
                XTag.toString(139), 
                v.readAddressStd)
    }
}
