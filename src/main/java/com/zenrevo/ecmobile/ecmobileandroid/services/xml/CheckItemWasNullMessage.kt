/*
 * Reports a child tag given more than once under parentTag. For the same arguments it produces
 * exactly the same string as CheckItemWasDefaultMessage.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class CheckItemWasNullMessage internal constructor(private val xtag: Int, private val parentTag: Int) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format(
                "Multiple <%s> specified for tag <%s>",
                XTag.toString(xtag),
                XTag.toString(parentTag))
    }
}
