/*
 * Formats, only when msg() is called, a log line saying that a use rule referenced by ruleUser was
 * resolved as global.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UseRule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class ResolvedGlobalMessage(val useRule: UseRule, val ruleUser: DeviceDescriptorItem) : LogHelper.LazyMessage {
    override fun msg(): String {
        // Fills four placeholders in order: the tag for 104, the rule's name, the tag for 106,
        // then the item's trace.
        return XMLParser.format("Resolved <%s> '%s' as global (<%s>) %s", XTag.toString(104), useRule.name, XTag.toString(106), XMLParser.composeTrace(ruleUser))
    }
}
