/*
 * Returns a message with no inputs saying tag code 139 can't specify both codes 13 and 71; it
 * matches CanonicalizeMessage13 built with ruleTag 139.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CanonicalizeMessage1 internal constructor() : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format("<%s> can't specify both <%s> and <%s>", 
                XTag.toString(139), 
                XTag.toString(13), 
                XTag.toString(71))
    }
}
