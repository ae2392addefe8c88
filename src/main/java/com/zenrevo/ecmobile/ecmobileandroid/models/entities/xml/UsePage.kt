/*
 * Names a page reference that is later resolved into page. The no-argument constructor leaves both
 * names empty, and the String constructor sets only name. Printing shows the page as its hash code
 * in hex, or <unresolved> while page is null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class UsePage : DeviceDescriptorItem
{
    var name: String
    var canonicalName: String
    var page: Page? = null

    constructor()
    {
        name = ""
        canonicalName = ""
    }

    constructor(name: String)
    {
        this.name = name
        canonicalName = ""
    }

    override fun toString() : String =
            format("%s -> %s", if (name == null) "<null>" else "'${name}'",
                   page?.let { format("[0x%08X]", it.hashCode()) } ?: "<unresolved>")

    companion object
    {
        private fun format(format: String, vararg args: Any?): String =
                String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, format, *args)
    }
}
