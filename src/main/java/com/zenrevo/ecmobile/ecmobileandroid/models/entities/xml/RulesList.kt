/*
 * Keeps ordinary rules and polling rules in two separate lists and prints only their sizes, e.g.
 * "3 rules, 1 poll rules".
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class RulesList : DeviceDescriptorItem
{
    var rules       : MutableList<Rule> = mutableListOf()
    var pollingRules: MutableList<Rule> = mutableListOf()

    override fun toString() : String =
            String.format(XMLParserDefaults.XML_LOCALE_DEFAULT, "%d rules, %d poll rules", rules.size, pollingRules.size)
}
