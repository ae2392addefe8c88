/*
 * Wraps a use rule so that a log line about it matching more than once is built only when msg() is
 * called. Construction just stores the rule.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UseRule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class BareMultipleMatchesMessage(val useRule: UseRule) : LogHelper.LazyMessage {
    override fun msg(): String {
        // The trace comes from the rule itself, cast to DeviceDescriptorItem, because there is no
        // separate referring item here.
        return XMLParser.format("Multiple matches for <%s> '%s' %s", XTag.toString(104), useRule.name, XMLParser.composeTrace(useRule as DeviceDescriptorItem))
    }
}
