/*
 * Builds a log text reporting that a UsePage reference inside a Page could not be resolved.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UsePage
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class UnresolvedChildPageMessage(private val up: UsePage, private val page: Page) : LogHelper.LazyMessage {
    /**
     * The argument order and layout match ResolvedChildPageMessage, so the two texts differ only
     * in their leading word.
     */
    override fun msg() = XMLParser.format("Unresolved <%s> '%s' of <%s> '%s'",
            XTag.toString(23), up.name, XTag.toString(83), page.name)
}
