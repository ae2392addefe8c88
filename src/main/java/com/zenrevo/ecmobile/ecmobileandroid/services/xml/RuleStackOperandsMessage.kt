/*
 * Builds an error text for a rule stack in which an operator at a given index got the wrong number
 * of operands. The text names the rule kind, the user item, the operator, the actual and needed
 * counts, the index and the item's trace.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleOperator
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class RuleStackOperandsMessage(private val isPollingRule: Boolean, private val userItem: DeviceDescriptorItem,
                               private val op: Int, private val actualNum: Int, private val neededOperands: Int,
                               private val index: Int) : LogHelper.LazyMessage {
    /**
     * Only actualNum drives the plural, so 1 yields "1 operand" and 3 yields "3 operands";
     * neededOperands is always printed as a bare number.
     */
    override fun msg() = XMLParser.format("The %s stack for %s is malformed: operator %s has %d operand%s, needs %d (at index %d) %s",
            XTag.toString(if (isPollingRule) 86 else 104), XMLParser.composeTagAndName(userItem),
            RuleOperator.toString(op), actualNum, if (actualNum == 1) "" else "s", neededOperands, index,
            XMLParser.composeTrace(userItem))
}
