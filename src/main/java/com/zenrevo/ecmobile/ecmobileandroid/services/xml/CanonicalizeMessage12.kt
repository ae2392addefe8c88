/*
 * Reports that ruleTag named none of the fixed codes 138, 66 and 55. CanonicalizeMessage9 states
 * the same requirement but also mentions use-rule tags or operators.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CanonicalizeMessage12 internal constructor(private val ruleTag: Int) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format("<%s> specified none of <%s>, <%s>, <%s>; at least one is required", 
                XTag.toString(ruleTag), 
                XTag.toString(138), 
                XTag.toString(66), 
                XTag.toString(55))
    }
}
