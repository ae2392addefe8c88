package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

/**
 * Represents a placement of a rule with given name to a rule group.
 *
 * @property name Name of the referenced rule.
 * @property rule Reference to rule, or null if unresolved.
 * @property isPollingRule true if this `UseRule` is a polling rule, false otherwise.
 */
class UseRule : DeviceDescriptorItem
{
	var name : String = ""
    var  canonicalName : String = ""
    var rule : Rule?    = null
    var isPollingRule   = false

	// rule stays null until it is resolved by name and prints as <unresolved> until then.
	override fun toString() : String =
		String.format(XMLParserDefaults.XML_LOCALE_DEFAULT, "%s -> %s", "'${name}'", rule?.toString() ?: "<unresolved>")
}
