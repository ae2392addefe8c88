package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum

/**
 * Holds the reserved profile registers of one profile pane. It also provides name lists for the
 * profile settings.
 */
class SMRProfile(val profilePane: ProfilePane) {

    private var isProfilePending = false

    //region Variables Definition

    lateinit var reservedProfileBit0: SMRVariable
    lateinit var reservedProfileBit1: SMRVariable
    lateinit var reservedProfileBit2: SMRVariable
    lateinit var reservedProfileBit3: SMRVariable
    lateinit var reservedProfileByte0: SMRVariable
    lateinit var reservedProfileByte1: SMRVariable
    lateinit var reservedProfileByte2: SMRVariable
    lateinit var reservedProfileWord0: SMRVariable
    lateinit var reservedProfileWord1: SMRVariable
    lateinit var reservedProfileWord2: SMRVariable
    lateinit var reservedProfileWord3: SMRVariable
    lateinit var reservedProfileWord4: SMRVariable
    lateinit var reservedProfileWord5: SMRVariable
    lateinit var reservedProfileWord6: SMRVariable
    lateinit var reservedProfileDWord0: SMRVariable

    /**
     * The array length matches each register's width: one byte for a Bit or Byte, two for a Word
     * and four for the DWord. That is 7 + 14 + 4 = 25 zero bytes in all. Every reserved register
     * must be assigned before this call, or the first unassigned lateinit field throws
     * UninitializedPropertyAccessException.
     */
    fun setAllDefaultValueToReservedRegisters() {
        // The pending flag is raised before any write, so it is already true if one of the writes
        // below throws.
        isProfilePending = true

        reservedProfileBit0.setNewValue(byteArrayOf(0x00))
        reservedProfileBit1.setNewValue(byteArrayOf(0x00))
        reservedProfileBit2.setNewValue(byteArrayOf(0x00))
        reservedProfileBit3.setNewValue(byteArrayOf(0x00))
        reservedProfileByte0.setNewValue(byteArrayOf(0x00))
        reservedProfileByte1.setNewValue(byteArrayOf(0x00))
        reservedProfileByte2.setNewValue(byteArrayOf(0x00))
        reservedProfileWord0.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord1.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord2.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord3.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord4.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord5.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord6.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileDWord0.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))
    }

    companion object {
        /**
         * This method returns the profiles names list with an array containing a pair with the profile name and its active state (always false here)
         *  in function of the value of [isRealDevice]
         * @param isRealDevice indicates if the device is a real one, if it isn't the CURRENT and USER profiles aren't included in the list
         * @return A list of profiles names with its active state
         */
        fun getProfilesNames(isRealDevice: Boolean): ArrayList<Pair<String, Boolean>> {
            // A real device gets 12 entries: CURRENT, USER 1 to 4, then PRE 1 to 7, always in that
            // order. Any other device gets only the 7 PRE entries. Every entry starts as not
            // active.
            val profiles = ArrayList<Pair<String, Boolean>>()
            if (isRealDevice) { // We include the CURRENT and USER profiles only if the device is a real one
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.CURRENT_SETTING), false))
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_1), false))
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_2), false))
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_3), false))
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_4), false))
            }
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_1), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_2), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_3), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_4), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_5), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_6), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_7), false))
            return profiles
        }

        /**
         * This function returns the profile name and its active state (always false here) in function of [enumProfile]
         * @param enumProfile The profile ID to get the name.
         * @return The profile name with its active state
         *
         * @see ProfileSettingEnum.toString
         * @see Pair
         */
        fun getProfileName(enumProfile: ProfileSettingEnum): Pair<String, Boolean> {
            // The active flag is always false here, the same as in the list built by
            // getProfilesNames.
            return Pair(ProfileSettingEnum.toString(enumProfile), false)
        }

        /**
         * This method returns the names of the user profiles.
         *
         * @return The user profiles names.
         */
        val userProfilesNames: ArrayList<String>
            get() {
                val profiles = ArrayList<String>()
                profiles.add(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_1))
                profiles.add(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_2))
                profiles.add(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_3))
                profiles.add(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_4))
                return profiles
            }
    }
}
