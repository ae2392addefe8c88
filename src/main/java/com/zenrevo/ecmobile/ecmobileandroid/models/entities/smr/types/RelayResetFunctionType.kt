/*
 * Maps a relay reset mode between its integer code, the enum ordinal, and a display string that
 * contains spaces.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

class RelayResetFunctionType {

    enum class RelayResetFunctionTypeEnum(val value: String) {
        AutoReset("Auto Reset"),
        ManualRemoteReset("Manual Remote Reset");
    }

    companion object {

        /**
         * Codes other than 0 and 1 return "UNKNOWN".
         */
        fun toString(value: Int): String {
            return when (value) {
                RelayResetFunctionTypeEnum.AutoReset.ordinal -> RelayResetFunctionTypeEnum.AutoReset.value
                RelayResetFunctionTypeEnum.ManualRemoteReset.ordinal -> RelayResetFunctionTypeEnum.ManualRemoteReset.value
                else -> "UNKNOWN"
            }
        }

        /**
         * Accepts null. Null or unmatched text falls back to AutoReset's code 0, and matching
         * ignores case, so "manual remote reset" gives 1.
         */
        fun getEnum(value: String?): Int {
            return when (value?.lowercase(Locale.ROOT)) {
                RelayResetFunctionTypeEnum.AutoReset.value.lowercase(Locale.ROOT) -> RelayResetFunctionTypeEnum.AutoReset.ordinal
                RelayResetFunctionTypeEnum.ManualRemoteReset.value.lowercase(Locale.ROOT) -> RelayResetFunctionTypeEnum.ManualRemoteReset.ordinal
                else -> RelayResetFunctionTypeEnum.AutoReset.ordinal
            }
        }
    }
}
