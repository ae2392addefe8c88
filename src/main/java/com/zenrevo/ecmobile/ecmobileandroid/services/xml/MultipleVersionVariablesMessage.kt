/*
 * Builds a fixed log text, identical for every instance, reporting that one tag was given more
 * than once inside another.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class MultipleVersionVariablesMessage : LogHelper.LazyMessage {
    override fun msg() = XMLParser.format("Multiple <%s> specified in <%s>", XTag.toString(140), XTag.toString(43))
}
