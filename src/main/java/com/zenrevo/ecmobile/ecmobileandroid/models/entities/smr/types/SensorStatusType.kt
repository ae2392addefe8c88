/*
 * Translates sensor status ordinals to labels and back. Ordinals follow declaration order: 0 is
 * OK, 1 is Out of range, 2 is Wirebreak and 3 is Short circuit.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import java.util.Locale

open class SensorStatusType {
    enum class SensorStatusTypeEnum (val value: String){
        _ok("OK"),
        _OutOfRange("Out of range"),
        _WireBreak("Wirebreak"),
        _ShortCircuit("Short circuit");
    }

    companion object {
        fun toString(n:Int):String{
            // Branches match by ordinal, so their order here need not follow the enum order.
            return when(n){
                SensorStatusTypeEnum._ok.ordinal     -> SensorStatusTypeEnum._ok.value
                SensorStatusTypeEnum._OutOfRange.ordinal     -> SensorStatusTypeEnum._OutOfRange.value
                SensorStatusTypeEnum._ShortCircuit.ordinal     -> SensorStatusTypeEnum._ShortCircuit.value
                SensorStatusTypeEnum._WireBreak.ordinal     -> SensorStatusTypeEnum._WireBreak.value
                else -> "UNKNOWN"
            }
        }

        /**
         * Returns -1 for null or unmatched text. The comparison ignores case but not spacing, so
         * "WIREBREAK" gives 2 while "Wire break" gives -1.
         */
        fun getEnum(s: String?): Int {
            if (s== null){
                return -1
            }
            val value = s.lowercase(Locale.ROOT)
            return when {
                value == SensorStatusTypeEnum._ok.value.lowercase(Locale.ROOT)    -> SensorStatusTypeEnum._ok.ordinal
                value == SensorStatusTypeEnum._OutOfRange.value.lowercase(Locale.ROOT)    -> SensorStatusTypeEnum._OutOfRange.ordinal
                value == SensorStatusTypeEnum._WireBreak.value.lowercase(Locale.ROOT)    -> SensorStatusTypeEnum._WireBreak.ordinal
                value == SensorStatusTypeEnum._ShortCircuit.value.lowercase(Locale.ROOT)    -> SensorStatusTypeEnum._ShortCircuit.ordinal
                else -> -1
            }
        }
    }
}
