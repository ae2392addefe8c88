/*
 * Reports that ruleTag named both code 13 and code 71. Built with ruleTag 139, its text is
 * identical to CanonicalizeMessage1's.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CanonicalizeMessage13 internal constructor(private val ruleTag: Int) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format("<%s> can't specify both <%s> and <%s>", 
                XTag.toString(ruleTag), 
                XTag.toString(13), 
                XTag.toString(71))
    }
}
