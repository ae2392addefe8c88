package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums

/**
 * Enumeration which represents all possible signal configurations.
 *
 */
enum class SignalEnum {

    SIGNAL_1,
    SIGNAL_2,
    SIGNAL_3,
    SIGNAL_4,
    SIGNAL_5,
    SIGNAL_6,
    SIGNAL_7,
    SIGNAL_8,
    SIGNAL_9,
    NO_SIGNAL;

    companion object {
        /**
         * Returns the signal enumeration which represents the given value.
         *
         * @param value
         * The index of the enumeration
         * @return The signal enumeration which represents the given value
         */
        fun getEnumSignal(value: Int): SignalEnum {

            // SIGNAL_1..9 are ordinals 0..8, so 4 gives SIGNAL_5. NO_SIGNAL is 9, and 9 or any
            // other value falls to the else branch.
            return when {
                value == SIGNAL_1.ordinal -> SIGNAL_1
                value == SIGNAL_2.ordinal -> SIGNAL_2
                value == SIGNAL_3.ordinal -> SIGNAL_3
                value == SIGNAL_4.ordinal -> SIGNAL_4
                value == SIGNAL_5.ordinal -> SIGNAL_5
                value == SIGNAL_6.ordinal -> SIGNAL_6
                value == SIGNAL_7.ordinal -> SIGNAL_7
                value == SIGNAL_8.ordinal -> SIGNAL_8
                value == SIGNAL_9.ordinal -> SIGNAL_9
                else -> NO_SIGNAL
            }
        }

        /**
         * Returns the signal enumeration which represents the given value.
         *
         * @param value
         * The name of the enumeration
         * @return The signal enumeration which represents the given value
         */
        fun getEnumSignal(value: String): SignalEnum {
            // Names need the space: "signal 3" or "SIGNAL 3" gives SIGNAL_3, but "Signal3" gives
            // NO_SIGNAL.
            val signal1 = "Signal 1".lowercase()
            val signal2 = "Signal 2".lowercase()
            val signal3 = "Signal 3".lowercase()
            val signal4 = "Signal 4".lowercase()
            val signal5 = "Signal 5".lowercase()
            val signal6 = "Signal 6".lowercase()
            val signal7 = "Signal 7".lowercase()
            val signal8 = "Signal 8".lowercase()
            val signal9 = "Signal 9".lowercase()

            val newValue = value.lowercase()

            // There is no toString override, so SIGNAL_1.toString() is "SIGNAL_1", which this
            // lookup does not map back. Unmatched text gives NO_SIGNAL.
            return when {
                newValue == signal1 -> SIGNAL_1
                newValue == signal2 -> SIGNAL_2
                newValue == signal3 -> SIGNAL_3
                newValue == signal4 -> SIGNAL_4
                newValue == signal5 -> SIGNAL_5
                newValue == signal6 -> SIGNAL_6
                newValue == signal7 -> SIGNAL_7
                newValue == signal8 -> SIGNAL_8
                newValue == signal9 -> SIGNAL_9
                else -> NO_SIGNAL
            }
        }
    }
}
