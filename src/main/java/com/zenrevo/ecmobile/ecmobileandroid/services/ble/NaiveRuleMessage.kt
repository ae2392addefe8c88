/*
 * Log message for a rule whose value could not be fetched, built from the rule's fields.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RegType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class NaiveRuleMessage(private val rule: Rule) : LogHelper.LazyMessage {

    /**
     * The second tag depends on isPollingRule, choosing between two XTag codes; the rule's name
     * and its register type name fill the rest.
     */
    override fun msg(): String = BLEValueProvider.format(
        "Invalid %s for %s '%s' to be fetched: %s",
        XTag.toString(98),
        XTag.toString(if(rule.isPollingRule) 86 else 104),
        rule.name,
        RegType.toString(rule.regType)
    )
}
