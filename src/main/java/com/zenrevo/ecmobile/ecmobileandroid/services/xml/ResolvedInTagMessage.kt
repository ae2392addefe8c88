/*
 * Formats, only when msg() is called, a log line saying that a use rule referenced by ruleUser was
 * resolved inside another tag.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UseRule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class ResolvedInTagMessage(val useRule: UseRule, val ruleUser: DeviceDescriptorItem) : LogHelper.LazyMessage {
    override fun msg(): String {
        // Same argument order as ResolvedGlobalMessage, except that the third placeholder takes
        // the tag for 105.
        return XMLParser.format("Resolved <%s> '%s' in <%s> %s", XTag.toString(104), useRule.name, XTag.toString(105), XMLParser.composeTrace(ruleUser))
    }
}
