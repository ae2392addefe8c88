package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

/**
 * Leaf item of the descriptor tree. The calculated fields start at false or UNDEFINED and stay
 * that way until rule and version evaluation fill them in, so they mean nothing on a freshly
 * parsed action.
 */
class Action() : DeviceDescriptorItem {

    // POJO
    var id: String? = null
    /**
     * The item with depth level D-1 directly containing this item.
     */
    var parent: DeviceDescriptorItem? = null
    /**
     * The current item depth level.
     */
    var parentTag: Int = 0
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
    var ruleStack: MutableList<RuleStackItem> = ArrayList()
    /**
     * A boolean expression ANDing the stacked rules to allow polling for
     * this variable.
     */
    var pollingRuleStack: MutableList<RuleStackItem> = ArrayList()
    /**
     * A singly linked list of actions to be executed; may be omitted
     */
    var sequence: MutableList<UseAction> = ArrayList()
    /**
     * value to be written to control the device; used by controlAction
     */
    var values: MutableList<Int> = ArrayList()

    // SQL
    /**
     * Reading address of the action, or -1 if not applicable
     */
    var readAddressStd: Int = -1
    /**
     * Writing address of the action, or -1 if not applicable
     */
    var writeAddressStd: Int = -1
    /**
     * PLC register type: %MD (holding register - digital value) or %MR (actual
     * value). %MR includes also %IW and %QW (raw inputs and outputs directly
     * from PLC board), which have more priority to be retrieved, but have not
     * to be modified from Settings section (this applies also to %IR and %QR,
     * which can not be reached by Settings at all). In general, %MR has more
     * priority while polling (if incoming from input data), but also %MD has
     * more priority in case or need of writing a new value (if outgoing from
     * user interaction).
     */
    var regType: Int = -1
    /**
     * Not in XML descriptor: shift of one variable inside its register(s).
     */
    var shift: Int = 0
    /**
     * Not in XML descriptor: bitfield of the variable inside its register(s).
     */
    var bitfield: Int = -1
    /**
     * Not in XML descriptor: mask of the variable inside its register(s).
     */
    var mask: Int = -1

    // UI
    /**
     * <hide>: if this tag is present the item must never be visible. Since
     * this tag can only be false it is not necessary to parse its value.
     */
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
     * This is just a little redundant (since it derives from ruleResult), but
     * useful for shortening.
     */
    var shouldShow: Boolean = false

    /**
     * Defaults to false. Nothing in this class sets it or the flag below, so they change only when
     * other code assigns them.
     */
    var hasPollingDescendantRule = false
    var hasPollingDescendantPollRule = false

    /**
     * Each result is shown only when its evaluated flag is set, so a default UNDEFINED is not
     * mistaken for a real outcome. A freshly parsed action named Ir prints "'Ir' = <unevaluated>,
     * poll = <unevaluated>".
     */
    override fun toString(): String {
        // Uses the parser's fixed locale rather than the device default, so the text does not
        // depend on the phone settings.
        return String.format(
            XMLParserDefaults.XML_LOCALE_DEFAULT, "%s = %s, poll = %s",
            "'" + name + "'",
            if (ruleEvaluated)
                ruleResult.toString() else "<unevaluated>",
            if (pollRuleEvaluated)
                pollRuleResult.toString() else "<unevaluated>"
        )
    }

}
