/*
 * Names an action reference and holds the resolved Action once it is linked; printing shows
 * <unresolved> while action is null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class UseAction : DeviceDescriptorItem
{
    var name: String = ""
    var canonicalName: String = ""
    var action: Action? = null

    override fun toString(): String =
        String.format(XMLParserDefaults.XML_LOCALE_DEFAULT, "%s -> %s", "'${name}'", action?.toString() ?: "<unresolved>")
}
