/*
 * Converts between integer codes and display labels for analog-output configurations. There are
 * three channels, each with 0..20mA, 4..20mA and 0..10V ranges, plus all-channel minimum and
 * maximum variants. Each code is the ordinal of a constant in AnaOutConfigTypeEnum. toString turns
 * a code into its label, and getEnum turns a label back into its code. Both methods rely on
 * declaration order, so they stay consistent only while that order holds.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

open class AnaOutConfigType {
    /**
     * A constant's ordinal is its integer code, so reordering or inserting constants changes every
     * code both methods produce. For example, Ch2_0_20mA is 3 and Max_Ch_0_10V is 14.
     */
    public enum class AnaOutConfigTypeEnum(val value: String) {
        Ch1_0_20mA("Ch1 - 0..20mA"),
        Ch1_4_20mA("Ch1 - 4..20mA"),
        Ch1_0_10V("Ch1 - 0..10V"),
        Ch2_0_20mA("Ch2 - 0..20mA"),
        Ch2_4_20mA("Ch2 - 4..20mA"),
        Ch2_0_10V("Ch2 - 0..10V"),
        Ch3_0_20mA("Ch3 - 0..20mA"),
        Ch3_4_20mA("Ch3 - 4..20mA"),
        Ch3_0_10V("Ch3 - 0..10V"),
        /**
         * The all-channel group starts at ordinal 9, after the nine per-channel entries.
         */
        Min_Ch_0_20mA("All Ch. Min. - 0..20mA"),
        Min_Ch_4_20mA("All Ch. Min. - 4..20mA"),
        Min_Ch_0_10V("All Ch. Min. - 0..10V "),
        Max_Ch_0_20mA("All Ch. Max. - 0..20mA"),
        Max_Ch_4_20mA("All Ch. Max. - 4..20mA"),
        Max_Ch_0_10V("All Ch. Max. - 0..10V"),
    }

    public companion object {
        /**
         * This takes an Int, so it overloads rather than overrides Any.toString(). For example,
         * toString(4) returns "Ch2 - 4..20mA". Any code outside 0..14, such as -1 or 15, falls to
         * else and yields "UNKNOWN".
         */
        fun toString(value: Int): String {
            return when (value) {
                AnaOutConfigTypeEnum.Ch1_0_20mA.ordinal -> AnaOutConfigTypeEnum.Ch1_0_20mA.value
                AnaOutConfigTypeEnum.Ch1_4_20mA.ordinal -> AnaOutConfigTypeEnum.Ch1_4_20mA.value
                AnaOutConfigTypeEnum.Ch1_0_10V.ordinal -> AnaOutConfigTypeEnum.Ch1_0_10V.value
                AnaOutConfigTypeEnum.Ch2_0_20mA.ordinal -> AnaOutConfigTypeEnum.Ch2_0_20mA.value
                AnaOutConfigTypeEnum.Ch2_4_20mA.ordinal -> AnaOutConfigTypeEnum.Ch2_4_20mA.value
                AnaOutConfigTypeEnum.Ch2_0_10V.ordinal -> AnaOutConfigTypeEnum.Ch2_0_10V.value
                AnaOutConfigTypeEnum.Ch3_0_20mA.ordinal -> AnaOutConfigTypeEnum.Ch3_0_20mA.value
                AnaOutConfigTypeEnum.Ch3_4_20mA.ordinal -> AnaOutConfigTypeEnum.Ch3_4_20mA.value
                AnaOutConfigTypeEnum.Ch3_0_10V.ordinal -> AnaOutConfigTypeEnum.Ch3_0_10V.value
                AnaOutConfigTypeEnum.Min_Ch_0_20mA.ordinal -> AnaOutConfigTypeEnum.Min_Ch_0_20mA.value
                AnaOutConfigTypeEnum.Min_Ch_4_20mA.ordinal -> AnaOutConfigTypeEnum.Min_Ch_4_20mA.value
                AnaOutConfigTypeEnum.Min_Ch_0_10V.ordinal -> AnaOutConfigTypeEnum.Min_Ch_0_10V.value
                AnaOutConfigTypeEnum.Max_Ch_0_20mA.ordinal -> AnaOutConfigTypeEnum.Max_Ch_0_20mA.value
                AnaOutConfigTypeEnum.Max_Ch_4_20mA.ordinal -> AnaOutConfigTypeEnum.Max_Ch_4_20mA.value
                AnaOutConfigTypeEnum.Max_Ch_0_10V.ordinal -> AnaOutConfigTypeEnum.Max_Ch_0_10V.value
                else -> "UNKNOWN"
            }
        }

        // Case-insensitive lookup by display value; unknown or null names map to 0
        fun getEnum(name: String?): Int {
            // A null name and an unmatched name both return 0, which is also Ch1_0_20mA's code. A
            // failed lookup therefore cannot be told apart from that setting.
            return if (name == null) {
                0
            } else when (name.lowercase(Locale.ROOT)) {
                // For example, "CH1 - 4..20MA" lowercases to "ch1 - 4..20ma", matches the next
                // branch, and returns 1.
                AnaOutConfigTypeEnum.Ch1_0_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Ch1_0_20mA.ordinal
                AnaOutConfigTypeEnum.Ch1_4_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Ch1_4_20mA.ordinal
                AnaOutConfigTypeEnum.Ch1_0_10V.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Ch1_0_10V.ordinal
                AnaOutConfigTypeEnum.Ch2_0_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Ch2_0_20mA.ordinal
                AnaOutConfigTypeEnum.Ch2_4_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Ch2_4_20mA.ordinal
                AnaOutConfigTypeEnum.Ch2_0_10V.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Ch2_0_10V.ordinal
                AnaOutConfigTypeEnum.Ch3_0_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Ch3_0_20mA.ordinal
                AnaOutConfigTypeEnum.Ch3_4_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Ch3_4_20mA.ordinal
                AnaOutConfigTypeEnum.Ch3_0_10V.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Ch3_0_10V.ordinal
                AnaOutConfigTypeEnum.Min_Ch_0_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Min_Ch_0_20mA.ordinal
                AnaOutConfigTypeEnum.Min_Ch_4_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Min_Ch_4_20mA.ordinal
                AnaOutConfigTypeEnum.Min_Ch_0_10V.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Min_Ch_0_10V.ordinal
                AnaOutConfigTypeEnum.Max_Ch_0_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Max_Ch_0_20mA.ordinal
                AnaOutConfigTypeEnum.Max_Ch_4_20mA.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Max_Ch_4_20mA.ordinal
                AnaOutConfigTypeEnum.Max_Ch_0_10V.value.lowercase(Locale.ROOT) -> AnaOutConfigTypeEnum.Max_Ch_0_10V.ordinal
                else -> 0
            }
        }
    }
}
