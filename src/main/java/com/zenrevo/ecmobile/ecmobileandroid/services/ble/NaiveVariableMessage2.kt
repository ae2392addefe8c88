/*
 * Log message for a variable whose value could not be fetched, built from its fields.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RegType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag

class NaiveVariableMessage2(private val variable: Variable) : LogHelper.LazyMessage {

    /**
     * Uses two fixed XTag codes, then the variable's name and the name RegType gives for its
     * register type.
     */
    override fun msg(): String = BLEValueProvider.format(
        "Invalid %s for %s '%s' to be fetched: %s",
        XTag.toString(98),
        XTag.toString(139),
        variable.name,
        RegType.toString(variable.regType)
    )
}
