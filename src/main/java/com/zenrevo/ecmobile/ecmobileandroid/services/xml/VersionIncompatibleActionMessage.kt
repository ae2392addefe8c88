/*
 * Builds its text through parser.versionIncompatibilityMsg, comparing the given Version with the
 * Action's own min and max version bounds.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Action
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version

class VersionIncompatibleActionMessage(private val parser: XMLParser, private val version: Version, private val action: Action) : LogHelper.LazyMessage {
    override fun msg() = parser.versionIncompatibilityMsg(version, action.minVersion, action.maxVersion, action)
}
