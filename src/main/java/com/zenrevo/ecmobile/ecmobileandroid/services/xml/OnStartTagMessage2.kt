package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

/**
 * Reports an unsupported tag, naming its code through XTag.toString instead of the name as written
 * in the input.
 */
class OnStartTagMessage2 internal constructor(private val xtag: Int) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format("Unsupported tag <%s>", XTag.toString(xtag))
    }
}
