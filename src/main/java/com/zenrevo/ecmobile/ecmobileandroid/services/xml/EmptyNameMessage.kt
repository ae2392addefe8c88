/*
 * Holds an item whose rule reference has an empty name, and builds a log line about it only when
 * msg() is called.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class EmptyNameMessage(val ruleUser: DeviceDescriptorItem) : LogHelper.LazyMessage {
    override fun msg(): String {
        // There is no rule name to show, so only the tag for 104 and the item's trace fill the
        // placeholders.
        return XMLParser.format("Cannot resolve a <%s> with an empty name %s", XTag.toString(104), XMLParser.composeTrace(ruleUser))
    }
}
