package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

/**
 * Represents an individual rule group.
 *
 * @property name Name of the rule group.
 * @property canonicalName Canonical name of the rule group.
 * @property rules List of rules in this group.
 * @property isVersionCompatible Whether this rule group is version-compatible with descriptor version.
 * @property parentPage Page this rule group is placed under, null if unspecified.
 *
 * This class stores a definition of rule group found in the XML document.
 */
class RuleGroup : DeviceDescriptorItem
{
    var name           : String = ""
    var canonicalName  : String = ""
    var parentPage     : Page?  = null
    var rules          : MutableList<Rule> = mutableListOf()

    // Stays false unless the parser sets it.
    var isVersionCompatible = false
    var minVersion: Version? = null
    var maxVersion: Version? = null

    // Formats the quoted name with the rule count, e.g. 'Main', 3 rules. It uses a fixed locale
    // rather than the device default.
    override fun toString() : String =
            String.format(XMLParserDefaults.XML_LOCALE_DEFAULT, "%s, %d rules", "'${name}'", rules.size)
}
