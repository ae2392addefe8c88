/*
 * Builds a warning that a rule stack is malformed because leftover operands will be joined by an
 * implicit operator, although other operators were given explicitly.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.DeviceDescriptorItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleOperator
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class RuleStackImplicitOperandsMessage(private val isPollingRule: Boolean, private val userItem: DeviceDescriptorItem, private val spuriousOperands: Int) : LogHelper.LazyMessage {
    /**
     * The plural suffix follows the count, so 1 gives "1 operand" while 0 or 2 give "0 operands"
     * or "2 operands"; RuleOperator.toString(3) names the implicit operator.
     */
    override fun msg() = XMLParser.format("The %s stack for %s is malformed: %d operand%s will be processed with an implicit %s, though some operators were explicitly defined %s",
            XTag.toString(if (isPollingRule) 86 else 104), XMLParser.composeTagAndName(userItem), spuriousOperands,
            if (spuriousOperands == 1) "" else "s", RuleOperator.toString(3), XMLParser.composeTrace(userItem))
}
