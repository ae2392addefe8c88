package com.zenrevo.ecmobile.ecmobileandroid.services.device

import androidx.annotation.IntDef
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Action
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.ActionGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.PollOn
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleOperator
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleStackItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.TriBool
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.IValueProvider
import java.util.ArrayDeque
import kotlin.annotation.AnnotationRetention

/**
 * Evaluates the show and polling rules of descriptor items. The rules the items use are read from
 * the device through the provider (compound rules are not read, they combine the rules they
 * reference), then every rule stack is evaluated and the items' ruleResult/shouldShow and
 * pollRuleResult/shouldPoll are set.
 *
 * Rule stacks are postfix: [a, b, AND, NOT] is NOT (a AND b). A rule that could not be read, a
 * cyclic or version-incompatible rule and an unresolved reference count as UNDEFINED, which
 * TriBool's AND and OR treat as the other operand.
 */
class RuleEvaluatorService {

    private lateinit var provider: IValueProvider

    fun setProvider(provider: IValueProvider) {
        this.provider = provider
    }

    fun update(item: VariableGroup, options: Options, forceEnqueue: Boolean): Boolean {
        val items = ArrayList<DeviceDescriptorItem>(1)
        items.add(item)
        return updateItems(items, options, forceEnqueue)
    }

    fun updatePages(items: Collection<Page>, options: Options, forceEnqueue: Boolean): Boolean {
        return updateItems(ArrayList(items), options, forceEnqueue)
    }

    fun updateVariableGroups(items: Collection<VariableGroup>, options: Options, forceEnqueue: Boolean): Boolean {
        return updateItems(ArrayList(items), options, forceEnqueue)
    }

    fun updateVariables(items: Collection<Variable?>, options: Options, forceEnqueue: Boolean): Boolean {
        // As in VariableFetcherService: a variable the descriptor lacks is skipped.
        return updateItems(ArrayList(items.filterNotNull()), options, forceEnqueue)
    }

    /**
     * Returns the provider's result: true when every rule to read got a value.
     */
    private fun updateItems(items: List<DeviceDescriptorItem>, options: Options, forceEnqueue: Boolean): Boolean {
        // A set, so an item reached through several parents is evaluated once.
        val toEvaluate = LinkedHashSet<DeviceDescriptorItem>()
        for (i in 0 until items.size) {
            getItemsToEvaluate(items[i], options, toEvaluate)
        }

        val rules = LinkedHashSet<Rule>()
        for (item in toEvaluate) {
            getRulesUsedBy(item, rules)
        }

        val toFetch = ArrayList<Rule>(rules.size)
        for (rule in rules) {
            // compound rules are computed from the rules they reference
            if (!rule.isCompound && rule.isVersionCompatible) {
                toFetch.add(rule)
            }
        }
        val fetched = if (toFetch.isEmpty()) true else provider.fetchRules(toFetch, forceEnqueue)

        // Results are recomputed in this pass, compound rules after the rules they use.
        for (rule in rules) {
            rule.ruleEvaluated = false
        }
        for (rule in rules) {
            evaluateRule(rule)
        }

        for (item in toEvaluate) {
            evaluateItem(item)
        }
        return fetched
    }

    private fun getItemsToEvaluate(item: DeviceDescriptorItem, options: Options, result: MutableSet<DeviceDescriptorItem>) {
        // add returns false for an item already met, which also stops cycles of child pages
        if (!result.add(item)) {
            return
        }
        if (options.childrenMode != Options.EVALUATE_WITH_CHILDREN) {
            return
        }
        when (item) {
            is Page -> {
                for (usePage in item.childrenPages) {
                    usePage.page?.let { getItemsToEvaluate(it, options, result) }
                }
                for (vg in item.variableGroups) {
                    getItemsToEvaluate(vg, options, result)
                }
                for (ag in item.actionGroups) {
                    getItemsToEvaluate(ag, options, result)
                }
            }
            is VariableGroup -> {
                for (v in item.variables) {
                    getItemsToEvaluate(v, options, result)
                }
            }
            is ActionGroup -> {
                for (a in item.actions) {
                    getItemsToEvaluate(a, options, result)
                }
            }
            is Variable, is Action -> {
            }
            else -> Assertion.fail()
        }
    }

