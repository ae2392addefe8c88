/*
 * Formats a counter read from bytes as a days, hours and minutes (or seconds) string, and parses
 * the minutes form back into a 4-byte array. Both formatters decode through DWordType.toString and
 * throw on a null array because of the non-null assertion.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper

class OperatingHoursType {
    companion object {
        fun toString(value: ByteArray?): String {
            val minutes = DWordType.toString(value!!).toInt()
            // For 1500 minutes, d = 1 and 60 minutes remain, which gives h = 1 and m = 0, so the
            // result is "1 d, 1 h, 0 min".
            val d = (minutes.toFloat() / 1440).toInt()
            var m = minutes - (d * 60 * 24)
            val h = (m.toFloat() / 60).toInt()
            m -= (h * 60)
            return "$d d, $h h, $m min"
        }

        fun toStringInSeconds(value: ByteArray?): String {
            val seconds = DWordType.toString(value!!).toLong()
            // For 90061 seconds the result is "1 d, 1 h, 1 m, 1 s".
            val d = (seconds / (60 * 60 * 24)).toInt()
            val h = ((seconds / (60 * 60)) % 24).toInt()
            val m = ((seconds / 60) % 60).toInt()
            val s = (seconds % 60).toInt()
            return "$d d, $h h, $m m, $s s"
        }

        fun getMinutes(value: String): ByteArray {
            val d: String
            val h: String
            val m: String
            // Expects exactly the toString format; a missing separator returns an empty array, and
            // a non-numeric part makes toInt throw NumberFormatException.
            var split = value.split(" d, ")
            if (split.size < 2) {
                return byteArrayOf()
            }
            d = split[0]
            split = split[1].split(" h, ")
            if (split.size < 2) {
                return byteArrayOf()
            }
            h = split[0]
            m = split[1].split(" min")[0]
            val minutes = m.toInt() + (h.toInt() * 60) + (d.toInt() * 60 * 24)
            return ConverterHelper.intToByteArray(minutes, 4)!!
        }
    }
}
