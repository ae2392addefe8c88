/*
 * Reports that a Page named an ambiguous UsePage; the text is built only when msg() is called.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UsePage
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class AmbiguousChildPageMessage(private val page: Page, private val up: UsePage) : LogHelper.LazyMessage {
    /**
     * The page's tag and name fill the first two placeholders, and the use-page's tag and name
     * fill the last two.
     */
    override fun msg() = XMLParser.format("<%s> '%s' specified an ambiguous <%s> '%s'",
            XTag.toString(83), page.name, XTag.toString(23), up.name)
}
