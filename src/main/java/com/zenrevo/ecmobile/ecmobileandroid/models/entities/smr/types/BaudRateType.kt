/*
 * Converts serial baud-rate settings between an integer code, the ordinal of each enum constant,
 * and the rate written as decimal text. toString maps codes 0–7 to "1200" through "115200" and
 * returns "UNKNOWN" for any other code. getEnumBaudRate maps text back to the code.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

class BaudRateType {

    /**
     * Declaration order sets the codes: BaudRate1 ("1200") is 0 and BaudRate8 ("115200") is 7, so
     * the rate rises with the code.
     */
    enum class BaudRateTypeEnum constructor(private val value: String) {
        BaudRate1("1200"),
        BaudRate2("2400"),
        BaudRate3("4800"),
        BaudRate4("9600"),
        BaudRate5("19200"),
        BaudRate6("38400"),
        BaudRate7("57600"),
        BaudRate8("115200");

        fun getValue(): String {
            return this.value
        }
    }

    companion object {
        /**
         * Example: 4 matches BaudRate5 and returns "19200".
         */
        fun toString(value: Int): String {
            if (value == BaudRateTypeEnum.BaudRate1.ordinal)
                return BaudRateTypeEnum.BaudRate1.getValue()
            else if (value == BaudRateTypeEnum.BaudRate2.ordinal)
                return BaudRateTypeEnum.BaudRate2.getValue()
            else if (value == BaudRateTypeEnum.BaudRate3.ordinal)
                return BaudRateTypeEnum.BaudRate3.getValue()
            else if (value == BaudRateTypeEnum.BaudRate4.ordinal)
                return BaudRateTypeEnum.BaudRate4.getValue()
            else if (value == BaudRateTypeEnum.BaudRate5.ordinal)
                return BaudRateTypeEnum.BaudRate5.getValue()
            else if (value == BaudRateTypeEnum.BaudRate6.ordinal)
                return BaudRateTypeEnum.BaudRate6.getValue()
            else if (value == BaudRateTypeEnum.BaudRate7.ordinal)
                return BaudRateTypeEnum.BaudRate7.getValue()
            else if (value == BaudRateTypeEnum.BaudRate8.ordinal)
                return BaudRateTypeEnum.BaudRate8.getValue()
            else return "UNKNOWN"
        }

        /**
         * The value must be non-null, and an unmatched string does not give -1. It falls back to
         * 0, the code for "1200", so "300" and "1200" both return 0.
         */
        fun getEnumBaudRate(value: String): Int {
            // Lowercasing has no effect on labels made only of digits. Only an exact string such
            // as "9600" matches, so "9600 " with a trailing space takes the fallback.
            return if (value.lowercase() == BaudRateTypeEnum.BaudRate1.getValue().lowercase()) {
                BaudRateTypeEnum.BaudRate1.ordinal
            } else if (value.lowercase() == BaudRateTypeEnum.BaudRate2.getValue().lowercase()) {
                BaudRateTypeEnum.BaudRate2.ordinal
            } else if (value.lowercase() == BaudRateTypeEnum.BaudRate3.getValue().lowercase()) {
                BaudRateTypeEnum.BaudRate3.ordinal
            } else if (value.lowercase() == BaudRateTypeEnum.BaudRate4.getValue().lowercase()) {
                BaudRateTypeEnum.BaudRate4.ordinal
            } else if (value.lowercase() == BaudRateTypeEnum.BaudRate5.getValue().lowercase()) {
                BaudRateTypeEnum.BaudRate5.ordinal
            } else if (value.lowercase() == BaudRateTypeEnum.BaudRate6.getValue().lowercase()) {
                BaudRateTypeEnum.BaudRate6.ordinal
            } else if (value.lowercase() == BaudRateTypeEnum.BaudRate7.getValue().lowercase()) {
                BaudRateTypeEnum.BaudRate7.ordinal
            } else if (value.lowercase() == BaudRateTypeEnum.BaudRate8.getValue().lowercase()) {
                BaudRateTypeEnum.BaudRate8.ordinal
            } else 0
        }
    }
}
