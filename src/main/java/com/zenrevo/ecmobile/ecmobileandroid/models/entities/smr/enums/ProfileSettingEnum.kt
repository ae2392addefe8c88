package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper

/**
 * Enumeration which represents the possible profile settings of the SMR.
 *
 */
enum class ProfileSettingEnum {

    /**
     * Ordinals are the numeric profile values: CURRENT_SETTING is 0, USER_SETTING_1..4 are 1..4,
     * PRE_SETTING_1..7 are 5..11 and NO_SETTING is 12. Reordering or inserting entries changes how
     * numbers are read.
     */
    CURRENT_SETTING,
    USER_SETTING_1,
    USER_SETTING_2,
    USER_SETTING_3,
    USER_SETTING_4,
    PRE_SETTING_1,
    PRE_SETTING_2,
    PRE_SETTING_3,
    PRE_SETTING_4,
    PRE_SETTING_5,
    PRE_SETTING_6,
    PRE_SETTING_7,
    NO_SETTING;

    /**
     * The companion lookups match these names case-insensitively. NO_SETTING is "NoProfile", not
     * "NoSetting".
     */
    override fun toString(): String {
        return when (this) {
            CURRENT_SETTING -> "CurrentSetting"
            USER_SETTING_1 -> "UserSetting1"
            USER_SETTING_2 -> "UserSetting2"
            USER_SETTING_3 -> "UserSetting3"
            USER_SETTING_4 -> "UserSetting4"
            PRE_SETTING_1 -> "PreSetting1"
            PRE_SETTING_2 -> "PreSetting2"
            PRE_SETTING_3 -> "PreSetting3"
            PRE_SETTING_4 -> "PreSetting4"
            PRE_SETTING_5 -> "PreSetting5"
            PRE_SETTING_6 -> "PreSetting6"
            PRE_SETTING_7 -> "PreSetting7"
            NO_SETTING -> "NoProfile"
        }
    }

    companion object {
        /**
         * Returns the relevant string for the given enumeration.
         *
         * @param value
         * The enumeration
         * @return The enumeration's name
         */
        fun toString(value: ProfileSettingEnum?): String {
            // Null gives "UNKNOWN", which no entry has, so getEnumProfileSetting(String) maps it
            // back to NO_SETTING.
            if (value == null)
                return "UNKNOWN"
            // This must stay in step with the member toString, because getEnumProfileIndex matches
            // on that one and getEnumProfileSetting(String) on this one.
            return when (value) {
                CURRENT_SETTING -> "CurrentSetting"
                USER_SETTING_1 -> "UserSetting1"
                USER_SETTING_2 -> "UserSetting2"
                USER_SETTING_3 -> "UserSetting3"
                USER_SETTING_4 -> "UserSetting4"
                PRE_SETTING_1 -> "PreSetting1"
                PRE_SETTING_2 -> "PreSetting2"
                PRE_SETTING_3 -> "PreSetting3"
                PRE_SETTING_4 -> "PreSetting4"
                PRE_SETTING_5 -> "PreSetting5"
                PRE_SETTING_6 -> "PreSetting6"
                PRE_SETTING_7 -> "PreSetting7"
                NO_SETTING -> "NoProfile"
            }
        }

        /**
         * Returns the index of the enumeration with the given name.
         *
         * @param name
         * The enumeration's name
         * @return The index of the matching enumeration, or -1
         */
        fun getEnumProfileIndex(name: String): Int {
            for (m in values()) {
                if (m.toString().equals(name, ignoreCase = true)) {
                    return m.ordinal
                }
            }
            // Unlike getEnumProfileSetting(String), an unmatched name gives -1 rather than
            // NO_SETTING's index 12.
            return -1
        }

        /**
         * Returns the name of the given profile setting enumeration.
         *
         * @param value
         * The enumeration index
         * @return The name of the given profile setting enumeration
         */
        fun getEnumProfileSettingName(value: Int): String {
            return toString(getEnumProfileSetting(value))
        }

        /**
         * Returns the profile setting enumeration which represents the given value.
         *
         * @param value
         * The index of the enumeration
         * @return The profile setting enumeration which represents the given value
         */
        fun getEnumProfileSetting(value: Int): ProfileSettingEnum {
            // Anything outside 0..12, negative or too large, also yields NO_SETTING, so NO_SETTING
            // cannot tell a real 12 from a bad value.
            return if (value == CURRENT_SETTING.ordinal) {
                CURRENT_SETTING
            } else if (value == USER_SETTING_1.ordinal) {
                USER_SETTING_1
            } else if (value == USER_SETTING_2.ordinal) {
                USER_SETTING_2
            } else if (value == USER_SETTING_3.ordinal) {
                USER_SETTING_3
            } else if (value == USER_SETTING_4.ordinal) {
                USER_SETTING_4
            } else if (value == PRE_SETTING_1.ordinal) {
                PRE_SETTING_1
            } else if (value == PRE_SETTING_2.ordinal) {
                PRE_SETTING_2
            } else if (value == PRE_SETTING_3.ordinal) {
                PRE_SETTING_3
            } else if (value == PRE_SETTING_4.ordinal) {
                PRE_SETTING_4
            } else if (value == PRE_SETTING_5.ordinal) {
                PRE_SETTING_5
            } else if (value == PRE_SETTING_6.ordinal) {
                PRE_SETTING_6
            } else if (value == PRE_SETTING_7.ordinal) {
                PRE_SETTING_7
            } else if (value == NO_SETTING.ordinal) {
                NO_SETTING
            } else {
                NO_SETTING
            }
        }

        fun getEnumProfileSetting(value: ByteArray): ProfileSettingEnum {
            // The converted int is mapped by ordinal as in the Int overload, so an unknown result
            // gives NO_SETTING.
            return getEnumProfileSetting(ConverterHelper.bytesToInt(value))
        }

        /**
         * Returns the profile setting enumeration which represents the given value.
         *
         * @param name
         * The name of the enumeration
         * @return The profile setting enumeration which represents the given value
         */
        fun getEnumProfileSetting(name: String): ProfileSettingEnum {
            for (m in values()) {
                if (toString(m).equals(name, ignoreCase = true)) {
                    return m
                }
            }
            return NO_SETTING
        }
    }
}
