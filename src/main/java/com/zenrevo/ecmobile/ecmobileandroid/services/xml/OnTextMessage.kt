/*
 * Reports stray text inside the current tag, which is read from treePath at treeDepth - 1. At
 * depth 0 the code falls back to 1. Pipes around the text keep surrounding spaces visible.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class OnTextMessage internal constructor(private val handler: XMLTagHandler, private val newText: String) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format(
                "Unexpected text in <%s>: |%s|", 
                XTag.toString(if (handler.treeDepth == 0) 1 else handler.treePath[handler.treeDepth - 1]), 
                newText)
    }
}
