/*
 * Builds a fixed warning, the same for every instance, that no entry of the named tag kinds
 * carries 'SW_VERSION', so the latest possible version is used when needed.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class MissingSoftwareVersionMessage : LogHelper.LazyMessage {
    override fun msg() = XMLParser.format("No <%s> in <%s> has <%s> 'SW_VERSION'; the latest possible version will be used when needed",
            XTag.toString(139), XTag.toString(43), XTag.toString(126))
}
