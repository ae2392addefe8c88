/*
 * Reports a ruleTag that listed useRuleTag entries or operators and also named fixed code 94. The
 * text matches CanonicalizeMessage8, 10 and 11 except for that last code.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CanonicalizeMessage7 internal constructor(private val ruleTag: Int, private val useRuleTag: Int) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format(
                "<%s> specified some <%s>s and/or operators, but it also specified a <%s>",
                XTag.toString(ruleTag),
                XTag.toString(useRuleTag),
                XTag.toString(94))
    }
}
