/*
 * Holds one rule parsed from the device descriptor together with its runtime read and evaluation
 * state. The descriptor fields say where and how to read a register value (address, register type,
 * bitfield, mask, shift) and what to compare it against (less, greater and the values list).
 * readValue, its valid and error flags, and ruleResult are filled in later. toString shows the
 * result only after ruleEvaluated is set.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class Rule : DeviceDescriptorItem {
    var name: String = ""
    var canonicalName: String = ""
    var id: String? = null
    var minVersion: Version? = null
    var maxVersion: Version? = null
    var ruleStack: MutableList<RuleStackItem> = ArrayList()
    var hasPollingDescendantRule: Boolean = false
    var isPollingRule: Boolean = false
    var isCompound: Boolean = false
    var isCyclic: Boolean = false
    @PollOn.En
    var pollOn: Int = PollOn.NEVER
    var shift: Int = 0
    /**
     * -1 is the unset default for these read and comparison fields; for regType it equals
     * RegType._UNKNOWN.
     */
    var readAddressStd: Int = -1
    @RegType.En
    var regType: Int = -1
    var bitfield: Int = -1
    var mask: Int = -1
    var less: Int = -1
    var greater: Int = -1
    var values: MutableList<Int> = ArrayList()
    var readValue: Int = 0
    var readRawValue: Int = 0
    var readValueValid = false
    var readValueError = false
    var parent: DeviceDescriptorItem? = null
    var parentTag: Int = 0
    var tag: Tag? = null

    var ruleEvaluated: Boolean = false
    var ruleResult: TriBool = TriBool.UNDEFINED

    var shouldPoll: Boolean = false
    var isVersionCompatible = false

    /////////////
    // SUPPORT //
    /////////////

    override fun toString(): String {
        // The compound and cyclic markers are added only when set, e.g. 'R1' (cyclic) [0x0000002A]
        // = <unevaluated>.
        return String.format(XMLParserDefaults.XML_LOCALE_DEFAULT, "%s%s%s [0x%08X] = %s",
                "'$name'",
                if (isCompound) " (compound)" else "",
                if (isCyclic) " (cyclic)" else "",
                hashCode(),
                if (ruleEvaluated) ruleResult.toString() else "<unevaluated>")
    }
}
