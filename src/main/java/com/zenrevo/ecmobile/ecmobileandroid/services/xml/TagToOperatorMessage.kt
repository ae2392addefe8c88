package com.zenrevo.ecmobile.ecmobileandroid.services.xml

/**
 * Reports a code with no matching operator, printing the raw integer instead of its XTag name.
 */
class TagToOperatorMessage internal constructor(private val xtag: Int) : XMLTagHandler.MessageProvider {
    override fun msg(): String {
        return "Invalid Operator '$xtag'"
    }
}
