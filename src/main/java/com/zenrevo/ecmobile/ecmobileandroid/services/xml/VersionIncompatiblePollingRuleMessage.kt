/*
 * Builds its text through parser.versionIncompatibilityMsg from the given Version and the polling
 * Rule's min and max version, with the Rule passed as the item.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version

class VersionIncompatiblePollingRuleMessage(private val parser: XMLParser, private val version: Version, private val rule: Rule) : LogHelper.LazyMessage {
    override fun msg() = parser.versionIncompatibilityMsg(version, rule.minVersion, rule.maxVersion, rule)
}
