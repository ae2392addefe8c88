package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Byte-array conversions used by SMRDevice's legacy setters.
 */
object HelperMethods {

    /**
     * The four low bytes of [value] as unsigned values, byte 0 (least significant) first.
     */
    fun longToUInt8Array(value: Long): IntArray = IntArray(4) { ((value shr (8 * it)) and 0xFF).toInt() }

    /**
     * Inverse of [longToUInt8Array]: entry 0 is the least significant byte.
     */
    fun UIntArrayToLong(array: IntArray): Long {
        var value = 0L
        for (i in array.indices.reversed()) {
            value = (value shl 8) or (array[i].toLong() and 0xFF)
        }
        return value
    }
}