    private fun getRulesUsedBy(item: DeviceDescriptorItem, result: MutableSet<Rule>) {
        when (item) {
            is Page -> {
                getRulesUsedByStack(item.ruleStack, result)
                getRulesUsedByStack(item.pollingRuleStack, result)
            }
            is VariableGroup -> {
                getRulesUsedByStack(item.ruleStack, result)
                getRulesUsedByStack(item.pollingRuleStack, result)
            }
            is Variable -> {
                getRulesUsedByStack(item.ruleStack, result)
                getRulesUsedByStack(item.pollingRuleStack, result)
            }
            is ActionGroup -> {
                getRulesUsedByStack(item.ruleStack, result)
                getRulesUsedByStack(item.pollingRuleStack, result)
            }
            is Action -> {
                getRulesUsedByStack(item.ruleStack, result)
                getRulesUsedByStack(item.pollingRuleStack, result)
            }
            else -> Assertion.fail()
        }
    }

    private fun getRulesUsedByStack(ruleStack: List<RuleStackItem>, result: MutableSet<Rule>) {
        for (stackItem in ruleStack) {
            val rule = stackItem.useRule?.rule ?: continue
            // A rule already in the set has been followed already; cyclic rules are not followed.
            if (result.add(rule) && rule.isCompound && !rule.isCyclic) {
                getRulesUsedByStack(rule.ruleStack, result)
            }
        }
    }

    private fun evaluateItem(item: DeviceDescriptorItem) {
        when (item) {
            is Page -> {
                item.ruleResult = evaluateStack(item.ruleStack)
                item.ruleEvaluated = true
                item.shouldShow = shouldShow(item.hide, item.showOn, item.ruleResult)
                item.pollRuleResult = evaluateStack(item.pollingRuleStack)
                item.pollRuleEvaluated = true
                item.shouldPoll = shouldPoll(item.pollOn, item.pollRuleResult)
            }
            is VariableGroup -> {
                item.ruleResult = evaluateStack(item.ruleStack)
                item.ruleEvaluated = true
                item.shouldShow = shouldShow(item.hide, item.showOn, item.ruleResult)
                item.pollRuleResult = evaluateStack(item.pollingRuleStack)
                item.pollRuleEvaluated = true
                item.shouldPoll = shouldPoll(item.pollOn, item.pollRuleResult)
            }
            is Variable -> {
                item.ruleResult = evaluateStack(item.ruleStack)
                item.ruleEvaluated = true
                item.shouldShow = shouldShow(item.hide, item.showOn, item.ruleResult)
                item.pollRuleResult = evaluateStack(item.pollingRuleStack)
                item.pollRuleEvaluated = true
                item.shouldPoll = shouldPoll(item.pollOn, item.pollRuleResult)
            }
            is ActionGroup -> {
                item.ruleResult = evaluateStack(item.ruleStack)
                item.ruleEvaluated = true
                item.shouldShow = shouldShow(item.hide, item.showOn, item.ruleResult)
                item.pollRuleResult = evaluateStack(item.pollingRuleStack)
                item.pollRuleEvaluated = true
                item.shouldPoll = shouldPoll(item.pollOn, item.pollRuleResult)
            }
            is Action -> {
                item.ruleResult = evaluateStack(item.ruleStack)
                item.ruleEvaluated = true
                item.shouldShow = shouldShow(item.hide, item.showOn, item.ruleResult)
                item.pollRuleResult = evaluateStack(item.pollingRuleStack)
                item.pollRuleEvaluated = true
                item.shouldPoll = shouldPoll(item.pollOn, item.pollRuleResult)
            }
            else -> Assertion.fail()
        }
    }

    /**
     * A hidden item is never shown. Otherwise the rule value must equal showOn; an empty stack or
     * an UNDEFINED result does not hide the item.
     */
    private fun shouldShow(hide: Boolean, showOn: Boolean, ruleResult: TriBool): Boolean {
        if (hide) {
            return false
        }
        val result = if (showOn) ruleResult else ruleResult.not()
        return result != TriBool.FALSE
    }

    /**
     * NEVER and ALWAYS ignore the polling rules; TRUE and FALSE poll only when the polling rules
     * gave exactly that value.
     */
    private fun shouldPoll(@PollOn.En pollOn: Int, pollRuleResult: TriBool): Boolean {
        return when (pollOn) {
            PollOn.NEVER -> false
            PollOn.FALSE -> pollRuleResult == TriBool.FALSE
            PollOn.TRUE -> pollRuleResult == TriBool.TRUE
            PollOn.ALWAYS -> true
            else -> {
                Assertion.fail()
                false
            }
        }
    }

