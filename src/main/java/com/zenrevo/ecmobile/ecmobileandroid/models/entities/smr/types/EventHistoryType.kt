/*
 * Translates event history types between an integer code and a text name, in both directions,
 * through the companion functions toString and getEnum. The integer code is the position of an
 * entry in EventHistoryTypeEnum, its ordinal, and the text is that entry's value string. toString
 * turns a code into a name and falls back to "UNKNOWN" for codes it does not list. getEnum matches
 * a name regardless of case and returns -1 for null or unmatched input. No state is held, so
 * either function can be called at any time and in any order.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

/**
 * Only the companion functions are used, so no instance of this class is needed to convert codes.
 */
class EventHistoryType {
    companion object {
        /**
         * Each branch compares the argument with one entry's ordinal and returns that entry's
         * value. For example, 0 gives "NoTrip", 9 gives "Signal9" and 26 gives "LowVoltage". Any
         * code outside 0..26, such as -1 or 27, reaches the else branch and gives "UNKNOWN". An
         * entry added to the enum without a matching branch here would also come out as "UNKNOWN".
         */
        fun toString(obj: Int): String {
            return  when(obj) {
                EventHistoryTypeEnum.NoTrip.ordinal -> EventHistoryTypeEnum.NoTrip.value
                EventHistoryTypeEnum.Signal1.ordinal -> EventHistoryTypeEnum.Signal1.value
                EventHistoryTypeEnum.Signal2.ordinal -> EventHistoryTypeEnum.Signal2.value
                EventHistoryTypeEnum.Signal3.ordinal -> EventHistoryTypeEnum.Signal3.value
                EventHistoryTypeEnum.Signal4.ordinal -> EventHistoryTypeEnum.Signal4.value
                EventHistoryTypeEnum.Signal5.ordinal -> EventHistoryTypeEnum.Signal5.value
                EventHistoryTypeEnum.Signal6.ordinal -> EventHistoryTypeEnum.Signal6.value
                EventHistoryTypeEnum.Signal7.ordinal -> EventHistoryTypeEnum.Signal7.value
                EventHistoryTypeEnum.Signal8.ordinal -> EventHistoryTypeEnum.Signal8.value
                EventHistoryTypeEnum.Signal9.ordinal -> EventHistoryTypeEnum.Signal9.value
                // The three channel groups take consecutive codes: ValueOutOfRange is 10-12,
                // ShortCircuit is 13-15, Wirebreak is 16-18 and CyclicFunction is 19-21.
                EventHistoryTypeEnum.ValueOutOfRangeCh1.ordinal -> EventHistoryTypeEnum.ValueOutOfRangeCh1.value
                EventHistoryTypeEnum.ValueOutOfRangeCh2.ordinal -> EventHistoryTypeEnum.ValueOutOfRangeCh2.value
                EventHistoryTypeEnum.ValueOutOfRangeCh3.ordinal -> EventHistoryTypeEnum.ValueOutOfRangeCh3.value
                EventHistoryTypeEnum.ShortCircuitCh1.ordinal -> EventHistoryTypeEnum.ShortCircuitCh1.value
                EventHistoryTypeEnum.ShortCircuitCh2.ordinal -> EventHistoryTypeEnum.ShortCircuitCh2.value
                EventHistoryTypeEnum.ShortCircuitCh3.ordinal -> EventHistoryTypeEnum.ShortCircuitCh3.value
                EventHistoryTypeEnum.WirebreakCh1.ordinal -> EventHistoryTypeEnum.WirebreakCh1.value
                EventHistoryTypeEnum.WirebreakCh2.ordinal -> EventHistoryTypeEnum.WirebreakCh2.value
                EventHistoryTypeEnum.WirebreakCh3.ordinal -> EventHistoryTypeEnum.WirebreakCh3.value
                EventHistoryTypeEnum.CyclicFunction1.ordinal -> EventHistoryTypeEnum.CyclicFunction1.value
                EventHistoryTypeEnum.CyclicFunction2.ordinal -> EventHistoryTypeEnum.CyclicFunction2.value
                EventHistoryTypeEnum.CyclicFunction3.ordinal -> EventHistoryTypeEnum.CyclicFunction3.value
                EventHistoryTypeEnum.WirebreakAtAnaOut.ordinal -> EventHistoryTypeEnum.WirebreakAtAnaOut.value
                EventHistoryTypeEnum.ShortCircuitAtAnaOut.ordinal -> EventHistoryTypeEnum.ShortCircuitAtAnaOut.value
                EventHistoryTypeEnum.ModbusTimeout.ordinal -> EventHistoryTypeEnum.ModbusTimeout.value
                EventHistoryTypeEnum.ParameterOutOfRange.ordinal -> EventHistoryTypeEnum.ParameterOutOfRange.value
                EventHistoryTypeEnum.LowVoltage.ordinal -> EventHistoryTypeEnum.LowVoltage.value
                else -> "UNKNOWN"
            }
        }

        /**
         * This is the reverse of toString, so getEnum(toString(n)) returns n for every n from 0 to
         * 26. Passing "UNKNOWN" returns -1 because no entry carries that value, so an unknown code
         * goes through both functions and ends up as -1.
         */
        fun getEnum(value: String?): Int {
            // Null input is not an error here; it gets the same -1 as an unmatched name, so
            // callers must check for -1 rather than catch an exception.
            if (value == null) {
                return -1
            }

            val myValue = value.lowercase(Locale.ROOT)
            // The branches are tested top to bottom and the first match wins. All values are
            // distinct even after lowercasing, so at most one branch can match. For example,
            // "signal3", "Signal3" and "SIGNAL3" all return 3, while "Signal10" matches nothing
            // and returns -1.
            return when {
                myValue == EventHistoryTypeEnum.NoTrip.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.NoTrip.ordinal
                myValue == EventHistoryTypeEnum.Signal1.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.Signal1.ordinal
                myValue == EventHistoryTypeEnum.Signal2.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.Signal2.ordinal
                myValue == EventHistoryTypeEnum.Signal3.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.Signal3.ordinal
                myValue == EventHistoryTypeEnum.Signal4.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.Signal4.ordinal
                myValue == EventHistoryTypeEnum.Signal5.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.Signal5.ordinal
                myValue == EventHistoryTypeEnum.Signal6.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.Signal6.ordinal
                myValue == EventHistoryTypeEnum.Signal7.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.Signal7.ordinal
                myValue == EventHistoryTypeEnum.Signal8.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.Signal8.ordinal
                myValue == EventHistoryTypeEnum.Signal9.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.Signal9.ordinal
                myValue == EventHistoryTypeEnum.ValueOutOfRangeCh1.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.ValueOutOfRangeCh1.ordinal
                myValue == EventHistoryTypeEnum.ValueOutOfRangeCh2.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.ValueOutOfRangeCh2.ordinal
                myValue == EventHistoryTypeEnum.ValueOutOfRangeCh3.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.ValueOutOfRangeCh3.ordinal
                myValue == EventHistoryTypeEnum.ShortCircuitCh1.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.ShortCircuitCh1.ordinal
                myValue == EventHistoryTypeEnum.ShortCircuitCh2.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.ShortCircuitCh2.ordinal
                myValue == EventHistoryTypeEnum.ShortCircuitCh3.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.ShortCircuitCh3.ordinal
                myValue == EventHistoryTypeEnum.WirebreakCh1.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.WirebreakCh1.ordinal
                myValue == EventHistoryTypeEnum.WirebreakCh2.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.WirebreakCh2.ordinal
                myValue == EventHistoryTypeEnum.WirebreakCh3.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.WirebreakCh3.ordinal
                myValue == EventHistoryTypeEnum.CyclicFunction1.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.CyclicFunction1.ordinal
                myValue == EventHistoryTypeEnum.CyclicFunction2.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.CyclicFunction2.ordinal
                myValue == EventHistoryTypeEnum.CyclicFunction3.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.CyclicFunction3.ordinal
                myValue == EventHistoryTypeEnum.WirebreakAtAnaOut.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.WirebreakAtAnaOut.ordinal
                myValue == EventHistoryTypeEnum.ShortCircuitAtAnaOut.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.ShortCircuitAtAnaOut.ordinal
                myValue == EventHistoryTypeEnum.ModbusTimeout.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.ModbusTimeout.ordinal
                myValue == EventHistoryTypeEnum.ParameterOutOfRange.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.ParameterOutOfRange.ordinal
                // LowVoltage is the last branch, so a name that fails here falls through to -1.
                myValue == EventHistoryTypeEnum.LowVoltage.value.lowercase(Locale.ROOT) -> EventHistoryTypeEnum.LowVoltage.ordinal
                else -> -1
            }
        }
    }

