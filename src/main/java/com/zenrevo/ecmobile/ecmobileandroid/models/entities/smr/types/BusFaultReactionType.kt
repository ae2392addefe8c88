/*
 * Maps a relay bus-fault reaction setting between an integer code and its text name, using the
 * enum ordinal as the code. toString turns a code into the entry's value string, and getEnum turns
 * text back into a code without regard to case, so getEnum(toString(n)) returns n for each code 0
 * to 5.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

class BusFaultReactionType {

    /**
     * Declaration order defines the codes, from AllRelaysOff as 0 to OnlyRelay3On as 5, so
     * reordering or inserting entries changes what every stored code means.
     */
    enum class BusFaultReactionTypeEnum(val value: String) {
        AllRelaysOff("AllRelaysOff"),
        RetainStatus("RetainStatus"),
        AllRelaysOn("AllRelaysOn"),
        OnlyRelay1On("OnlyRelay1On"),
        OnlyRelay2On("OnlyRelay2On"),
        OnlyRelay3On("OnlyRelay3On");
    }

    companion object {

        /**
         * Codes outside 0 to 5, such as -1 or 6, reach the else branch and yield "UNKNOWN".
         */
        fun toString(value: Int): String {
            return when (value) {
                BusFaultReactionTypeEnum.AllRelaysOff.ordinal -> BusFaultReactionTypeEnum.AllRelaysOff.value
                BusFaultReactionTypeEnum.RetainStatus.ordinal -> BusFaultReactionTypeEnum.RetainStatus.value
                BusFaultReactionTypeEnum.AllRelaysOn.ordinal -> BusFaultReactionTypeEnum.AllRelaysOn.value
                BusFaultReactionTypeEnum.OnlyRelay1On.ordinal -> BusFaultReactionTypeEnum.OnlyRelay1On.value
                BusFaultReactionTypeEnum.OnlyRelay2On.ordinal -> BusFaultReactionTypeEnum.OnlyRelay2On.value
                BusFaultReactionTypeEnum.OnlyRelay3On.ordinal -> BusFaultReactionTypeEnum.OnlyRelay3On.value
                else -> "UNKNOWN"
            }
        }

        /**
         * Both sides are lowercased with Locale.ROOT, so "allrelayson" gives 2; unmatched text
         * also gives 0, the same code as AllRelaysOff.
         */
        fun getEnum(value: String): Int {
            return when (value.lowercase(Locale.ROOT)) {
                BusFaultReactionTypeEnum.AllRelaysOff.value.lowercase(Locale.ROOT) -> BusFaultReactionTypeEnum.AllRelaysOff.ordinal
                BusFaultReactionTypeEnum.RetainStatus.value.lowercase(Locale.ROOT) -> BusFaultReactionTypeEnum.RetainStatus.ordinal
                BusFaultReactionTypeEnum.AllRelaysOn.value.lowercase(Locale.ROOT) -> BusFaultReactionTypeEnum.AllRelaysOn.ordinal
                BusFaultReactionTypeEnum.OnlyRelay1On.value.lowercase(Locale.ROOT) -> BusFaultReactionTypeEnum.OnlyRelay1On.ordinal
                BusFaultReactionTypeEnum.OnlyRelay2On.value.lowercase(Locale.ROOT) -> BusFaultReactionTypeEnum.OnlyRelay2On.ordinal
                BusFaultReactionTypeEnum.OnlyRelay3On.value.lowercase(Locale.ROOT) -> BusFaultReactionTypeEnum.OnlyRelay3On.ordinal
                else -> 0
            }
        }
    }
}
