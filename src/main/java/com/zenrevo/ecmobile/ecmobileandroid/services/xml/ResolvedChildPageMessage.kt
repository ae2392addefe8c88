/*
 * Builds a log text recording that a UsePage reference inside a Page was resolved.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UsePage
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class ResolvedChildPageMessage(private val up: UsePage, private val page: Page) : LogHelper.LazyMessage {
    /**
     * The constructor takes the reference before the page, the reverse of
     * AmbiguousChildPageMessage, and the text names the reference first.
     */
    override fun msg() = XMLParser.format("Resolved <%s> '%s' of <%s> '%s'",
            XTag.toString(23), up.name, XTag.toString(83), page.name)
}
