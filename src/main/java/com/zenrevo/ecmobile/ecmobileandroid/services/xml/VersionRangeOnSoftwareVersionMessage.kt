/*
 * Builds a warning that a Variable flagged 'SW_VERSION' was given a version range it should not
 * have, quoting the variable's name.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VersionRange
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class VersionRangeOnSoftwareVersionMessage(private val v: Variable) : LogHelper.LazyMessage {
    /**
     * A new VersionRange is built from the variable's min and max only for display, and its
     * toString() fills the final placeholder.
     */
    override fun msg() = XMLParser.format("<%s> '%s' in <%s>, with <%s> 'SW_VERSION', should have no version range (it was specified as %s)",
            XTag.toString(139), v.name, XTag.toString(43), XTag.toString(126), VersionRange(v.minVersion, v.maxVersion))
}
