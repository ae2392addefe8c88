/*
 * Holds the outcome of a store request: a transaction result code, plus Modbus exception and
 * programming failure codes that stay null unless the second constructor supplies them.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

class StoreResult {
    var txResult: Int = 0
    var modbusExceptionCode: Int? = null
    var programmingFailureCode: Int? = null
    constructor(txResult: Int) {
        this.txResult = txResult
    }

    constructor(
            txResult: Int, modbusExceptionCode: Int?,
            programmingFailureCode: Int?) {
        this.txResult = txResult
        this.modbusExceptionCode = modbusExceptionCode
        this.programmingFailureCode = programmingFailureCode
    }
}
