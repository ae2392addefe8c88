package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

/**
 * Groups actions under a page. Unlike Action, the parent is typed as Page, so a group can only
 * hang directly from a page.
 */
class ActionGroup() : DeviceDescriptorItem {

    // POJO
    var id: String? = null
    /**
     * The item with depth level D-1 directly containing this item.
     */
    var parentPage: Page? = null

    /**
     * NMD: non-modifiable (read only), MWR: modifiable when on-line (execute
     * will download data), MOO: modifiable when off-line (execute will do
     * nothing), ONO: can't be modified; ignored if modifiable and on/off-line
     * flag are different or omitted.
     */
    var pollOn: Int = 0

    /**
     * <min_version>: the minimum version for which this element is available.
     * Specified in the form &lt;major.minor&gt;. Absence means no limit.
     */
    var minVersion: Version? = null

    /**
     * <max_version>: the maximum version for which this element is available.
     * Specified in the form &lt;major.minor&gt;. Absence means no limit.
     */
    var maxVersion: Version? = null

    /**
     * Exact name of the element, case sensitive.
     */
    var name: String = ""
    /**
     * This field is here to simplify comparisons. It is the name in
     * sensu strictu, i.e. with size_prefix removed and in all lower case
     * for cctype==RAW
     */
    var canonicalName: String = ""
    /**
     * Rules: the variable whose value determines if this item shall be
     * shown or not to the user. May be omitted. The rule value must be ==
     * ON or != OFF to show.
     */
    var ruleStack: MutableList<RuleStackItem> = ArrayList<RuleStackItem>()

    /**
     * A boolean expression ANDing the stacked rules to allow polling for
     * this variable.
     */
    var pollingRuleStack: MutableList<RuleStackItem> = ArrayList<RuleStackItem>()
    /**
     * A list of action objects
     */
    var actions: MutableList<Action> = ArrayList<Action>()

    // UI
    var hide: Boolean = false
    /**
     * This flag is directly read from showOn tag field (default is true)
     */
    var showOn: Boolean = true

    // calculated
    /**
     * `true` if current version is good for showing this element to the user
     */
    var isVersionCompatible: Boolean = false
    /**
     * The whole list of rules in hierarchical order has already been
     * evaluated
     */
    var ruleEvaluated: Boolean = false
    /**
     * The whole list of rules in hierarchical order has been evaluated to
     * true (equals to ON) or any of the rules wasn't referred to a
     * floatingRule (which is not a boolean expression)
     */
    var ruleResult: TriBool = TriBool.UNDEFINED
    /**
     * The whole list of polling rules in hierarchical order has already
     * been evaluated
     */

    var pollRuleEvaluated: Boolean = false
    /**
     * The whole list of polling rules in hierarchical order has been
     * evaluated to true (equals to ON) or any of the rules wasn't
     * referred to a floatingRule (which is not a boolean expression)
     */
    var pollRuleResult: TriBool = TriBool.UNDEFINED
    /**
     * This is just a little redundant (since it derives from pollRuleResult),
     * but useful for shortening.
     */
    var shouldPoll: Boolean = false
    /**
     * This is just a little redundant (since it derives from ruleResult) but
     * useful for shortening.
     */
    var shouldShow: Boolean = false

    /**
     * Default false. This class never sets it or the flag below, so other code must assign them.
     */
    var hasPollingDescendantRule = false
    var hasPollingDescendantPollRule = false

    /**
     * The action count is added after the two results. A parsed group named Reset with three
     * actions, not yet evaluated, prints "'Reset' = <unevaluated>, poll = <unevaluated>, 3 acts".
     */
    override fun toString(): String {
        // A fixed locale keeps the %d count in plain digits whatever the device locale is.
        return String.format(
            XMLParserDefaults.XML_LOCALE_DEFAULT,
            "%s = %s, poll = %s, %d acts",
            "'" + name + "'",
            if (ruleEvaluated)
                ruleResult.toString() else "<unevaluated>",
            if (pollRuleEvaluated)
                pollRuleResult.toString() else "<unevaluated>",
            actions.size
        );
    }

}
