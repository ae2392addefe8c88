/*
 * Builds the error text for a child tag code placed under a parent code where it isn't allowed,
 * naming both through XTag.toString when msg() is called.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CanIgnoreTagMessage internal constructor(private val xtag: Int, private val parentTag: Int) :
    XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format(
            "<%s> can't be a child of <%s>",
            XTag.toString(xtag),
            XTag.toString(parentTag)
        )
    }
}
