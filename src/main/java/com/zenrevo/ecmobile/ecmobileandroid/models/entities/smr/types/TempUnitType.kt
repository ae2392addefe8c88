/*
 * Converts temperature unit codes, which are the enum ordinals (Celsius 0, Fahrenheit 1), to and
 * from their symbol strings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

class TempUnitType {
    enum class TempUnitTypeEnum(val value: String?) {
        Celsius("°C"),
        Fahrenheit("°F")
    }

    companion object {
        fun toString(value: Int): String{
            return when (value) {
                TempUnitTypeEnum.Celsius.ordinal -> TempUnitTypeEnum.Celsius.value!!
                TempUnitTypeEnum.Fahrenheit.ordinal -> TempUnitTypeEnum.Fahrenheit.value!!
                else -> return "UNKNOWN"
            }
        }


        /**
         * Case-insensitive symbol lookup; null and any unmatched text default to Celsius, e.g.
         * "°f" gives 1 and "F" gives 0.
         */
        fun getEnum(value: String?): Int {
            if (value == null) return TempUnitTypeEnum.Celsius.ordinal
            return when (value.lowercase(Locale.ROOT)) {
                TempUnitTypeEnum.Celsius.value!!.lowercase(Locale.ROOT) -> TempUnitTypeEnum.Celsius.ordinal
                TempUnitTypeEnum.Fahrenheit.value!!.lowercase(Locale.ROOT) -> TempUnitTypeEnum.Fahrenheit.ordinal
                else -> TempUnitTypeEnum.Celsius.ordinal
            }
        }
    }
}
