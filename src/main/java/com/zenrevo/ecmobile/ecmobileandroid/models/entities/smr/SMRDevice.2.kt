package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Every field below is lateinit, so reading one before it is assigned throws
 * UninitializedPropertyAccessException. Whoever builds the device must set each variable it later
 * reads.
 */
class SMRDevice(modelID: Int, firmwareVersion: String, firmwareVersionPrefix: String) {

    lateinit var reservedCommonBit2 : SMRVariable
    lateinit var reservedCommonBit3 : SMRVariable
    lateinit var reservedCommonBit4 : SMRVariable
    lateinit var reservedCommonBit5 : SMRVariable
    lateinit var reservedCommonBit6 : SMRVariable
    lateinit var reservedCommonBit7 : SMRVariable
    lateinit var reservedCommonBit8 : SMRVariable
    lateinit var reservedCommonBit10 : SMRVariable

    lateinit var reservedCommonByte1 : SMRVariable
    lateinit var reservedCommonByte2 : SMRVariable
    lateinit var reservedCommonByte3 : SMRVariable
    lateinit var reservedCommonByte4 : SMRVariable
    lateinit var reservedCommonByte5 : SMRVariable
    lateinit var temperatureResistanceChannel1: SMRVariable
    lateinit var temperatureResistanceChannel2: SMRVariable

    lateinit var reservedCommonWord1 : SMRVariable
    lateinit var reservedCommonDWord0 : SMRVariable
    lateinit var reservedCommonDWord1 : SMRVariable
    lateinit var reservedCommonDWord2 : SMRVariable
    lateinit var reservedCommonDWord3 : SMRVariable

    lateinit var paramsChanged : SMRVariable
    lateinit var relayState1: SMRVariable
    lateinit var relayState2: SMRVariable
    lateinit var relayState3 : SMRVariable
    lateinit var enablePasswordProtection : SMRVariable
    lateinit var powerOnDelay : SMRVariable
    lateinit var displayTemperatureUnit : SMRVariable
    lateinit var displayBacklightOnTime : SMRVariable
    lateinit var modbusAddress : SMRVariable
    lateinit var modbusFrame : SMRVariable
    lateinit var modbusTimeout : SMRVariable
    lateinit var modbusBaudRate : SMRVariable
    lateinit var busFaultReaction : SMRVariable
    lateinit var nfcMode : SMRVariable
    lateinit var identifyDevice : SMRVariable

/**
 * All three exchange-state values start at 0 and stay equal until each is assigned. Until then, a
 * state compared against them cannot be told apart.
 */
var DEVICE_ON_EXCHANGE_ENABLED: Int = 0

var DEVICE_ON_EXCHANGE_DISABLED: Int = 0

//// Exchange state when device is OFF
var DEVICE_OFF_EXCHANGE_ENABLED: Int = 0

}
