/*
 * Holds one parsed device description, with its pages, global rules and version data, and looks up
 * pages, variable groups, variables and actions in it. Every lookup walks the pages in list order
 * and returns the first match, or null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class XMLDescriptor : DeviceDescriptorItem {
    var name: String = ""


    /**
     * Both ids stay at -1 until something assigns them.
     */
    var deviceId: Int = -1

    var productTypeID: Int = -1
        ;
    var xmlFileVersion: Version? = null
    var deviceInfo = DeviceInfo()

    var pages: MutableList<Page> = ArrayList()

    var resolved = false
    var loaded = false

    var softwareVersionVariable: Variable? = null
    var mainboardSoftwareVersion: Version? = null

    var rulesList = RulesList()

    /**
     * Example: name "X", null version, 3 pages, 2 rules and 1 polling rule give "Descriptor 'X'
     * xml-version --- (3 pages, 2 global rules, 1 global polling rules)". The fixed locale keeps
     * %d output the same on every device.
     */
    override fun toString(): String {
        return "Descriptor" +
            " '" + name + "' " +
            "xml-version" + " " + (if (xmlFileVersion == null) "---" else xmlFileVersion.toString()) +
            String.format(XMLParserDefaults.XML_LOCALE_DEFAULT, " (%d pages, %d global rules, %d global polling rules)",
                pages.size, rulesList.rules.size, rulesList.pollingRules.size)
    }

    companion object {
        /**
         * Scans every action group of every page in order, so if an action name appears twice, the
         * earlier page or group wins. Returns null on no match or an empty list.
         */
        fun getAction(pages: List<Page>, actionName: String): Action? {
            for (p in pages) {
                for (ag in p.actionGroups) {
                    for (a in ag.actions) {
                        if (a.name == actionName)
                            return a
                    }
                }
            }
            return null
        }

        /**
         * Only actions under a page and a group with exactly these names count. If several pages
         * share the name, each of them is searched before null is returned.
         */
        fun getAction(pages: List<Page>, actionName: String, pageName: String,
                      actionGroupName: String): Action? {

            for (p in pages) {
                if (p.name == pageName) {
                    for (ag in p.actionGroups) {
                        if (ag.name == actionGroupName) {
                            for (a in ag.actions) {
                                if (a.name == actionName)
                                    return a
                            }
                        }
                    }
                }
            }
            return null
        }
    }

    fun getPageWithCanonicalName(name: String): Page? {
        for (p in pages) {
            if (p.canonicalName == name) {
                return p
            }
        }
        return null
    }

    fun getVariableGroupWithCanonicalName(name: String): VariableGroup? {
        for (p in pages) {
            for (vg in p.variableGroups) {
                if (vg.canonicalName == name) {
                    return vg
                }
            }
        }
        return null
    }

    /**
     * Only variables nested in variable groups are searched; the first canonical match wins.
     */
    fun getVariableWithCanonicalName(name: String): Variable? {
        for (p in pages) {
            for (vg in p.variableGroups) {
                for (v in vg.variables) {
                    if (v.canonicalName == name) {
                        return v
                    }
                }
            }
        }
        return null
    }
}
