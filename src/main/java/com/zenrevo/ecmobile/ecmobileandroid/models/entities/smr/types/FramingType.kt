/*
 * Maps a framing setting between an integer code and a display string such as "8Data_Even_1Stop",
 * using the enum ordinal as the code. toString goes from code to text and getEnum goes from text
 * to code, ignoring case.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

class FramingType {

    /**
     * Kotlin names cannot start with a digit, so the entry names spell out the numbers while value
     * keeps the digit form; declaration order sets the codes 0 to 3.
     */
    enum class FramingTypeEnum(val value: String) {
        eightData_Even_oneStop("8Data_Even_1Stop"),
        eightData_Odd_oneStop("8Data_Odd_1Stop"),
        eightData_No_twoStop("8Data_No_2Stop"),
        eightData_No_oneStop("8Data_No_1Stop");
    }

    companion object {

        /**
         * Codes outside 0 to 3 return "UNKNOWN".
         */
        fun toString(value: Int): String {
            return when (value) {
                FramingTypeEnum.eightData_Even_oneStop.ordinal -> FramingTypeEnum.eightData_Even_oneStop.value
                FramingTypeEnum.eightData_Odd_oneStop.ordinal -> FramingTypeEnum.eightData_Odd_oneStop.value
                FramingTypeEnum.eightData_No_twoStop.ordinal -> FramingTypeEnum.eightData_No_twoStop.value
                FramingTypeEnum.eightData_No_oneStop.ordinal -> FramingTypeEnum.eightData_No_oneStop.value
                else -> "UNKNOWN"
            }
        }

        /**
         * Matching ignores case, so "8data_no_2stop" gives 2; unmatched text gives 0, the same
         * code as eightData_Even_oneStop.
         */
        fun getEnum(value: String): Int {
            return when (value.lowercase(Locale.ROOT)) {
                FramingTypeEnum.eightData_Even_oneStop.value.lowercase(Locale.ROOT) -> FramingTypeEnum.eightData_Even_oneStop.ordinal
                FramingTypeEnum.eightData_Odd_oneStop.value.lowercase(Locale.ROOT) -> FramingTypeEnum.eightData_Odd_oneStop.ordinal
                FramingTypeEnum.eightData_No_twoStop.value.lowercase(Locale.ROOT) -> FramingTypeEnum.eightData_No_twoStop.ordinal
                FramingTypeEnum.eightData_No_oneStop.value.lowercase(Locale.ROOT) -> FramingTypeEnum.eightData_No_oneStop.ordinal
                else -> 0
            }
        }
    }
}
