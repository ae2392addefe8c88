package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum

class SMRDevice {
    /**
     * Every lateinit field must be assigned before the reset, or it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reservedCommonByte1: SMRVariable

    lateinit var reservedCommonByte2: SMRVariable

    lateinit var reservedCommonByte3: SMRVariable

    lateinit var reservedCommonByte4: SMRVariable

    lateinit var reservedCommonByte5: SMRVariable

    lateinit var reservedCommonBit2: SMRVariable

    lateinit var reservedCommonBit3: SMRVariable

    lateinit var reservedCommonBit4: SMRVariable

    lateinit var reservedCommonBit5: SMRVariable

    lateinit var reservedCommonBit6: SMRVariable

    lateinit var reservedCommonBit7: SMRVariable

    lateinit var reservedCommonBit8: SMRVariable

    lateinit var reservedCommonBit10: SMRVariable

    lateinit var reservedCommonWord1: SMRVariable

    lateinit var reservedCommonDWord0: SMRVariable

    lateinit var reservedCommonDWord1: SMRVariable

    lateinit var reservedCommonDWord2: SMRVariable

    lateinit var reservedCommonDWord3: SMRVariable

    // Resets the reserved registers of the device to their default values and applies the same
    // reset to every profile setting, from CURRENT_SETTING through USER_SETTING_4.
    fun setAllDefaultValueToReservedRegisters() {
        // Each bit flag is written as one whole byte.
        reservedCommonBit2.setNewValue(byteArrayOf(0x00))
        reservedCommonBit3.setNewValue(byteArrayOf(0x00))
        reservedCommonBit4.setNewValue(byteArrayOf(0x00))
        reservedCommonBit5.setNewValue(byteArrayOf(0x00))
        reservedCommonBit6.setNewValue(byteArrayOf(0x00))
        reservedCommonBit7.setNewValue(byteArrayOf(0x00))
        reservedCommonBit8.setNewValue(byteArrayOf(0x00))
        reservedCommonBit10.setNewValue(byteArrayOf(0x00))
        reservedCommonByte1.setNewValue(byteArrayOf(0x00))
        reservedCommonByte2.setNewValue(byteArrayOf(0x00))
        reservedCommonByte3.setNewValue(byteArrayOf(0x00))
        reservedCommonByte4.setNewValue(byteArrayOf(0x00))
        reservedCommonByte5.setNewValue(byteArrayOf(0x00))
        // Array lengths follow register width: word 2 bytes, dword 4.
        reservedCommonWord1.setNewValue(byteArrayOf(0x00, 0x00))
        reservedCommonDWord0.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))
        reservedCommonDWord1.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))
        reservedCommonDWord2.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))
        reservedCommonDWord3.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))

        // The range uses declaration order and includes both ends, so any enum constant declared
        // between CURRENT_SETTING and USER_SETTING_4 is reset too; reordering the enum changes
        // which profiles are covered.
        for (index in ProfileSettingEnum.CURRENT_SETTING.ordinal..ProfileSettingEnum.USER_SETTING_4.ordinal) {
            // The !! throws if getProfile returns null for any index in that range.
            val device = this.getProfile(ProfileSettingEnum.getEnumProfileSetting(index))!!
            // Each profile runs this same reset, so getProfile must not hand back this object, or
            // the calls never end.
            device.setAllDefaultValueToReservedRegisters()
        }
    }
}
