/*
 * Formats, only when msg() is called, a log line saying that a use rule referenced by ruleUser was
 * resolved as local.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UseRule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class ResolvedLocalMessage(val useRule: UseRule, val ruleUser: DeviceDescriptorItem) : LogHelper.LazyMessage {
    override fun msg(): String {
        // Three placeholders take the tag for 104, the rule's name and the item's trace, and the
        // trace is printed inside single quotes.
        return XMLParser.format("Resolved <%s> '%s' as local '%s'", XTag.toString(104), useRule.name, XMLParser.composeTrace(ruleUser))
    }
}
