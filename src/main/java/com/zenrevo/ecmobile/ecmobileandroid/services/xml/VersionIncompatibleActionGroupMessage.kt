/*
 * Asks the parser's versionIncompatibilityMsg for a text comparing the given Version with an
 * ActionGroup's min and max version, and passes the group itself as the item.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.ActionGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version

class VersionIncompatibleActionGroupMessage(private val parser: XMLParser, private val version: Version, private val group: ActionGroup) : LogHelper.LazyMessage {
    override fun msg() = parser.versionIncompatibilityMsg(version, group.minVersion, group.maxVersion, group)
}
