/*
 * Reports a closing tag that doesn't match the most recently opened tag. The handler's
 * errorLocationInfo comes first. The closing name is shown as written, and the open tag's code t
 * is converted through XTag.toString.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class OnEndTagMessage2 internal constructor(private val handler: XMLTagHandler, private val name: XMLTagHandler.Name, private val t: Int) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        val sb = StringBuilder()
        sb.append(handler.errorLocationInfo())
        sb.append(XMLTagHandler.Companion.format(
                "Unmatched closing tag <%s>, last opened tag was <%s>", 
                name.originalName,
                XTag.toString(t)))
        return sb.toString()
    }
}
