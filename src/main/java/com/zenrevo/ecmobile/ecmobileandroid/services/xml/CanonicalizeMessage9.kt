/*
 * Reports that ruleTag listed use-rule tags or operators but named none of codes 138, 66 and 55.
 * Only ruleTag varies here, because no use-rule tag code is passed in.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CanonicalizeMessage9 internal constructor(private val ruleTag: Int) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format(
                "<%s> specified some <%s>s and/or operators, but none of <%s>, <%s>, <%s>; at least one is required",
                XTag.toString(ruleTag),
                XTag.toString(138),
                XTag.toString(66),
                XTag.toString(55))
    }
}