    /**
     * The ordinal of each entry is the integer code used by both companion functions. Reordering
     * the entries or inserting one in the middle therefore changes the codes of every entry after
     * it. Each value string equals its entry's name.
     */
    enum class EventHistoryTypeEnum(val value: String) {
        /**
         * NoTrip is code 0, the first declared position.
         */
        NoTrip("NoTrip"),
        Signal1("Signal1"),
        Signal2("Signal2"),
        Signal3("Signal3"),
        Signal4("Signal4"),
        Signal5("Signal5"),
        Signal6("Signal6"),
        Signal7("Signal7"),
        Signal8("Signal8"),
        Signal9("Signal9"),
        /**
         * The channel-numbered entries occupy codes 10 through 21 in groups of three, in the order
         * channel 1, 2, 3.
         */
        ValueOutOfRangeCh1("ValueOutOfRangeCh1"),
        ValueOutOfRangeCh2("ValueOutOfRangeCh2"),
        ValueOutOfRangeCh3("ValueOutOfRangeCh3"),
        ShortCircuitCh1("ShortCircuitCh1"),
        ShortCircuitCh2("ShortCircuitCh2"),
        ShortCircuitCh3("ShortCircuitCh3"),
        WirebreakCh1("WirebreakCh1"),
        WirebreakCh2("WirebreakCh2"),
        WirebreakCh3("WirebreakCh3"),
        CyclicFunction1("CyclicFunction1"),
        CyclicFunction2("CyclicFunction2"),
        CyclicFunction3("CyclicFunction3"),
        WirebreakAtAnaOut("WirebreakAtAnaOut"),
        ShortCircuitAtAnaOut("ShortCircuitAtAnaOut"),
        ModbusTimeout("ModbusTimeout"),
        ParameterOutOfRange("ParameterOutOfRange"),
        /**
         * LowVoltage is code 26, the highest code that toString and getEnum recognise.
         */
        LowVoltage("LowVoltage"),
    }
}
