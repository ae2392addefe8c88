/*
 * Plain holder that pairs a response byte array with the VariableGroup, Variable or Rule set
 * beside it; every field starts null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup

class BLEMessage {
    var response: ByteArray? = null
    var variableGroupRequested: VariableGroup? = null
    var variableRequested: Variable? = null
    var ruleRequested: Rule? = null
}
