/*
 * Maps an on/off flag between text and an integer code, where Off is 0 and On is 1 by enum order.
 * toString yields "false" or "true", and "UNKNOWN" for any other code.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

class BitType {
    enum class BitTypeEnum {
        Off,
        On
    }

    companion object {
        fun toString(value: Int): String {
            if (value == BitTypeEnum.Off.ordinal)
                return "false"
            else if (value == BitTypeEnum.On.ordinal)
                return "true"
            else return "UNKNOWN"
        }

        /**
         * Accepts "false" or "true", or the constant names "Off" or "On", in any letter case, and
         * returns -1 for anything else.
         */
        fun getEnum(value: String): Int {
            return if (value.lowercase() == "false".lowercase()
                || value.lowercase() == BitTypeEnum.Off.name.lowercase()
            ) {
                BitTypeEnum.Off.ordinal
            } else if (value.lowercase() == "true".lowercase()
                || value.lowercase() == BitTypeEnum.On.name.lowercase()
            ) {
                BitTypeEnum.On.ordinal
            } else -1
        }
    }
}
