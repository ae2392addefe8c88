/*
 * Builds a log text saying a rule was marked as cyclic; the flag picks the leading XTag name, 86
 * for polling rules and 104 otherwise.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CyclicRuleMessage(private val isPollingRule: Boolean, private val cr: Rule) : LogHelper.LazyMessage {
    override fun msg() = XMLParser.format("<%s> '%s' marked as cyclic",
            XTag.toString(if (isPollingRule) 86 else 104), cr.name)
}
