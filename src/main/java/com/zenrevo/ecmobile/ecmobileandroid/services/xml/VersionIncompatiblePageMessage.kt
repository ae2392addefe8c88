/*
 * Delegates to parser.versionIncompatibilityMsg with the Page's min and max version and the Page
 * itself, so the text comes from the parser.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version

class VersionIncompatiblePageMessage(private val parser: XMLParser, private val version: Version, private val page: Page) : LogHelper.LazyMessage {
    override fun msg() = parser.versionIncompatibilityMsg(version, page.minVersion, page.maxVersion, page)
}
