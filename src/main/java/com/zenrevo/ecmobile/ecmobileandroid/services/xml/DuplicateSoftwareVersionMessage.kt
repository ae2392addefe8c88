/*
 * Builds a fixed log text reporting that several tag entries carry the same value,
 * Tag.toString(1); with no arguments, every instance yields the same string.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Tag
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class DuplicateSoftwareVersionMessage : LogHelper.LazyMessage {
    override fun msg() = XMLParser.format("Multiple <%s> in <%s> carry the <%s> '%s'", XTag.toString(139),
            XTag.toString(43), XTag.toString(126), Tag.toString(1))
}
