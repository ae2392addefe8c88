package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum

class SMRDevice {

    /**
     * Every lateinit property here must be assigned before pendingVariables or isPending is read.
     * Both read all of them, and an unassigned one throws UninitializedPropertyAccessException.
     */
    lateinit var activeProfile: SMRVariable
    lateinit var busFaultReaction: SMRVariable
    lateinit var displayBacklightOnTime: SMRVariable
    lateinit var displayTemperatureUnit: SMRVariable
    lateinit var enablePasswordProtection: SMRVariable
    lateinit var modbusAddress: SMRVariable
    lateinit var modbusBaudRate: SMRVariable
    lateinit var modbusFrame: SMRVariable
    lateinit var modbusTimeout: SMRVariable
    lateinit var nfcMode: SMRVariable
    lateinit var parameterChecksumCommon: SMRVariable
    lateinit var parameterLock: SMRVariable
    lateinit var paramsChanged: SMRVariable
    lateinit var passwordVariable: SMRVariable
    lateinit var powerOnDelay: SMRVariable
    lateinit var reservedCommonBit10: SMRVariable
    lateinit var reservedCommonBit2: SMRVariable
    lateinit var reservedCommonBit3: SMRVariable
    lateinit var reservedCommonBit4: SMRVariable
    lateinit var reservedCommonBit5: SMRVariable
    lateinit var reservedCommonBit6: SMRVariable
    lateinit var reservedCommonBit7: SMRVariable
    lateinit var reservedCommonBit8: SMRVariable
    lateinit var reservedCommonByte1: SMRVariable
    lateinit var reservedCommonByte2: SMRVariable
    lateinit var reservedCommonByte3: SMRVariable
    lateinit var reservedCommonByte4: SMRVariable
    lateinit var reservedCommonByte5: SMRVariable
    lateinit var reservedCommonDWord0: SMRVariable
    lateinit var reservedCommonDWord1: SMRVariable
    lateinit var reservedCommonDWord2: SMRVariable
    lateinit var reservedCommonDWord3: SMRVariable
    lateinit var reservedCommonWord1: SMRVariable

    /**
     * These lists start empty, so until they are filled the user-defined texts add nothing to the
     * pending list.
     */
    private var userDefinedText1List = ArrayList<SMRVariable>()
    private var userDefinedText2List = ArrayList<SMRVariable>()
    private var userDefinedText3List = ArrayList<SMRVariable>()


    /**
     * This rebuilds the whole pending list on every read, so it also touches every common variable
     * and every profile, and throws under the same conditions.
     */
    val isPending: Boolean
        get() = pendingVariables.size != 0


    // Collects every variable waiting to be written: from all profiles,
    // the user-defined texts and the common device variables.
    val pendingVariables: ArrayList<SMRVariable>
        get() {
            // A new list is built on each call, so callers may modify the result without affecting
            // the device's state.
            val pendingVariables = ArrayList<SMRVariable>()

            // The range is inclusive and walks enum ordinals, so it relies on every profile from
            // CURRENT_SETTING to USER_SETTING_4 being declared contiguously in that order. A new
            // value declared inside that span is visited too.
            for (i in ProfileSettingEnum.CURRENT_SETTING.ordinal..ProfileSettingEnum.USER_SETTING_4.ordinal) {
                // The !! turns a missing profile for any ordinal in the range into a
                // NullPointerException instead of skipping it.
                val profile = getProfile(ProfileSettingEnum.getEnumProfileSetting(i))!!
                pendingVariables.addAll(profile.pendingVariables)
            }

            for (variable: SMRVariable in userDefinedText1List) {
                if (variable.isPending) {
                    pendingVariables.add(variable)
                }
            }

            for (variable in userDefinedText2List) {
                if (variable.isPending) {
                    pendingVariables.add(variable)
                }
            }

            for (variable in userDefinedText3List) {
                if (variable.isPending) {
                    pendingVariables.add(variable)
                }
            }

            // The common variables are appended in a fixed sequence after the profiles and texts.
            // Reordering these checks changes the order of the returned list. A new common
            // variable is only reported as pending once a check for it is added here.
            if (parameterChecksumCommon.isPending) {
                pendingVariables.add(parameterChecksumCommon)
            }
            if (displayTemperatureUnit.isPending) {
                pendingVariables.add(displayTemperatureUnit)
            }
            if (powerOnDelay.isPending) {
                pendingVariables.add(powerOnDelay)
            }
            if (displayBacklightOnTime.isPending) {
                pendingVariables.add(displayBacklightOnTime)
            }
            if (paramsChanged.isPending) {
                pendingVariables.add(paramsChanged)
            }
            if (activeProfile.isPending) {
                pendingVariables.add(activeProfile)
            }
            if (modbusAddress.isPending) {
                pendingVariables.add(modbusAddress)
            }
            if (modbusBaudRate.isPending) {
                pendingVariables.add(modbusBaudRate)
            }
            if (modbusFrame.isPending) {
                pendingVariables.add(modbusFrame)
            }
            if (modbusTimeout.isPending) {
                pendingVariables.add(modbusTimeout)
            }
            if (busFaultReaction.isPending) {
                pendingVariables.add(busFaultReaction)
            }
            if (parameterLock.isPending) {
                pendingVariables.add(parameterLock)
            }
            if (enablePasswordProtection.isPending) {
                pendingVariables.add(enablePasswordProtection)
            }
            if (nfcMode.isPending) {
                pendingVariables.add(nfcMode)
            }
            if (passwordVariable.isPending) {
                pendingVariables.add(passwordVariable)
            }
            if (reservedCommonBit2.isPending) {
                pendingVariables.add(reservedCommonBit2)
            }
            if (reservedCommonBit3.isPending) {
                pendingVariables.add(reservedCommonBit3)
            }
            if (reservedCommonBit4.isPending) {
                pendingVariables.add(reservedCommonBit4)
            }
            if (reservedCommonBit5.isPending) {
                pendingVariables.add(reservedCommonBit5)
            }
            if (reservedCommonBit6.isPending) {
                pendingVariables.add(reservedCommonBit6)
            }
            if (reservedCommonBit7.isPending) {
                pendingVariables.add(reservedCommonBit7)
            }
            if (reservedCommonBit8.isPending) {
                pendingVariables.add(reservedCommonBit8)
            }
            if (reservedCommonBit10.isPending) {
                pendingVariables.add(reservedCommonBit10)
            }
            if (reservedCommonByte1.isPending) {
                pendingVariables.add(reservedCommonByte1)
            }
            if (reservedCommonByte2.isPending) {
                pendingVariables.add(reservedCommonByte2)
            }
            if (reservedCommonByte3.isPending) {
                pendingVariables.add(reservedCommonByte3)
            }
            if (reservedCommonByte4.isPending) {
                pendingVariables.add(reservedCommonByte4)
            }
            if (reservedCommonByte5.isPending) {
                pendingVariables.add(reservedCommonByte5)
            }
            if (reservedCommonWord1.isPending) {
                pendingVariables.add(reservedCommonWord1)
            }
            if (reservedCommonDWord0.isPending) {
                pendingVariables.add(reservedCommonDWord0)
            }
            if (reservedCommonDWord1.isPending) {
                pendingVariables.add(reservedCommonDWord1)
            }
            if (reservedCommonDWord2.isPending) {
                pendingVariables.add(reservedCommonDWord2)
            }
            if (reservedCommonDWord3.isPending) {
                pendingVariables.add(reservedCommonDWord3)
            }

            return pendingVariables
        }

}
