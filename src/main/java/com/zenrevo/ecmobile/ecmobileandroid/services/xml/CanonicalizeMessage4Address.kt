/*
 * Warns that the Variable's readAddressStd and writeAddressStd differ, naming codes 94, 144 and
 * 139. Both addresses are printed in hexadecimal, the read value first and then the write value,
 * following the order of the placeholders.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CanonicalizeMessage4Address internal constructor(private val v: Variable) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format("<%s> and <%s> in <%s> should be the same, or there might be problems during import/export: 0x%04X, 0x%04X", 
                XTag.toString(94),
                XTag.toString(144),
                XTag.toString(139),
                v.readAddressStd,
                v.writeAddressStd)
    }
}
