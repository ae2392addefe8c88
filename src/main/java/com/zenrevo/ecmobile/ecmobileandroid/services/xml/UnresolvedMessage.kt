/*
 * Formats, only when msg() is called, a log line saying that no match was found for a use rule
 * referenced by ruleUser.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UseRule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class UnresolvedMessage(val useRule: UseRule, val ruleUser: DeviceDescriptorItem) : LogHelper.LazyMessage {
    override fun msg(): String {
        // Arguments follow the same order as MultipleMatchesMessage: the tag for 104, the rule
        // name, then the item's trace.
        return XMLParser.format("Unresolved <%s> '%s' %s", XTag.toString(104), useRule.name, XMLParser.composeTrace(ruleUser))
    }
}
