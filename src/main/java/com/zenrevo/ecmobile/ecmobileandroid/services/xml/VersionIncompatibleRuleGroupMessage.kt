/*
 * Asks parser.versionIncompatibilityMsg for a text comparing the given Version with the
 * RuleGroup's min and max version, and passes the group itself along.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version

class VersionIncompatibleRuleGroupMessage(private val parser: XMLParser, private val version: Version, private val group: RuleGroup) : LogHelper.LazyMessage {
    override fun msg() = parser.versionIncompatibilityMsg(version, group.minVersion, group.maxVersion, group)
}
