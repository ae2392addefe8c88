/*
 * Holds a device's variable groups and looks up a variable by canonical name by asking each group
 * in turn.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class DeviceInfo() : DeviceDescriptorItem {

    var variableGroups: MutableList<VariableGroup> =
        ArrayList<VariableGroup>()

    override fun toString(): String {
        return String.format(
            XMLParserDefaults.XML_LOCALE_DEFAULT,
            "%d varGrps", variableGroups.size
        )
    }

    /**
     * Searches groups in list order and returns the first match, so a duplicate name in a later
     * group is never reached; returns null when the list is empty or nothing matches.
     */
    fun getVariableWithCanonicalName(name: String): Variable? {
        var v: Variable?

        for (vg in variableGroups) {
            v = vg.getVariableWithCanonicalName(name)
            if (v != null) {
                return v
            }
        }

        return null
    }

}
