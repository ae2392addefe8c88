/*
 * Reports a closing tag found while no tag was open. The handler's errorLocationInfo is prefixed,
 * then the name is quoted by its originalName rather than by an XTag code.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

class OnEndTagMessage1 internal constructor(private val handler: XMLTagHandler, private val name: XMLTagHandler.Name) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        val sb = StringBuilder()
        sb.append(handler.errorLocationInfo())
        sb.append(XMLTagHandler.Companion.format("Unmatched closing tag <%s>, no tag was open", name.originalName))
        return sb.toString()
    }
}
