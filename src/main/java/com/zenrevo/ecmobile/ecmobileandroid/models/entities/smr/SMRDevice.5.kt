package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import java.util.ArrayList

/**
 * All lateinit members must be assigned before resetDevice or setDefaultValues runs, or they throw
 * UninitializedPropertyAccessException.
 */
class SMRDevice {
    /* Modbus address */
    lateinit var modbusAddress: SMRVariable


    /* Modbus baud rate */
    lateinit var modbusBaudRate: SMRVariable

    /* Modbus frame */
    lateinit var modbusFrame: SMRVariable

    /* Modbus timeout */
    lateinit var modbusTimeout: SMRVariable

    lateinit var paramsChanged: SMRVariable

    var isSimulatedDevice: Boolean = false

    private var code2D = Code2D()
    private var actualProfile = SMRProfile()
    /**
     * Set only from inside this class.
     */
    lateinit var TITLE_USER_DEFINED_TEXT_1: String
        private set
    lateinit var TITLE_USER_DEFINED_TEXT_2: String
        private set
    lateinit var TITLE_USER_DEFINED_TEXT_3: String
        private set

    /** Channel 1 temperature resistance type sensor */
    lateinit var temperatureResistanceChannel1: SMRVariable

    /** Channel 2 temperature resistance type sensor */
    lateinit var temperatureResistanceChannel2: SMRVariable

    /** Channel 3 temperature resistance type sensor */
    lateinit var temperatureResistanceChannel3: SMRVariable

    lateinit var relayState1: SMRVariable
    lateinit var relayState2: SMRVariable
    lateinit var relayState3: SMRVariable

    /** Common parameter checksum */
    lateinit var parameterChecksumCommon: SMRVariable

    /** Parameter checksum for calibration factors */
    lateinit var parameterChecksumCalibration: SMRVariable

    lateinit var displayTemperatureUnit: SMRVariable

    lateinit var powerOnDelay: SMRVariable
    lateinit var displayBacklightOnTime: SMRVariable
    lateinit var activeProfile: SMRVariable
    lateinit var busFaultReaction: SMRVariable
    lateinit var parameterLock: SMRVariable
    lateinit var enablePasswordProtection: SMRVariable
    lateinit var nfcMode: SMRVariable
    lateinit var auth0: SMRVariable
    lateinit var passwordVariable: SMRVariable
    lateinit var firmwareVersionHigh: SMRVariable
    lateinit var firmwareVersionLow: SMRVariable
    lateinit var firmwareVersionRelease: SMRVariable

    /** User defined texts list */
    private lateinit var userDefinedText1List: ArrayList<SMRVariable>
    private lateinit var userDefinedText2List: ArrayList<SMRVariable>
    private lateinit var userDefinedText3List: ArrayList<SMRVariable>


    /**
     * Returns the device temperature unit type
     */
    val displayTempUnit: String
        get() = displayTemperatureUnit.lastValueAsString!!

    /**
     * Function to reset all fields and reset all variables
     */
    fun resetDevice() {
        // The working profile is reset separately from the stored profiles below.
        actualProfile.resetSMRProfile()

        // Reset every stored profile, from the current setting up to user setting 4
        for (ordinal in ProfileSettingEnum.CURRENT_SETTING.ordinal..ProfileSettingEnum.USER_SETTING_4.ordinal) {
            // Every ordinal in this range must map to a stored profile; a null from getProfile
            // throws NullPointerException here.
            getProfile(ProfileSettingEnum.getEnumProfileSetting(ordinal))!!.resetSMRProfile()
        }

        for (variable in userDefinedText1List) {
            variable.resetVariable()
        }

        for (variable in userDefinedText2List) {
            variable.resetVariable()
        }

        for (variable in userDefinedText3List) {
            variable.resetVariable()
        }

        temperatureResistanceChannel1.resetVariable()
        temperatureResistanceChannel2.resetVariable()
        temperatureResistanceChannel3.resetVariable()
        relayState1.resetVariable()
        relayState2.resetVariable()
        relayState3.resetVariable()
        parameterChecksumCommon.resetVariable()
        parameterChecksumCalibration.resetVariable()
        displayTemperatureUnit.resetVariable()
        powerOnDelay.resetVariable()
        displayBacklightOnTime.resetVariable()
        paramsChanged.resetVariable()
        activeProfile.resetVariable()
        modbusAddress.resetVariable()
        modbusBaudRate.resetVariable()
        modbusFrame.resetVariable()
        modbusTimeout.resetVariable()
        busFaultReaction.resetVariable()
        parameterLock.resetVariable()
        enablePasswordProtection.resetVariable()
        nfcMode.resetVariable()
        auth0.resetVariable()
        passwordVariable.resetVariable()
        // Code2D is not an SMRVariable and has its own reset method.
        code2D.resetCode2DFields()
        firmwareVersionHigh.resetVariable()
        firmwareVersionLow.resetVariable()
        firmwareVersionRelease.resetVariable()
    }

    /**
     * Function to set default values to all variables
     */
    fun setDefaultValues() {
        // Only these variables get defaults; the others keep whatever value they hold.
        displayTemperatureUnit.setNewValue(byteArrayOf(0x00))
        powerOnDelay.setNewValue(byteArrayOf(0x1E))
        displayBacklightOnTime.setNewValue(byteArrayOf(0x03))
        // Indexes of list 1 drive all three lists, so lists 2 and 3 must hold at least as many
        // entries, or this throws IndexOutOfBoundsException.
        for (i in userDefinedText1List.indices) {
            // Each text entry gets the single byte for '-' (code 45).
            userDefinedText1List[i].setNewValue(byteArrayOf('-'.code.toByte()))
            userDefinedText2List[i].setNewValue(byteArrayOf('-'.code.toByte()))
            userDefinedText3List[i].setNewValue(byteArrayOf('-'.code.toByte()))
        }
        parameterLock.setNewValue(byteArrayOf(0x00))// disabled
        nfcMode.setNewValue(byteArrayOf(0x01))
        enablePasswordProtection.setNewValue(byteArrayOf(0x00))// no password
        // 0xFF is an Int literal (255), so toByte() is needed to store it in a Byte, where it
        // becomes -1.
        passwordVariable.setNewValue(byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()))// default password
    }
}
