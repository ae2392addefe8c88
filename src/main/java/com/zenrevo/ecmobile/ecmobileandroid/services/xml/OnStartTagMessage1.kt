package com.zenrevo.ecmobile.ecmobileandroid.services.xml

/**
 * Reports an unknown opening tag, quoting its originalName exactly as written.
 */
class OnStartTagMessage1 internal constructor(private val name: XMLTagHandler.Name) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return XMLTagHandler.Companion.format("Unknown tag <%s>", name.originalName)
    }
}
