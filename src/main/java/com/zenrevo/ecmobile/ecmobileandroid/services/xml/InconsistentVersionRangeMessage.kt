/*
 * Builds a log text reporting that a descriptor item has an inconsistent version range.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VersionRange

class InconsistentVersionRangeMessage(private val item: DeviceDescriptorItem, private val versionRange: VersionRange) : LogHelper.LazyMessage {
    /**
     * The text runs in this order: the item's tag and name, then the range rendered through its
     * toString(), then the item's trace.
     */
    override fun msg() = XMLParser.format("%s has an inconsistent version range: %s %s", XMLParser.composeTagAndName(item), versionRange,
            XMLParser.composeTrace(item))
}
