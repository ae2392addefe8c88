package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import java.util.ArrayList

class SMRDevice {

    lateinit var parameterLock: SMRVariable
    lateinit var enablePasswordProtection: SMRVariable
    lateinit var reservedCommonBit2: SMRVariable
    lateinit var nfcMode: SMRVariable
    lateinit var displayTemperatureUnit: SMRVariable
    lateinit var reservedCommonBit3: SMRVariable
    lateinit var reservedCommonBit4: SMRVariable
    lateinit var reservedCommonBit5: SMRVariable
    lateinit var modbusFrame: SMRVariable
    lateinit var reservedCommonBit6: SMRVariable
    lateinit var reservedCommonBit7: SMRVariable
    lateinit var reservedCommonBit8: SMRVariable
    lateinit var modbusBaudRate: SMRVariable
    lateinit var busFaultReaction: SMRVariable
    lateinit var displayBacklightOnTime: SMRVariable
    lateinit var reservedCommonBit10: SMRVariable
    lateinit var modbusAddress: SMRVariable
    lateinit var modbusTimeout: SMRVariable
    lateinit var userDefinedText1_0: SMRVariable
    lateinit var userDefinedText1_1: SMRVariable
    lateinit var userDefinedText1_2: SMRVariable
    lateinit var userDefinedText1_3: SMRVariable
    lateinit var userDefinedText1_4: SMRVariable
    lateinit var userDefinedText1_5: SMRVariable
    lateinit var userDefinedText1_6: SMRVariable
    lateinit var userDefinedText1_7: SMRVariable
    lateinit var userDefinedText2_0: SMRVariable
    lateinit var userDefinedText2_1: SMRVariable
    lateinit var userDefinedText2_2: SMRVariable
    lateinit var userDefinedText2_3: SMRVariable
    lateinit var userDefinedText2_4: SMRVariable
    lateinit var userDefinedText2_5: SMRVariable
    lateinit var userDefinedText2_6: SMRVariable
    lateinit var userDefinedText2_7: SMRVariable
    lateinit var userDefinedText3_0: SMRVariable
    lateinit var userDefinedText3_1: SMRVariable
    lateinit var userDefinedText3_2: SMRVariable
    lateinit var userDefinedText3_3: SMRVariable
    lateinit var userDefinedText3_4: SMRVariable
    lateinit var userDefinedText3_5: SMRVariable
    lateinit var userDefinedText3_6: SMRVariable
    lateinit var userDefinedText3_7: SMRVariable

    lateinit var activeProfile: SMRVariable
    lateinit var reservedCommonByte1: SMRVariable
    lateinit var reservedCommonByte2: SMRVariable
    lateinit var reservedCommonByte3: SMRVariable
    lateinit var reservedCommonByte4: SMRVariable
    lateinit var reservedCommonByte5: SMRVariable
    lateinit var powerOnDelay: SMRVariable
    lateinit var reservedCommonWord1: SMRVariable
    lateinit var passwordVariable: SMRVariable
    lateinit var reservedCommonDWord0: SMRVariable
    lateinit var reservedCommonDWord1: SMRVariable
    lateinit var reservedCommonDWord2: SMRVariable
    lateinit var reservedCommonDWord3: SMRVariable

    /**
     * This can be read from outside, but it can only be replaced inside this class.
     */
    var actualProfile = SMRProfile()
        private set
    /**
     * The four user profiles are fixed instances for the device's lifetime. Their contents may
     * change, but the references never do.
     */
    val userProfile1 = SMRProfile()
    val userProfile2 = SMRProfile()
    val userProfile3 = SMRProfile()
    val userProfile4 = SMRProfile()

    /**
     * Every lateinit field below must be assigned before this is called. One unset field throws
     * UninitializedPropertyAccessException, and no partial list is returned.
     */
    fun getCommonCRCVariables(): ArrayList<SMRVariable> {
        // A new list is built on every call. Callers may reorder or trim it without affecting
        // later calls, but the SMRVariable objects inside are the device's own.
        val variables = ArrayList<SMRVariable>()

        // The reserved entries are deliberately kept in the list, so it covers every common
        // variable and not only the named settings. The order here is the order callers receive.
        variables.add(parameterLock)
        variables.add(enablePasswordProtection)
        variables.add(reservedCommonBit2)
        variables.add(nfcMode)
        variables.add(displayTemperatureUnit)
        variables.add(reservedCommonBit3)
        variables.add(reservedCommonBit4)
        variables.add(reservedCommonBit5)
        variables.add(modbusFrame)
        variables.add(reservedCommonBit6)
        variables.add(reservedCommonBit7)
        variables.add(reservedCommonBit8)
        variables.add(modbusBaudRate)
        variables.add(busFaultReaction)
        variables.add(displayBacklightOnTime)
        variables.add(reservedCommonBit10)
        variables.add(modbusAddress)
        variables.add(modbusTimeout)
        variables.add(userDefinedText1_0)
        variables.add(userDefinedText1_1)
        variables.add(userDefinedText1_2)
        variables.add(userDefinedText1_3)
        variables.add(userDefinedText1_4)
        variables.add(userDefinedText1_5)
        variables.add(userDefinedText1_6)
        variables.add(userDefinedText1_7)
        variables.add(userDefinedText2_0)
        variables.add(userDefinedText2_1)
        variables.add(userDefinedText2_2)
        variables.add(userDefinedText2_3)
        variables.add(userDefinedText2_4)
        variables.add(userDefinedText2_5)
        variables.add(userDefinedText2_6)
        variables.add(userDefinedText2_7)
        variables.add(userDefinedText3_0)
        variables.add(userDefinedText3_1)
        variables.add(userDefinedText3_2)
        variables.add(userDefinedText3_3)
        variables.add(userDefinedText3_4)
        variables.add(userDefinedText3_5)
        variables.add(userDefinedText3_6)
        variables.add(userDefinedText3_7)

        // These are the non-bit common variables. They follow the text blocks in the same fixed
        // order as the field declarations.
        variables.add(activeProfile)
        variables.add(reservedCommonByte1)
        variables.add(reservedCommonByte2)
        variables.add(reservedCommonByte3)
        variables.add(reservedCommonByte4)
        variables.add(reservedCommonByte5)
        variables.add(powerOnDelay)
        variables.add(reservedCommonWord1)
        variables.add(passwordVariable)
        variables.add(reservedCommonDWord0)
        variables.add(reservedCommonDWord1)
        variables.add(reservedCommonDWord2)
        variables.add(reservedCommonDWord3)

        return variables
    }

    /**
     * Maps each profile selector to its own SMRProfile. Any enum value without a branch here gets
     * an empty list rather than an exception, so callers must treat an empty result as "no such
     * profile".
     */
    fun getProfileCRCVariables(profile: ProfileSettingEnum): ArrayList<SMRVariable> {
        return when(profile) {
            ProfileSettingEnum.CURRENT_SETTING-> {
                actualProfile.getProfileCRCVariables()
            }

            ProfileSettingEnum.USER_SETTING_1 -> {
                userProfile1.getProfileCRCVariables()
            }

            ProfileSettingEnum.USER_SETTING_2 -> {
                userProfile2.getProfileCRCVariables()
            }

            ProfileSettingEnum.USER_SETTING_3 -> {
                userProfile3.getProfileCRCVariables()
            }

            ProfileSettingEnum.USER_SETTING_4 -> {
                userProfile4.getProfileCRCVariables()
            }

            else -> {
                ArrayList<SMRVariable>()
            }
        }
    }

}
