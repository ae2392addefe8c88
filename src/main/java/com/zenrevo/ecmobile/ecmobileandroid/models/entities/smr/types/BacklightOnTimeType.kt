/*
 * Maps a backlight on-time setting between an integer code and its text label. The code is the
 * declaration position (ordinal) of each enum constant. toString turns a code into its label and
 * returns "UNKNOWN" for codes outside 0–9. getEnum does the reverse with a case-insensitive match
 * and returns -1 for null or unmatched names. Both directions depend on ordinals, so reordering or
 * inserting constants changes every code.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

open class BacklightOnTimeType {

    /**
     * Each constant holds the exact label text. The numeric code used elsewhere in the class is
     * the constant's ordinal, not this label, so _AlwaysOff is 0 and _AlwaysOn is 9.
     */
    enum class BacklightOnTimeTypeEnum constructor(private val value: String) {
        _AlwaysOff("AlwaysOff"),
        _10s("10s"),
        _30s("30s"),
        _1min("1min"),
        _2min("2min"),
        _5min("5min"),
        _10min("10min"),
        _30min("30min"),
        _1h("1h"),
        _AlwaysOn("AlwaysOn");

        fun getValue(): String {
            return this.value
        }
    }

    companion object {
        /**
         * Tests the code against each ordinal in declaration order. For example, 3 matches _1min
         * and returns "1min", while -1 or 10 fall through to "UNKNOWN".
         */
        fun toString(value: Int): String {
            if (value == BacklightOnTimeTypeEnum._AlwaysOff.ordinal)
                return BacklightOnTimeTypeEnum._AlwaysOff.getValue()
            else if (value == BacklightOnTimeTypeEnum._10s.ordinal)
                return BacklightOnTimeTypeEnum._10s.getValue()
            else if (value == BacklightOnTimeTypeEnum._30s.ordinal)
                return BacklightOnTimeTypeEnum._30s.getValue()
            else if (value == BacklightOnTimeTypeEnum._1min.ordinal)
                return BacklightOnTimeTypeEnum._1min.getValue()
            else if (value == BacklightOnTimeTypeEnum._2min.ordinal)
                return BacklightOnTimeTypeEnum._2min.getValue()
            else if (value == BacklightOnTimeTypeEnum._5min.ordinal)
                return BacklightOnTimeTypeEnum._5min.getValue()
            else if (value == BacklightOnTimeTypeEnum._10min.ordinal)
                return BacklightOnTimeTypeEnum._10min.getValue()
            else if (value == BacklightOnTimeTypeEnum._30min.ordinal)
                return BacklightOnTimeTypeEnum._30min.getValue()
            else if (value == BacklightOnTimeTypeEnum._1h.ordinal)
                return BacklightOnTimeTypeEnum._1h.getValue()
            else if (value == BacklightOnTimeTypeEnum._AlwaysOn.ordinal)
                return BacklightOnTimeTypeEnum._AlwaysOn.getValue()
            else return "UNKNOWN"
        }

        /**
         * Lowercases both sides before comparing, so "ALWAYSON" or "1H" are accepted, and "1H"
         * yields 8.
         */
        fun getEnum(name: String?): Int {
            // Null is checked before any lowercase call and gives the same -1 as an unmatched
            // name.
            if (name == null) {
                return -1
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._AlwaysOff.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._AlwaysOff.ordinal
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._10s.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._10s.ordinal
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._30s.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._30s.ordinal
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._1min.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._1min.ordinal
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._2min.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._2min.ordinal
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._5min.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._5min.ordinal
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._10min.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._10min.ordinal
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._30min.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._30min.ordinal
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._1h.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._1h.ordinal
            } else if (name.lowercase() == BacklightOnTimeTypeEnum._AlwaysOn.getValue().lowercase()) {
                return BacklightOnTimeTypeEnum._AlwaysOn.ordinal
            }

            // Reached for any name that matches no label, such as "15s". Callers must treat -1 as
            // not found, since it is not a valid ordinal.
            return -1
        }
    }
}
