/*
 * Looks up named elements in a parsed XMLDescriptor tree and collects elements, referenced rules,
 * UseRule entries and read-address intervals from it. The tree runs from the descriptor's
 * rulesList, pages and deviceInfo, through each page's rule, variable and action groups, down to
 * single rules, variables and actions. Each lookup narrows step by step: page, then group, then
 * item, and a null at any step ends the search with null. Most collectors pair a public overload
 * that creates an empty list or set with a private overload that appends to a shared accumulator,
 * so one walk fills one result. getAllUsedAddressIntervals gathers single-register intervals,
 * sorts them by address and merges neighbours through AddressInterval.merge.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.AddressInterval
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Action
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.ActionGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleStackItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.UseRule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XMLDescriptor
import java.util.Collections
import java.util.LinkedList

/**
 * Has no fields of its own; every function is in the companion object and works only on the
 * descriptor objects passed in, so callers need no instance and no setup order.
 */
class DescriptorFinder {

    companion object {

        // Regular find functions
        fun findPage(pageName: String, descriptor: XMLDescriptor): Page? {
            // Linear scan by canonicalName, and the first page with an equal name wins. Duplicate
            // page names never throw here, unlike the page-wide rule, variable and action searches
            // below. Returns null when the page list is empty or no name matches.
            for (page in descriptor.pages) {
                if (page.canonicalName == pageName) {
                    return page
                }
            }
            return null
        }

        // Find RULE in descriptor
        fun findGlobalRule(ruleName: String, descriptor: XMLDescriptor): Rule? {
            // Only rulesList.rules is searched. A name that exists only in rulesList.pollingRules
            // yields null here and must be found with findGlobalPollingRule.
            for (rule in descriptor.rulesList.rules) {
                if (rule.canonicalName == ruleName) {
                    return rule
                }
            }
            return null
        }

        // Find POLLING RULE in descriptor
        fun findGlobalPollingRule(ruleName: String, descriptor: XMLDescriptor): Rule? {
            // Searches only rulesList.pollingRules and returns the first match. Rules defined in
            // page rule groups are never reached from this function.
            for (rule in descriptor.rulesList.pollingRules) {
                if (rule.canonicalName == ruleName) {
                    return rule
                }
            }
            return null
        }


        // Find RULE in page
        fun findPageRule(ruleName: String, pageName: String, descriptor: XMLDescriptor): Rule? {
            // A missing page returns null at once. Otherwise the page overload runs, which throws
            // IllegalArgumentException when the rule name occurs in more than one rule group of
            // that page.
            findPage(pageName, descriptor)?.let {
                return findPageRule(ruleName, it)
            }
            return null
        }

        /**
         * Resolves the page, then the named rule group on it, then the rule inside that group.
         * Naming the group avoids the duplicate check of the page-wide overload, so rule 'x' can
         * sit in groups A and B of one page and still be found here.
         */
        fun findPageRule(ruleName: String, ruleGroupName: String, pageName: String, descriptor: XMLDescriptor): Rule? {
            findPage(pageName, descriptor)?.let {
                return findPageRule(ruleName, ruleGroupName, it)
            }
            return null
        }

        /**
         * Does not stop at the first hit: it scans every rule group of the page, so that a second
         * rule with the same canonicalName anywhere on the page throws IllegalArgumentException.
         * For example, groups A and B each holding rule 'x' give an exception, not A's rule. With
         * no match, or a page with no rule groups, the result is null.
         */
        fun findPageRule(ruleName: String, page: Page): Rule? {
            var result: Rule? = null
            for (ruleGroup in page.ruleGroups) {
                for (rule in ruleGroup.rules) {
                    if (rule.canonicalName == ruleName) {
                        if (result != null) {
                            throw IllegalArgumentException("Multiple rule matches found for '$ruleName' in page '${page.canonicalName}'")
                        }
                        result = rule
                    }
                }
            }
            return result
        }

        fun findPageRule(ruleName: String, ruleGroupName: String, page: Page): Rule? {
            // findRuleGroup(name, page) takes the first group with that name, then the group
            // overload takes the first matching rule in it, so neither step checks for duplicates.
            findRuleGroup(ruleGroupName, page)?.let {
                return findPageRule(ruleName, it)
            }
            return null
        }

        fun findPageRule(ruleName: String, ruleGroup: RuleGroup): Rule? {
            // First match within one group, with no duplicate check at this scope.
            for (rule in ruleGroup.rules) {
                if (rule.canonicalName == ruleName) {
                    return rule
                }
            }
            return null
        }

        // Find RULEGROUP
        fun findRuleGroup(ruleGroupName: String, pageName: String, descriptor: XMLDescriptor): RuleGroup? {
            // Page-scoped group lookup: first match on that page, and null if the page itself is
            // missing.
            findPage(pageName, descriptor)?.let {
                return findRuleGroup(ruleGroupName, it)
            }
            return null
        }

        /**
         * Descriptor-wide search over the rule groups of every page, in page order. A group name
         * must be unique across all pages, or a second hit throws IllegalArgumentException;
         * deviceInfo is not searched.
         */
        fun findRuleGroup(ruleGroupName: String, descriptor: XMLDescriptor): RuleGroup? {
            var result: RuleGroup? = null
            for (page in descriptor.pages) {
                for (ruleGroup in page.ruleGroups) {
                    if (ruleGroup.canonicalName == ruleGroupName) {
                        if (result != null) {
                            throw IllegalArgumentException("Multiple rulegroup matches found for '$ruleGroupName'")
                        }
                        result = ruleGroup
                    }
                }
            }
            return result
        }

        fun findRuleGroup(ruleGroupName: String, page: Page): RuleGroup? {
            // First group on the page with the given name wins.
            for (ruleGroup in page.ruleGroups) {
                if (ruleGroup.canonicalName == ruleGroupName) {
                    return ruleGroup
                }
            }
            return null
        }


        // Find VARIABLE in page
        fun findVariableGroup(variableGroupName: String, pageName: String, descriptor: XMLDescriptor): VariableGroup? {
            // Both the page and the group lookup take the first match, so this call never throws
            // on duplicate names.
            findPage(pageName, descriptor)?.let {
                return findVariableGroup(variableGroupName, it)
            }
            return null
        }

        /**
         * Searches the variable groups of every page and throws IllegalArgumentException on a
         * second group with the same name. Groups under deviceInfo are not part of this search.
         */
        fun findVariableGroup(variableGroupName: String, descriptor: XMLDescriptor): VariableGroup? {
            var result: VariableGroup? = null
            for (page in descriptor.pages) {
                for (variableGroup in page.variableGroups) {
                    if (variableGroup.canonicalName == variableGroupName) {
                        if (result != null) {
                            throw IllegalArgumentException("Multiple variablegroup matches found for '$variableGroupName'")
                        }
                        result = variableGroup
                    }
                }
            }
            return result
        }

        fun findVariableGroup(variableGroupName: String, page: Page): VariableGroup? {
            // First match within the page, with no duplicate check.
            for (variableGroup in page.variableGroups) {
                if (variableGroup.canonicalName == variableGroupName) {
                    return variableGroup
                }
            }
            return null
        }


        fun findVariable(variableName: String, pageName: String, descriptor: XMLDescriptor): Variable? {
            // A missing page yields null; otherwise the page overload applies, and it throws when
            // the name occurs twice on that page.
            findPage(pageName, descriptor)?.let {
                return findVariable(variableName, it)
            }
            return null
        }

        /**
         * Walks pages, then their variable groups, then variables, in list order, and returns the
         * first variable whose canonicalName matches. There is no duplicate check at this scope,
         * so an earlier page shadows a later one with the same name. Variables under deviceInfo
         * are not searched; findDeviceInfoVariable covers those.
         */
        fun findVariable(variableName: String, descriptor: XMLDescriptor): Variable? {
            var result: Variable? = null
            for (page in descriptor.pages) {
                for (variableGroup in page.variableGroups) {
                    for (variable in variableGroup.variables) {
                        if (variable.canonicalName == variableName) {
                            return variable
                        }
                    }
                }
            }
            return result
        }

        /**
         * Scans all variable groups of the page and throws IllegalArgumentException on a second
         * match. A variable name must therefore be unique within its page, even across different
         * groups.
         */
        fun findVariable(variableName: String, page: Page): Variable? {
            var result: Variable? = null
            for (variableGroup in page.variableGroups) {
                for (variable in variableGroup.variables) {
                    if (variable.canonicalName == variableName) {
                        if (result != null) {
                            throw IllegalArgumentException("Multiple variable matches found for '$variableName' in page '${page.canonicalName}'")
                        }
                        result = variable
                    }
                }
            }
            return result
        }

        /**
         * variableName may be null here and is passed through unchanged; the group overload turns
         * a null name into a null result.
         */
        fun findVariable(variableName: String?, variableGroupName: String, pageName: String, descriptor: XMLDescriptor): Variable? {
            findVariableGroup(variableGroupName, pageName, descriptor)?.let {
                return findVariable(variableName, it)
            }
            return null
        }

        fun findVariable(variableName: String?, variableGroupName: String, page: Page): Variable? {
            // Group lookup on the given page, then the first matching variable in that group.
            findVariableGroup(variableGroupName, page)?.let {
                return findVariable(variableName, it)
            }
            return null
        }

        fun findVariable(variableName: String?, variableGroup: VariableGroup?) : Variable? {
            // A null name or null group returns null. Callers can pass the result of an earlier
            // lookup straight in without checking it first.
            if (variableGroup == null || variableName == null) {
                return null
            }
            for (variable in variableGroup.variables) {
                if (variable.canonicalName == variableName) {
                    return variable
                }
            }
            return null
        }

        /**
         * Uses the first-match group finder on each deviceInfo variable group. A name repeated
         * inside one group resolves to its first entry, while the same name in two different
         * groups throws IllegalArgumentException.
         */
        fun findDeviceInfoVariable(variableName: String, descriptor: XMLDescriptor): Variable? {
            var result: Variable? = null
            for (variableGroup in descriptor.deviceInfo.variableGroups) {
                findVariable(variableName, variableGroup)?.let {
                    if (result != null) {
                        throw IllegalArgumentException("Multiple variable matches found in for '$variableName' in device_info")
                    }
                    result = it
                }
            }
            return result
        }


        // Find ACTION
        fun findActionGroup(actionGroupName: String, pageName: String, descriptor: XMLDescriptor): ActionGroup? {
            // A missing page yields null; otherwise this is the first action group on that page
            // with the given name.
            findPage(pageName, descriptor)?.let {
                return findActionGroup(actionGroupName, it)
            }
            return null
        }

        /**
         * Checks the action groups of every page and throws on a second group with the same name
         * anywhere in the descriptor.
         */
        fun findActionGroup(actionGroupName: String, descriptor: XMLDescriptor): ActionGroup? {
            var result: ActionGroup? = null
            for (page in descriptor.pages) {
                for (actionGroup in page.actionGroups) {
                    if (actionGroup.canonicalName == actionGroupName) {
                        if (result != null) {
                            throw IllegalArgumentException("Multiple actiongroup matches found for '$actionGroupName'")
                        }
                        result = actionGroup
                    }
                }
            }
            return result
        }

        fun findActionGroup(actionGroupName: String, page: Page): ActionGroup? {
            // First match on the page, with no duplicate check.
            for (actionGroup in page.actionGroups) {
                if (actionGroup.canonicalName == actionGroupName) {
                    return actionGroup
                }
            }
            return null
        }


        fun findAction(actionName: String, pageName: String, descriptor: XMLDescriptor): Action? {
            // Delegates to the page-wide action search, which throws on a duplicate action name
            // within that page.
            findPage(pageName, descriptor)?.let {
                return findAction(actionName, it)
            }
            return null
        }

        /**
         * Unlike the descriptor-wide variable search, this keeps scanning every page after a hit
         * and throws IllegalArgumentException on any second match. The message names the action
         * group and page of that second hit, not of the first.
         */
        fun findAction(actionName: String, descriptor: XMLDescriptor): Action? {
            var result: Action? = null
            for (page in descriptor.pages) {
                for (actionGroup in page.actionGroups) {
                    for (action in actionGroup.actions) {
                        if (action.canonicalName == actionName) {
                            if (result != null) {
                                throw IllegalArgumentException("Multiple action matches found for '$actionName' in actiongroup '${actionGroup.canonicalName}' in page '${page.canonicalName}'")
                            }
                            result = action
                        }
                    }
                }
            }
            return result
        }

        fun findAction(actionName: String, page: Page): Action? {
            // Scans every action group of the page and throws on a second action with the same
            // name, so action names must be unique per page across groups.
            var result: Action? = null
            for (actionGroup in page.actionGroups) {
                for (action in actionGroup.actions) {
                    if (action.canonicalName == actionName) {
                        if (result != null) {
                            throw IllegalArgumentException("Multiple action matches found for '$actionName' in page '${page.canonicalName}'")
                        }
                        result = action
                    }
                }
            }
            return result
        }

        fun findAction(actionName: String, actionGroupName: String, pageName: String, descriptor: XMLDescriptor): Action? {
            // Page, then group, then action, each taking its first match; a null at any step
            // returns null.
            findActionGroup(actionGroupName, pageName, descriptor)?.let {
                return findAction(actionName, it)
            }
            return null
        }

        fun findAction(actionName: String, actionGroupName: String, page: Page): Action? {
            // Skips the page lookup when the caller already holds the Page.
            findActionGroup(actionGroupName, page)?.let {
                return findAction(actionName, it)
            }
            return null
        }

        fun findAction(actionName: String, actionGroup: ActionGroup): Action? {
            // First match within one action group.
            for (action in actionGroup.actions) {
                if (action.canonicalName == actionName) {
                    return action
                }
            }
            return null
        }


        // Get ALL elements
        fun getAllRules(descriptor: XMLDescriptor): List<Rule> {
            val result = mutableListOf<Rule>()
            getAllRules(descriptor, result)
            return result
        }

        /**
         * Appends the descriptor-level rulesList.rules first, then each page's group rules in page
         * order, so the list has global rules before page rules. Polling rules are not included,
         * and a rule appearing twice stays twice because the accumulator is a list.
         */
        private fun getAllRules(descriptor: XMLDescriptor, result: MutableList<Rule>) {
            result.addAll(descriptor.rulesList.rules)
            for (page in descriptor.pages) {
                getAllRules(page, result)
            }
        }

        fun getAllRules(page: Page): List<Rule> {
            val result = mutableListOf<Rule>()
            getAllRules(page, result)
            return result
        }

        /**
         * Appends rule groups in their page order, keeping each group's own rule order.
         */
        private fun getAllRules(page: Page, result: MutableList<Rule>) {
            for (ruleGroup in page.ruleGroups) {
                result.addAll(ruleGroup.rules)
            }
        }

        // Get ALL VARIABLEGROUPs
        fun getAllVariableGroups(descriptor: XMLDescriptor): List<VariableGroup> {
            val result = mutableListOf<VariableGroup>()
            getAllVariableGroups(descriptor,  result)
            return result
        }

        /**
         * Page variable groups come before deviceInfo groups in the result; use
         * getAllVariableGroupsInPages to leave deviceInfo out.
         */
        private fun getAllVariableGroups(descriptor: XMLDescriptor, result: MutableList<VariableGroup>) {
            getAllVariableGroupsInPages(descriptor, result)
            result.addAll(descriptor.deviceInfo.variableGroups)
        }

        fun getAllVariableGroupsInPages(descriptor: XMLDescriptor): List<VariableGroup> {
            val result = mutableListOf<VariableGroup>()
            getAllVariableGroupsInPages(descriptor, result)
            return result
        }

        private fun getAllVariableGroupsInPages(descriptor: XMLDescriptor, result: MutableList<VariableGroup>) {
            // Every page in descriptor.pages is visited, whether or not it is linked as a child of
            // another page.
            for (page in descriptor.pages) {
                result.addAll(page.variableGroups)
            }
        }


        // Get ALL VARIABLEs
        fun getAllVariables(descriptor: XMLDescriptor): List<Variable> {
            val result = mutableListOf<Variable>()
            getAllVariables(descriptor,  result)
            return result
        }

        /**
         * Same order as the group collector: all page variables first, then the variables of each
         * deviceInfo group.
         */
        private fun getAllVariables(descriptor: XMLDescriptor, result: MutableList<Variable>) {
            getAllVariablesInPages(descriptor, result)
            for (variableGroup in descriptor.deviceInfo.variableGroups) {
                result.addAll(variableGroup.variables)
            }
        }

        fun getAllVariablesInPages(descriptor: XMLDescriptor): List<Variable> {
            val result = mutableListOf<Variable>()
            getAllVariablesInPages(descriptor, result)
            return result
        }

        private fun getAllVariablesInPages(descriptor: XMLDescriptor, result: MutableList<Variable>) {
            for (page in descriptor.pages) {
                for (variableGroup in page.variableGroups) {
                    result.addAll(variableGroup.variables)
                }
            }
        }

        /**
         * Collects the variables of this one page only, group by group in list order.
         */
        fun getAllVariablesInPages(page: Page): List<Variable> {
            val result = mutableListOf<Variable>()
            getAllVariablesInPages(page, result)
            return result
        }

        private fun getAllVariablesInPages(page: Page, result: MutableList<Variable>) {
            for (variableGroup in page.variableGroups) {
                result.addAll(variableGroup.variables)
            }
        }

        // Get ALL RULEs USED
        fun getAllRulesUsedBy(descriptor: XMLDescriptor): Set<Rule> {
            // The HashSet accumulator collapses a rule reached along several paths into one entry,
            // using Rule's equals and hashCode; iteration order of the returned set is not
            // defined.
            val result = HashSet<Rule>()
            getAllRulesUsedBy(descriptor, result)
            return result
        }

        private fun getAllRulesUsedBy(descriptor: XMLDescriptor, result: MutableSet<Rule>) {
            // Pages are walked before deviceInfo. Because the result is a set, this order does not
            // change its contents.
            getAllRulesUsedByPages(descriptor, result)
            getAllRulesUsedBy(descriptor.deviceInfo, result)
        }


        fun getAllRulesUsedByPages(descriptor: XMLDescriptor): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedByPages(descriptor, result)
            return result
        }

