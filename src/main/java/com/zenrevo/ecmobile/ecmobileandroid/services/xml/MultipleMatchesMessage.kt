/*
 * Carries a use rule and the item that refers to it, and formats a multiple-matches log line on
 * demand through msg().
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UseRule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class MultipleMatchesMessage(val useRule: UseRule, val ruleUser: DeviceDescriptorItem) : LogHelper.LazyMessage {
    override fun msg(): String {
        // Unlike BareMultipleMatchesMessage, the trace comes from ruleUser rather than from the
        // rule itself.
        return XMLParser.format("Multiple matches for <%s> '%s' %s", XTag.toString(104), useRule.name, XMLParser.composeTrace(ruleUser))
    }
}
