/*
 * Leaves the formatting to XMLParser.unusedRuleMsg and passes it the rule's own min and max
 * version.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule

class UnusedRuleMessage(private val parser: XMLParser, private val rule: Rule) : LogHelper.LazyMessage {
    override fun msg() = parser.unusedRuleMsg(rule.minVersion, rule.maxVersion, rule)
}
