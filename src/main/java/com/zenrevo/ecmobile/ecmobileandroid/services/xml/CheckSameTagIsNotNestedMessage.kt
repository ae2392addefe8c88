/*
 * Reports a tag nested somewhere inside another tag of the same code. The single xtag fills both
 * placeholders, so the same name appears twice.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CheckSameTagIsNotNestedMessage internal constructor(private val xtag: Int) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format(
                "<%s> cannot be a descendant of <%s>",
                XTag.toString(xtag),
                XTag.toString(xtag))
    }
}
