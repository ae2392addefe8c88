/*
 * Asks parser.versionIncompatibilityMsg for a text comparing the given Version with the Variable's
 * min and max version, and passes the Variable itself as the item.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version

class VersionIncompatibleVariableMessage(private val parser: XMLParser, private val version: Version, private val variable: Variable) : LogHelper.LazyMessage {
    override fun msg() = parser.versionIncompatibilityMsg(version, variable.minVersion, variable.maxVersion, variable)
}