        private fun getAllRulesUsedByPages(descriptor: XMLDescriptor, result: MutableSet<Rule>) {
            for (page in descriptor.pages) {
                // Pages whose isChild() is true are not used as starting points here. They
                // contribute only when a walked page links to them through childrenPages.
                if (!page.isChild()) {
                    getAllRulesUsedBy(page, result)
                }
            }
        }

        fun getAllRulesUsedBy(deviceInfo: DeviceInfo): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedBy(deviceInfo, result)
            return result
        }

        private fun getAllRulesUsedBy(deviceInfo: DeviceInfo, result: MutableSet<Rule>) {
            for (variableGroup in deviceInfo.variableGroups) {
                getAllRulesUsedBy(variableGroup, result)
            }
        }

        fun getAllRulesUsedBy(page: Page?): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedBy(page, result)
            return result
        }

        private fun getAllRulesUsedBy(item: Page?, result: MutableSet<Rule>) {
            // The parameter is nullable, but item!! throws NullPointerException for a null page,
            // so callers must pass a real page.
            item!!
            // Visits the page's own rule stack, then linked child pages recursively, then its
            // rule, variable and action groups. Child links are followed without a visited check,
            // so the page links must not form a loop.
            getAllRulesUsedByStack(item.ruleStack, result)

            for (childPageLink in item.childrenPages) {
                // Links whose page is null are skipped.
                childPageLink.page?.let {
                    getAllRulesUsedBy(it, result)
                }
            }
            // Rules in a rule group are not added to the result themselves; each is handed to the
            // Rule walker, which adds only the rules that a compound rule's stack references.
            for (ruleGroup in item.ruleGroups) {
                getAllRulesUsedBy(ruleGroup, result)
            }
            for (variableGroup in item.variableGroups) {
                getAllRulesUsedBy(variableGroup, result)
            }
            for (actionGroup in item.actionGroups) {
                getAllRulesUsedBy(actionGroup, result)
            }
        }

        fun getAllRulesUsedBy(item: RuleGroup): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedBy(item, result)
            return result
        }

        private fun getAllRulesUsedBy(item: RuleGroup, result: MutableSet<Rule>) {
            getAllRulesUsedBy(item.rules, result)
        }

        fun getAllRulesUsedBy(rules: List<Rule>) : Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedBy(rules, result)
            return result
        }

        /**
         * Shared by the RuleGroup overload and public callers. Each rule is expanded in the given
         * order into the same set.
         */
        private fun getAllRulesUsedBy(rules: List<Rule>, result: MutableSet<Rule>) {
            for (rule in rules) {
                getAllRulesUsedBy(rule, result)
            }
        }

        fun getAllRulesUsedBy(variableGroup: VariableGroup): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedBy(variableGroup, result)
            return result
        }

        private fun getAllRulesUsedBy(variableGroup: VariableGroup, result: MutableSet<Rule>) {
            // The group's own stack is read before each variable's stack, and both feed the same
            // set.
            getAllRulesUsedByStack(variableGroup.ruleStack, result)
            for (variable in variableGroup.variables) {
                getAllRulesUsedBy(variable, result)
            }
        }

        fun getAllRulesUsedBy(item: Variable): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedBy(item, result)
            return result
        }

        private fun getAllRulesUsedBy(item: Variable, result: MutableSet<Rule>) {
            getAllRulesUsedByStack(item.ruleStack, result)
        }

        fun getAllRulesUsedBy(item: ActionGroup): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedBy(item, result)
            return result
        }

        private fun getAllRulesUsedBy(item: ActionGroup, result: MutableSet<Rule>) {
            // The action group's stack first, then each action's stack.
            getAllRulesUsedByStack(item.ruleStack, result)
            for (action in item.actions) {
                getAllRulesUsedBy(action, result)
            }
        }

        fun getAllRulesUsedBy(item: Action): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedBy(item, result)
            return result
        }

        private fun getAllRulesUsedBy(item: Action, result: MutableSet<Rule>) {
            getAllRulesUsedByStack(item.ruleStack, result)
        }


        fun getAllRulesUsedByStack(ruleStack: MutableList<RuleStackItem>): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedByStack(ruleStack, result)
            return result
        }

        private fun getAllRulesUsedByStack(ruleStack: MutableList<RuleStackItem>, result: MutableSet<Rule>) {
            // For each stack item with a useRule whose rule is resolved, the rule is added and
            // then descended into. Items with no useRule or a null rule are skipped. The descent
            // does not check whether the rule is already in result, so ending on reference loops
            // depends on rules in a loop having isCyclic set.
            for (stackItem in ruleStack) {
                stackItem.useRule?.rule?.let {
                    result.add(it)
                    getAllRulesUsedBy(it, result)
                }
            }
        }

        fun getAllRulesUsedBy(item: Rule?): Set<Rule> {
            val result = HashSet<Rule>()
            getAllRulesUsedBy(item, result)
            return result
        }

        private fun getAllRulesUsedBy(item: Rule?, result: MutableSet<Rule>) {
            // A null rule throws NullPointerException here even though the parameter type allows
            // it.
            item!!
            // Only non-cyclic compound rules are followed through their rule stack
            if (item.isCompound && !item.isCyclic) {
                // Recurses through getAllRulesUsedByStack, so nested compound rules are expanded
                // to any depth. A rule with isCyclic set is still added by whoever references it,
                // but its own stack is not read.
                getAllRulesUsedByStack(item.ruleStack, result)
            }
        }

        // Get ALL POLLINGRULES USED
        fun getAllPollingRulesUsedBy(descriptor: XMLDescriptor): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(descriptor, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(descriptor: XMLDescriptor, result: MutableSet<Rule>) {
            // Top-level pages first, then deviceInfo, all into one set.
            getAllPollingRulesUsedByPages(descriptor, result)
            getAllPollingRulesUsedBy(descriptor.deviceInfo, result)
        }


        fun getAllPollingRulesUsedByPages(descriptor: XMLDescriptor): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedByPages(descriptor, result)
            return result
        }

        private fun getAllPollingRulesUsedByPages(descriptor: XMLDescriptor, result: MutableSet<Rule>) {
            for (page in descriptor.pages) {
                // As in the rule walker, child pages are reached only through a parent's
                // childrenPages links.
                if (!page.isChild()) {
                    getAllPollingRulesUsedBy(page, result)
                }
            }
        }

        fun getAllPollingRulesUsedBy(deviceInfo: DeviceInfo): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(deviceInfo, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(deviceInfo: DeviceInfo, result: MutableSet<Rule>) {
            for (variableGroup in deviceInfo.variableGroups) {
                getAllPollingRulesUsedBy(variableGroup, result)
            }
        }

        fun getAllPollingRulesUsedBy(page: Page?): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(page, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(item: Page?, result: MutableSet<Rule>) {
            item!!
            // Same walk order as the rule version, but every level reads pollingRuleStack instead
            // of ruleStack.
            getAllPollingRulesUsedByStack(item.pollingRuleStack, result)

            for (childPageLink in item.childrenPages) {
                childPageLink.page?.let {
                    getAllPollingRulesUsedBy(it, result)
                }
            }
            for (ruleGroup in item.ruleGroups) {
                getAllPollingRulesUsedBy(ruleGroup, result)
            }
            for (variableGroup in item.variableGroups) {
                getAllPollingRulesUsedBy(variableGroup, result)
            }
            for (actionGroup in item.actionGroups) {
                getAllPollingRulesUsedBy(actionGroup, result)
            }
        }

        fun getAllPollingRulesUsedBy(item: RuleGroup): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(item, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(item: RuleGroup, result: MutableSet<Rule>) {
            getAllPollingRulesUsedBy(item.rules, result)
        }

        fun getAllPollingRulesUsedBy(rules: List<Rule>) : Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(rules, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(rules: List<Rule>, result: MutableSet<Rule>) {
            for (rule in rules) {
                getAllPollingRulesUsedBy(rule, result)
            }
        }

        fun getAllPollingRulesUsedBy(item: VariableGroup): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(item, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(item: VariableGroup, result: MutableSet<Rule>) {
            // The group's polling stack comes first, then each variable's polling stack.
            getAllPollingRulesUsedByStack(item.pollingRuleStack, result)
            for (variable in item.variables) {
                getAllPollingRulesUsedBy(variable, result)
            }
        }

        fun getAllPollingRulesUsedBy(item: Variable): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(item, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(item: Variable, result: MutableSet<Rule>) {
            getAllPollingRulesUsedByStack(item.pollingRuleStack, result)
        }

        fun getAllPollingRulesUsedBy(item: ActionGroup): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(item, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(item: ActionGroup, result: MutableSet<Rule>) {
            // The action group's polling stack comes first, then each action's polling stack.
            getAllPollingRulesUsedByStack(item.pollingRuleStack, result)
            for (action in item.actions) {
                getAllPollingRulesUsedBy(action, result)
            }
        }

        fun getAllPollingRulesUsedBy(item: Action): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(item, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(item: Action, result: MutableSet<Rule>) {
            getAllPollingRulesUsedByStack(item.pollingRuleStack, result)
        }



        fun getAllPollingRulesUsedByStack(pollingRuleStack: MutableList<RuleStackItem>): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedByStack(pollingRuleStack, result)
            return result
        }

        private fun getAllPollingRulesUsedByStack(pollingRuleStack: MutableList<RuleStackItem>, result: MutableSet<Rule>) {
            for (stackItem in pollingRuleStack) {
                // Adds the resolved rule of each stack item that has a useRule; items with no
                // useRule or an unresolved rule add nothing.
                stackItem.useRule?.rule?.let {
                    result.add(it)
                    getAllPollingRulesUsedBy(it, result)
                }
            }
        }

        fun getAllPollingRulesUsedBy(item: Rule?): Set<Rule> {
            val result = HashSet<Rule>()
            getAllPollingRulesUsedBy(item, result)
            return result
        }

        private fun getAllPollingRulesUsedBy(item: Rule?, result: MutableSet<Rule>) {
        }


        // Get ALL USERULE DEFINITIONS
        fun getAllUseRuleDefinitions(item: XMLDescriptor): List<UseRule> {
            // Returns a list of the UseRule entries themselves, in traversal order, with
            // duplicates kept. An entry is included even when its rule is unresolved, unlike the
            // used-rule walkers, which skip such items.
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitions(item, result)
            return result
        }

        private fun getAllUseRuleDefinitions(item: XMLDescriptor, result: MutableList<UseRule>) {
            // All page-side entries come before the entries found under deviceInfo.
            getAllUseRuleDefinitionsInPages(item, result)
            getAllUseRuleDefinitions(item.deviceInfo, result)
        }

        fun getAllUseRuleDefinitionsInPages(item: XMLDescriptor): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitionsInPages(item, result)
            return result
        }

        private fun getAllUseRuleDefinitionsInPages(item: XMLDescriptor, result: MutableList<UseRule>) {
            // Stacks of descriptor-level rulesList.rules come first, then each page in order.
            // Polling rules in rulesList are not read.
            getAllUseRuleDefinitions(item.rulesList.rules, result)
            for (page in item.pages) {
                // Every page in descriptor.pages is visited, child or not, and the page overload
                // does not follow childrenPages, so each page is read once through this list.
                getAllUseRuleDefinitions(page, result)
            }
        }

        fun getAllUseRuleDefinitions(item: DeviceInfo): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitions(item, result)
            return result
        }

        private fun getAllUseRuleDefinitions(item: DeviceInfo, result: MutableList<UseRule>) {
            for (variableGroup in item.variableGroups) {
                getAllUseRuleDefinitions(variableGroup, result)
            }
        }

        fun getAllUseRuleDefinitions(rules: List<Rule>): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitions(rules, result)
            return result
        }

        /**
         * Public overload with an accumulator. It reads only each rule's own stack, one level
         * deep: rules referenced from those stacks are not opened.
         */
        fun getAllUseRuleDefinitions(rules: List<Rule>, result: MutableList<UseRule>) {
            for (rule in rules) {
                getAllUseRuleDefinitionsStack(rule.ruleStack, result)
            }
        }

        fun getAllUseRuleDefinitionsStack(ruleStack: MutableList<RuleStackItem>): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitionsStack(ruleStack, result)
            return result
        }

        fun getAllUseRuleDefinitionsStack(ruleStack: MutableList<RuleStackItem>, result: MutableList<UseRule>) {
            for (stackItem in ruleStack) {
                // Items without a useRule are skipped; a UseRule whose rule is null is still
                // added.
                stackItem.useRule?.let {
                    result.add(it)
                }
            }
        }

        fun getAllUseRuleDefinitions(item: Page): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitions(item, result)
            return result
        }

        fun getAllUseRuleDefinitions(item: Page, result: MutableList<UseRule>) {
            // Page stack, then the rules of each rule group, then variable groups, then action
            // groups.
            getAllUseRuleDefinitionsStack(item.ruleStack, result)

            for (ruleGroup in item.ruleGroups) {
                getAllUseRuleDefinitions(ruleGroup.rules, result)
            }
            for (variableGroup in item.variableGroups) {
                getAllUseRuleDefinitions(variableGroup, result)
            }
            for (actionGroup in item.actionGroups) {
                getAllUseRuleDefinitions(actionGroup, result)
            }
        }

        fun getAllUseRuleDefinitions(item: VariableGroup): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitions(item, result)
            return result
        }

        private fun getAllUseRuleDefinitions(item: VariableGroup, result: MutableList<UseRule>) {
            // The group's own stack first, then each variable's stack.
            getAllUseRuleDefinitionsStack(item.ruleStack, result)
            for (variable in item.variables) {
                getAllUseRuleDefinitions(variable, result)
            }
        }

        fun getAllUseRuleDefinitions(item: Variable): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitions(item, result)
            return result
        }

        private fun getAllUseRuleDefinitions(item: Variable, result: MutableList<UseRule>) {
            getAllUseRuleDefinitionsStack(item.ruleStack, result)
        }

        fun getAllUseRuleDefinitions(item: ActionGroup): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitions(item, result)
            return result
        }

        private fun getAllUseRuleDefinitions(item: ActionGroup, result: MutableList<UseRule>) {
            // The action group's stack first, then each action's stack.
            getAllUseRuleDefinitionsStack(item.ruleStack, result)
            for (action in item.actions) {
                getAllUseRuleDefinitions(action, result)
            }
        }

        fun getAllUseRuleDefinitions(item: Action): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUseRuleDefinitions(item, result)
            return result
        }

        private fun getAllUseRuleDefinitions(item: Action, result: MutableList<UseRule>) {
            getAllUseRuleDefinitionsStack(item.ruleStack, result)
        }


        // get ALL PUSE POLLING RULE DEFINITIONS
        fun getAllUsePollingRuleDefinitions(item: XMLDescriptor): List<UseRule> {
            // Builds a separate list for each page and appends it, so the result is in page order.
            // deviceInfo and the descriptor-level rule lists are not visited for polling entries.
            val result = mutableListOf<UseRule>()

            for (page in item.pages) {
                result.addAll(getAllUsePollingRuleDefinitions(page))
            }
            return result
        }

        private fun getAllUsePollingRuleDefinitions(item: XMLDescriptor, result: MutableList<UseRule>) {
            for (page in item.pages) {
                getAllUsePollingRuleDefinitions(page, result)
            }
        }

        fun getAllUsePollingRuleDefinitions(item: Page): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUsePollingRuleDefinitions(item, result)
            return result
        }

        private fun getAllUsePollingRuleDefinitions(item: Page, result: MutableList<UseRule>) {
            // Reads the page's polling stack, then its variable and action groups. Rule groups and
            // childrenPages links are not visited.
            getAllUsePollingRuleDefinitionsStack(item.pollingRuleStack, result)
            for (variableGroup in item.variableGroups) {
                getAllUsePollingRuleDefinitions(variableGroup, result)
            }
            for (actionGroup in item.actionGroups) {
                getAllUsePollingRuleDefinitions(actionGroup, result)
            }
        }

        fun getAllUsePollingRuleDefinitions(item: VariableGroup): List<UseRule> {
            val result = mutableListOf<UseRule>()
            getAllUsePollingRuleDefinitions(item, result)
            return result
        }

        private fun getAllUsePollingRuleDefinitions(item: VariableGroup, result: MutableList<UseRule>) {
            // The group's polling stack comes before the polling stacks of its variables.
            getAllUsePollingRuleDefinitionsStack(item.pollingRuleStack, result)
            for (variable in item.variables) {
                getAllUsePollingRuleDefinitions(variable, result)
            }
        }

        private fun getAllUsePollingRuleDefinitions(item: Variable, result: MutableList<UseRule>) {
            getAllUsePollingRuleDefinitionsStack(item.pollingRuleStack, result)
        }


        private fun getAllUsePollingRuleDefinitions(item: ActionGroup, result: MutableList<UseRule>) {
            // The action group's polling stack comes before the polling stack of each action.
            getAllUsePollingRuleDefinitionsStack(item.pollingRuleStack, result)
            for (action in item.actions) {
                getAllUsePollingRuleDefinitions(action, result)
            }
        }

        private fun getAllUsePollingRuleDefinitions(item: Action, result: MutableList<UseRule>) {
            getAllUsePollingRuleDefinitionsStack(item.pollingRuleStack, result)
        }

        private fun getAllUsePollingRuleDefinitionsStack(ruleStack: MutableList<RuleStackItem>, result: MutableList<UseRule>) {
            // Adds every present useRule, whether or not its rule is resolved, keeping duplicates.
            for (stackItem in ruleStack) {
                stackItem.useRule?.let {
                    result.add(it)
                }
            }
        }


        // find SOFTWARE VARIABLE
        fun findDeviceInfoSoftwareVersion(item: XMLDescriptor): Variable? {
            var result: Variable? = null

            // Checks every variable in every deviceInfo group, skipping those with a null tag.
            // Exactly one tagged match is expected: a second one throws IllegalArgumentException,
            // and none returns null.
            for (variableGroup in item.deviceInfo.variableGroups) {
                for (variable in variableGroup.variables) {
                    variable.tag?.let {
                        // Tag type 1 marks the software version variable
                        if (it.t == 1) {
                            if (result == null) {
                                result = variable
                            } else {
                                throw IllegalArgumentException("Multiple VARIABLES matches found for bleDongle INFO software version")
                            }
                        }
                    }
                }
            }

            return result
        }

        fun getAllUsedAddressIntervals(item: XMLDescriptor) : List<AddressInterval> {
            // Collecting into a HashSet drops intervals that AddressInterval's equals treats as
            // the same before sorting.
            val unsorted = HashSet<AddressInterval>()
            gatherAddressIntervals(item, unsorted)
            // Copied into a LinkedList because the merge step removes elements from the middle of
            // the list.
            val sorted = LinkedList(unsorted)
            // Sorting must come before merging: the merge step only compares neighbours, so it
            // relies on ascending address order.
            sortAddressIntervals(sorted)
            mergeAddressIntervals(sorted)
            // Returned as an ArrayList copy, in ascending address order after merging.
            return ArrayList(sorted)
        }

        private fun gatherAddressIntervals(item: XMLDescriptor, result: MutableCollection<AddressInterval>) {
            // Sources, in order: deviceInfo variables, global rules, global polling rules, then
            // everything reachable from each page. Order does not affect the final result because
            // it is sorted.
            for (variableGroup in item.deviceInfo.variableGroups) {
                gatherAddressIntervals(variableGroup, result)
            }

            for (rule in item.rulesList.rules) {
                gatherAddressIntervals(rule, result)
            }

            for (rule in item.rulesList.pollingRules) {
                gatherAddressIntervals(rule, result)
            }

            for (page in item.pages) {
                gatherAddressIntervals(page, result)
            }
        }

        private fun gatherAddressIntervals(item: Page, result: MutableCollection<AddressInterval>) {
            // Each page is read through its rule, variable and action groups. childrenPages links
            // are not followed, but child pages listed in descriptor.pages are visited directly.
            for (ruleGroup in item.ruleGroups) {
                gatherAddressIntervals(ruleGroup, result)
            }

            for (variableGroup in item.variableGroups) {
                gatherAddressIntervals(variableGroup, result)
            }

            for (actionGroup in item.actionGroups) {
                gatherAddressIntervals(actionGroup, result)
            }
        }

        private fun gatherAddressIntervals(item: RuleGroup, result: MutableCollection<AddressInterval>) {
            for (rule in item.rules) { // NB! variable rules only
                gatherAddressIntervals(rule, result)
            }
        }

        private fun gatherAddressIntervals(item: VariableGroup, result: MutableCollection<AddressInterval>) {
            for (variable in item.variables) {
                gatherAddressIntervals(variable, result)
            }
        }

        private fun gatherAddressIntervals(item: ActionGroup, result: MutableCollection<AddressInterval>) {
            for (action in item.actions) {
                gatherAddressIntervals(action, result)
            }
        }

        private fun gatherAddressIntervals(item: Variable, result: MutableCollection<AddressInterval>) {
            // Negative readAddressStd values are skipped; zero or more adds an interval of length
            // 1 that starts at that address.
            if (item.readAddressStd >= 0) {
                result.add(AddressInterval(item.readAddressStd, 1))
            }
        }

        private fun gatherAddressIntervals(item: Action, result: MutableCollection<AddressInterval>) {
            // Same rule as for variables: only a non-negative readAddressStd produces a
            // one-register interval.
            if (item.readAddressStd >= 0) {
                result.add(AddressInterval(item.readAddressStd, 1))
            }
        }

        private fun gatherAddressIntervals(item: Rule, result: MutableCollection<AddressInterval>) {
            // Compound rules add no interval, whatever their readAddressStd.
            if (!item.isCompound && item.readAddressStd >= 0) {
                result.add(AddressInterval(item.readAddressStd, 1))
            }
        }

        private fun sortAddressIntervals(list: MutableList<AddressInterval>) {
            // Compares by address only and ignores length. Collections.sort is stable, so entries
            // with equal addresses keep the order they had in the LinkedList.
            Collections.sort(list) { first, second ->
                when {
                    first.address < second.address -> -1
                    first.address > second.address -> 1
                    else -> 0
                }
            }
        }

        private fun mergeAddressIntervals(list: MutableList<AddressInterval>) {
            // Loops size - 1 times, comparing each neighbour pair once. For an empty or
            // single-element list the range is empty and nothing changes.
            val length = list.size - 1
            var merged = 0
            for (i in 0 until length) {
                // merged counts removals so far. Subtracting it keeps index on the most recent
                // surviving interval, so a merged interval is compared with the next one. Example:
                // [a, b, c]; at i = 0, merge(a, b) gives ab and the list becomes [ab, c]; at i =
                // 1, index is 0, so merge(ab, c) is tried.
                val index = i - merged
                val current = list[index]
                val next = list[index + 1]
                val result = AddressInterval.merge(current, next)
                // A null from merge leaves both intervals in place, and index moves on by one in
                // the next pass.
                if (result != null) {
                    merged++
                    list.removeAt(index)
                    // After removeAt, the old next element sits at index, and it is overwritten
                    // with the merged interval. This keeps the list size in step with the merged
                    // count.
                    list[index] = result
                }
            }
        }
    }
}