    private fun evaluateRule(rule: Rule): TriBool {
        if (rule.ruleEvaluated) {
            return rule.ruleResult
        }
        // Marked first, so a reference back to this rule reads UNDEFINED instead of recursing.
        rule.ruleEvaluated = true
        rule.ruleResult = TriBool.UNDEFINED

        val result = if (!rule.isVersionCompatible || rule.isCyclic) {
            TriBool.UNDEFINED
        } else if (rule.isCompound) {
            evaluateStack(rule.ruleStack)
        } else if (!rule.readValueValid || rule.readValueError) {
            TriBool.UNDEFINED
        } else {
            TriBool.fromBoolean(testValue(rule))
        }
        rule.ruleResult = result
        return result
    }

    /**
     * Listed values are matched exactly; otherwise greater and less (each -1 when absent) bound
     * the value from below and above; a rule with neither is true when its value is not 0.
     */
    private fun testValue(rule: Rule): Boolean {
        val value = rule.readValue
        if (rule.values.isNotEmpty()) {
            return rule.values.contains(value)
        }
        if (rule.greater != -1 || rule.less != -1) {
            return (rule.greater == -1 || value > rule.greater) && (rule.less == -1 || value < rule.less)
        }
        return value != 0
    }

    /**
     * Evaluates a postfix stack. Missing operands count as UNDEFINED, and operands left over at
     * the end are ANDed together; an empty stack gives UNDEFINED.
     */
    private fun evaluateStack(ruleStack: List<RuleStackItem>): TriBool {
        val operands = ArrayDeque<TriBool>()
        for (stackItem in ruleStack) {
            val useRule = stackItem.useRule
            if (useRule != null) {
                val rule = useRule.rule
                operands.push(if (rule != null) evaluateRule(rule) else TriBool.UNDEFINED)
                continue
            }
            when (stackItem.operator) {
                RuleOperator.NOT -> operands.push(pop(operands).not())
                RuleOperator.AND -> {
                    val rhs = pop(operands)
                    operands.push(pop(operands) and rhs)
                }
                RuleOperator.OR -> {
                    val rhs = pop(operands)
                    operands.push(pop(operands) or rhs)
                }
                else -> Assertion.fail()
            }
        }
        if (operands.isEmpty()) {
            return TriBool.UNDEFINED
        }
        var result = operands.pop()
        while (!operands.isEmpty()) {
            result = result and operands.pop()
        }
        return result
    }

    private fun pop(operands: ArrayDeque<TriBool>): TriBool {
        return if (operands.isEmpty()) TriBool.UNDEFINED else operands.pop()
    }

    class Options {

        @IntDef(EVALUATE_WITH_CHILDREN, EVALUATE_WITHOUT_CHILDREN)
        @Retention(AnnotationRetention.SOURCE)
        annotation class ChildrenEn

        companion object {

            /**
             * With children, a page also evaluates its child pages, variable groups and action
             * groups, a variable group its variables and an action group its actions.
             */
            const val EVALUATE_WITH_CHILDREN = 0
            const val EVALUATE_WITHOUT_CHILDREN = 1

            fun initialEvaluation(): Options {
                val options = Options()
                options.childrenMode = EVALUATE_WITH_CHILDREN
                return options
            }

            fun initialEvaluationWithoutChildren(): Options {
                val options = Options()
                options.childrenMode = EVALUATE_WITHOUT_CHILDREN
                return options
            }
        }

        @ChildrenEn
        var childrenMode = 0

    }

    companion object {

        /**
         * The raw register value is kept as read; readValue is the part the rule looks at: one bit
         * for a bitfield, the masked bits shifted down for a mask, else the whole register. The
         * value is marked valid and the error flag is cleared. Always returns true.
         */
        fun assignRawValue(rule: Rule, value: Int): Boolean {
            rule.readRawValue = value
            rule.readValue = if (rule.bitfield >= 0) {
                (value shr rule.bitfield) and 0x01
            } else if (rule.mask >= 0) {
                (value and rule.mask) shr rule.shift
            } else {
                value
            }
            rule.readValueValid = true
            rule.readValueError = false
            return true
        }

        fun markReadError(rule: Rule) {
            // readValueValid is left as it is; the rule evaluates to UNDEFINED while the error
            // flag is set.
            rule.readValueError = true
        }
    }
}
