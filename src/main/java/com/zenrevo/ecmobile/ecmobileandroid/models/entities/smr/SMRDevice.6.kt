package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import java.util.ArrayList

/**
 * Device model holding the actual profile, the per-setting profiles, three lists of user-defined
 * text variables and the system variables, so that pending edits to all of them are committed or
 * dropped together.
 */
class SMRDevice {
    //region Properties and Variables

    //region SMRProfile
    var actualProfile = SMRProfile()

    //endregion

    //region UserDefinedList

    private var userDefinedText1List: ArrayList<SMRVariable> = ArrayList()
    private var userDefinedText2List: ArrayList<SMRVariable> = ArrayList()
    private var userDefinedText3List: ArrayList<SMRVariable> = ArrayList()

    //endregion

    //region System

    lateinit var parameterChecksumCommon: SMRVariable
    lateinit var parameterChecksumCalibration: SMRVariable
    lateinit var displayTemperatureUnit: SMRVariable
    lateinit var powerOnDelay: SMRVariable
    lateinit var displayBacklightOnTime: SMRVariable
    lateinit var paramsChanged: SMRVariable
    lateinit var activeProfile: SMRVariable
    lateinit var modbusAddress: SMRVariable
    lateinit var modbusBaudRate: SMRVariable
    lateinit var modbusFrame: SMRVariable
    lateinit var modbusTimeout: SMRVariable
    lateinit var busFaultReaction: SMRVariable

    lateinit var parameterLock: SMRVariable
    lateinit var enablePasswordProtection: SMRVariable
    lateinit var nfcMode: SMRVariable
    lateinit var auth0: SMRVariable
    lateinit var passwordVariable: SMRVariable
    lateinit var reservedCommonBit2: SMRVariable
    lateinit var reservedCommonBit3: SMRVariable
    lateinit var reservedCommonBit4: SMRVariable
    lateinit var reservedCommonBit5: SMRVariable
    lateinit var reservedCommonBit6: SMRVariable
    lateinit var reservedCommonBit7: SMRVariable
    lateinit var reservedCommonBit8: SMRVariable
    lateinit var reservedCommonBit10: SMRVariable
    lateinit var reservedCommonByte1: SMRVariable
    lateinit var reservedCommonByte2: SMRVariable
    lateinit var reservedCommonByte3: SMRVariable
    lateinit var reservedCommonByte4: SMRVariable
    lateinit var reservedCommonByte5: SMRVariable
    lateinit var reservedCommonWord1: SMRVariable
    lateinit var reservedCommonDWord0: SMRVariable
    lateinit var reservedCommonDWord1: SMRVariable
    lateinit var reservedCommonDWord2: SMRVariable
    lateinit var reservedCommonDWord3: SMRVariable
    //endregion
    //endregion

    //region Methods

