package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

/**
 * Represents a Variable Group in the application.
 * After parsing, you can call any of the get*Active methods, to get the active function, time or threshold variable
 * from within this group or null if it doesn't exist.
 */
class VariableGroup : DeviceDescriptorItem {
    /**
     * id is nullable while name and canonicalName default to empty, so a group with no name still
     * formats as '' in toString.
     */
    var id: String? = null
    var name: String = ""
    var export: String? = null
    var hide: Boolean = false
    var canonicalName: String = ""
    /**
     * Lookups scan this list in order and return the first match, so with duplicate names or IDs
     * the earlier entry wins; an empty list makes every lookup return null.
     */
    var variables: MutableList<Variable> = mutableListOf()
    var minVersion: Version? = null
    var maxVersion: Version? = null
    var isVersionCompatible: Boolean = false
    var shouldShow: Boolean = false
    var shouldPoll: Boolean = false
    var ruleStack: MutableList<RuleStackItem> = mutableListOf()
    var pollingRuleStack: MutableList<RuleStackItem> = mutableListOf()
    var showOn: Boolean = true
    var pollOn: Int = 0
    /**
     * Meaningful only once ruleEvaluated is true; toString prints "<unevaluated>" until then.
     */
    var ruleResult: TriBool = TriBool.UNDEFINED
    var ruleEvaluated: Boolean = false
    var parent: DeviceDescriptorItem? = null
    var parentTag: Int = 0
    var hasPollingDescendantRule: Boolean = false
    var hasPollingDescendantPollRule: Boolean = false
    /**
     * Gates pollRuleResult the same way ruleEvaluated gates ruleResult.
     */
    var pollRuleEvaluated: Boolean = false
    var pollRuleResult: TriBool = TriBool.UNDEFINED

    //region Functions
    override fun toString(): String =
            String.format(XMLParserDefaults.XML_LOCALE_DEFAULT,
                          "%s = %s, poll = %s, %d vars",
                          "'$name'",
                          if (ruleEvaluated) ruleResult.toString() else "<unevaluated>",
                          if (pollRuleEvaluated) pollRuleResult.toString() else "<unevaluated>",
                          this.variables.size)

    /*
     *
     * @param name the canonical name of the variable to get
     * @return the variable with that name or null if it doesn't exist
     */
    fun getVariableWithCanonicalName(name: String): Variable? = this.variables.firstOrNull { it.canonicalName == name }

    /*
     *
     * @param name the name of the variable to get
     * @return the variable with that name or null if it doesn't exist
     */
    fun getVariableWithName(name: String): Variable? = this.variables.firstOrNull { it.name == name }

    /**
     * Gets a variable with the given ID
     * @param id
     */
    fun getVariableWithID(id: String): Variable? = this.variables.firstOrNull { it.id == id }

    /** Gets the active function variable in the group
     * @return the active function variable or null if it doesn't exist
     */
    fun getFunctionVariableActive(): Variable? = this.variables.firstOrNull { it.name.contains("Function") && it.shouldShow }

    /** Gets the active time variable in the group
     * @return the time variable or null if it doesn't exist
     */
    fun getTimeVariableActive(): Variable? = this.variables.firstOrNull { it.name.contains("Time") && it.shouldShow }

    /** Gets the active threshold variable in the group
     * @return the active threshold variable or null if it doesn't exist
     */
    fun getThresholdVariableActive(): Variable? = this.variables.firstOrNull { it.name.contains("Threshold") && it.shouldShow }

    /** Gets the threshold variable in the group
     * @return the threshold variable or null if it doesn't exist
     */
    fun getThresholdVariable(): Variable? {

        // Unlike getThresholdVariableActive, this ignores shouldShow and returns the first
        // variable whose name contains "Threshold", hidden or not.
        var threshold: Variable? = this.variables.firstOrNull { it.name.contains("Threshold") }

        if (threshold != null) {
            return threshold
        }

        return null
    }
    // endregion

}
