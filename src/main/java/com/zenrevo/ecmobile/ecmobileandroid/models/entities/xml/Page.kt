/*
 * Holds one page parsed from the XML device descriptor: its names, id, version bounds, poll
 * setting, rule stacks, its variable, action and rule groups, and its links to parent and child
 * pages. Fields filled from the descriptor sit beside mutable evaluation state that other code
 * writes later: rule and poll-rule results, each with its own evaluated flag, plus shouldPoll,
 * shouldShow and isVersionCompatible. toString checks each flag before printing its result, so a
 * result appears only once its flag has been set.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class Page : DeviceDescriptorItem {
    var name: String = ""
    var canonicalName: String = ""
    var id: String? = null
    @PollOn.En
    var pollOn: Int = 0
    var recordNum: Int = 0
    var recordSize: Int = 0
    var ruleStack: MutableList<RuleStackItem> = ArrayList()
    var pollingRuleStack: MutableList<RuleStackItem> = ArrayList()
    var showOn: Boolean = true //implicitly set as TRUE
    var hasPollingDescendantPollRule: Boolean = false
    var isHistory: Boolean = false
    var version: Version? = null
    var minVersion: Version? = null
    var maxVersion: Version? = null
    var export: String? = null
    var hide: Boolean = false
    var variableGroups: MutableList<VariableGroup> = ArrayList()
    var actionGroups: MutableList<ActionGroup> = ArrayList()
    var ruleGroups: MutableList<RuleGroup> = ArrayList()
    var hasPollingDescendantRule: Boolean = false

    var childrenPages: MutableList<UsePage> = ArrayList()
    var parentPages: MutableList<Page> = ArrayList()

    var ruleEvaluated: Boolean = false
    var ruleResult: TriBool = TriBool.UNDEFINED
    var pollRuleEvaluated: Boolean = false
    var pollRuleResult: TriBool = TriBool.UNDEFINED

    var shouldPoll: Boolean = false
    var shouldShow: Boolean = false

    var isVersionCompatible = false

    /////////////
    // SUPPORT //
    /////////////

    override fun toString(): String {
        // The locale is fixed to the parser default so numbers format the same on any device, and
        // the hash prints as eight uppercase hex digits, e.g. 255 gives 0x000000FF.
        return String.format(XMLParserDefaults.XML_LOCALE_DEFAULT, "%s [0x%08X] = %s, poll = %s, %d varGrps, %d actGrps, %d ruleGrps",
                "'$name'",
                hashCode(),
                if (ruleEvaluated) ruleResult.toString() else "<unevaluated>",
                if (pollRuleEvaluated) pollRuleResult.toString() else "<unevaluated>",
                variableGroups.size,
                actionGroups.size,
                ruleGroups.size)
    }

    /**
     * Exact match on canonicalName: the first of any duplicates wins, and null comes back when
     * nothing matches.
     */
    fun getVariableGroupWithCanonicalName(name: String) = variableGroups.firstOrNull { it.canonicalName == name }

    fun getVariableGroupWithID(id: String) = variableGroups.firstOrNull { it.id == id }

    /**
     * True once any parent has been added to parentPages; childrenPages plays no part.
     */
    fun isChild(): Boolean = parentPages.isEmpty().not()
}