    /**
     * Updates all pending properties that exist in this SMRDevice to use their pending values.
     */
    fun steadyPendingVariables() {
        actualProfile.steadySMRProfile()
        // Steady the pending values for each ProfileSettingsEnum
        ProfileSettingEnum.values().forEach {
            // NO_SETTING is skipped because it names no profile. Every other enum value must
            // resolve through getProfile, or the !! throws NullPointerException with the earlier
            // profiles already steadied.
            if (it != ProfileSettingEnum.NO_SETTING) {
                getProfile(it)!!.steadySMRProfile()
            }
        }

        // An empty list is simply passed over, so the user-defined texts need not be loaded before
        // this runs.
        userDefinedText1List.forEach {
           it.steadyPendingVariable()
        }

        userDefinedText2List.forEach {
            it.steadyPendingVariable()
        }

        userDefinedText3List.forEach {
            it.steadyPendingVariable()
        }

        // Every lateinit variable below must be assigned before this runs. Reading an unassigned
        // one throws UninitializedPropertyAccessException, leaving everything handled before it
        // steadied and the rest pending.
        parameterChecksumCommon.steadyPendingVariable()
        parameterChecksumCalibration.steadyPendingVariable()
        displayTemperatureUnit.steadyPendingVariable()
        powerOnDelay.steadyPendingVariable()
        displayBacklightOnTime.steadyPendingVariable()
        paramsChanged.steadyPendingVariable()
        activeProfile.steadyPendingVariable()
        modbusAddress.steadyPendingVariable()
        modbusBaudRate.steadyPendingVariable()
        modbusFrame.steadyPendingVariable()
        modbusTimeout.steadyPendingVariable()
        busFaultReaction.steadyPendingVariable()

        parameterLock.steadyPendingVariable()
        enablePasswordProtection.steadyPendingVariable()
        nfcMode.steadyPendingVariable()
        auth0.steadyPendingVariable()
        passwordVariable.steadyPendingVariable()
        reservedCommonBit2.steadyPendingVariable()
        reservedCommonBit3.steadyPendingVariable()
        reservedCommonBit4.steadyPendingVariable()
        reservedCommonBit5.steadyPendingVariable()
        reservedCommonBit6.steadyPendingVariable()
        reservedCommonBit7.steadyPendingVariable()
        reservedCommonBit8.steadyPendingVariable()
        reservedCommonBit10.steadyPendingVariable()
        reservedCommonByte1.steadyPendingVariable()
        reservedCommonByte2.steadyPendingVariable()
        reservedCommonByte3.steadyPendingVariable()
        reservedCommonByte4.steadyPendingVariable()
        reservedCommonByte5.steadyPendingVariable()
        reservedCommonWord1.steadyPendingVariable()
        reservedCommonDWord0.steadyPendingVariable()
        reservedCommonDWord1.steadyPendingVariable()
        reservedCommonDWord2.steadyPendingVariable()
        reservedCommonDWord3.steadyPendingVariable()

    }

    /**
     * Drops pending values on the same members that steadyPendingVariables commits. A variable
     * added to one method must be added to the other, or it keeps a stale pending value after a
     * commit or discard.
     */
    fun discardPendingVariables() {
        actualProfile.discardSMRProfile()
        // Discard the pending values for each ProfileSettingsEnum
        ProfileSettingEnum.values().forEach {
            // Same rule as the steady loop: a non-NO_SETTING value with no profile makes the !!
            // throw midway.
            if (it != ProfileSettingEnum.NO_SETTING) {
                getProfile(it)!!.discardSMRProfile()
            }
        }

        userDefinedText1List.forEach {
            it.discardPendingValue()
        }

        userDefinedText2List.forEach {
            it.discardPendingValue()
        }

        userDefinedText3List.forEach {
            it.discardPendingValue()
        }

        // As when steadying, every lateinit variable here must already be assigned, or the discard
        // stops part way with an exception.
        parameterChecksumCommon.discardPendingValue()
        parameterChecksumCalibration.discardPendingValue()
        displayTemperatureUnit.discardPendingValue()
        powerOnDelay.discardPendingValue()
        displayBacklightOnTime.discardPendingValue()
        paramsChanged.discardPendingValue()
        activeProfile.discardPendingValue()
        modbusAddress.discardPendingValue()
        modbusBaudRate.discardPendingValue()
        modbusFrame.discardPendingValue()
        modbusTimeout.discardPendingValue()
        busFaultReaction.discardPendingValue()
        parameterLock.discardPendingValue()
        enablePasswordProtection.discardPendingValue()
        nfcMode.discardPendingValue()
        auth0.discardPendingValue()
        passwordVariable.discardPendingValue()
        reservedCommonBit2.discardPendingValue()
        reservedCommonBit3.discardPendingValue()
        reservedCommonBit4.discardPendingValue()
        reservedCommonBit5.discardPendingValue()
        reservedCommonBit6.discardPendingValue()
        reservedCommonBit7.discardPendingValue()
        reservedCommonBit8.discardPendingValue()
        reservedCommonBit10.discardPendingValue()
        reservedCommonByte1.discardPendingValue()
        reservedCommonByte2.discardPendingValue()
        reservedCommonByte3.discardPendingValue()
        reservedCommonByte4.discardPendingValue()
        reservedCommonByte5.discardPendingValue()
        reservedCommonWord1.discardPendingValue()
        reservedCommonDWord0.discardPendingValue()
        reservedCommonDWord1.discardPendingValue()
        reservedCommonDWord2.discardPendingValue()
        reservedCommonDWord3.discardPendingValue()
    }
    //endregion

}
