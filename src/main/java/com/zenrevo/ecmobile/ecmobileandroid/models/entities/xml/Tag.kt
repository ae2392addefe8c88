/*
 * Turns a tag label from the descriptor XML into a Tag value. The constructor canonicalizes the
 * text and looks it up in a name table that the companion builds once. A match is stored as an
 * integer ID; otherwise the canonical text itself is kept in custom. The constructor, textToTag
 * and both toString functions share that map, so every conversion uses the same canonical keys.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import androidx.annotation.IntDef
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper

/**
 * A tag: a label containing a simple string.
 *
 * @property t a tag ID corresponding to some constants, or _UNKNOWN_TAG.
 * @property custom a custom tag name if t is _UNKNOWN_TAG, or empty string.
 *
 * Examples: ``SW_VERSION``, ``BUS_STATUS``, ``MEASURING_MODULE_PRESENT``
 *
 * Immutable ``class``.
 */
class Tag
{
    // Limits annotated Int parameters and fields to the listed IDs for lint only; with SOURCE
    // retention nothing is kept at runtime, so toString can still receive any Int.
    @IntDef(_UNKNOWN_TAG, SW_VERSION, DEVICE_IDENTIFIER, TEST_BUS, SYSTEM_BUS, BUS_STATUS,
            WINK_STATUS, ALARM_STATUS, RELAY_SERIAL_NUMBER, TAG_NAME, USER_DATA,
            TRIP_STATUS, NOMINAL_CURRENT, NOMINAL_VOLTAGE, NOMINAL_FREQUENCY,
            MEASURING_MODULE_PRESENT,
            SECONDARY_VOLTAGE, VT_PRESENT, CB_TYPE, CB_SERIAL_NUMBER, MAINBOARD_SERIAL_NUMBER, WARNINGS_ALARMS,
            EXTERNAL_TOROID_TYPE, EXTERNAL_TOROID_CURRENT, THRESHOLD_I1, THRESHOLD_I2, THRESHOLD_I3, THRESHOLD_I4,
            T1_AT_3IN, T2_AT_10IN, T4,
            L_CURVE_TYPE, G_CURVE_TYPE, S_CURVE_TYPE,
            G_ACTIVE, I_ACTIVE, S_ACTIVE, IEC_UL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class En

    companion object
    {
        // Zero marks text that is not in the table; that text then lives in custom.
        const val _UNKNOWN_TAG       = 0
        const val SW_VERSION            = 1
        const val DEVICE_IDENTIFIER     = 2
        const val TEST_BUS              = 3
        const val SYSTEM_BUS            = 4
        const val BUS_STATUS            = 5
        const val WINK_STATUS           = 6
        const val ALARM_STATUS          = 7
        const val RELAY_SERIAL_NUMBER   = 8
        const val TAG_NAME              = 9
        const val USER_DATA             = 10
        const val TRIP_STATUS           = 11
        const val NOMINAL_CURRENT       = 12
        const val NOMINAL_VOLTAGE       = 13
        const val NOMINAL_FREQUENCY     = 14

        const val MEASURING_MODULE_PRESENT = 15
        const val SECONDARY_VOLTAGE        = 16
        const val VT_PRESENT               = 17
        const val CB_TYPE                  = 18
        const val CB_SERIAL_NUMBER         = 19
        const val MAINBOARD_SERIAL_NUMBER  = 20
        const val WARNINGS_ALARMS          = 21
        const val EXTERNAL_TOROID_TYPE     = 22
        const val EXTERNAL_TOROID_CURRENT  = 23
        const val THRESHOLD_I1             = 24
        const val THRESHOLD_I2             = 25
        const val THRESHOLD_I3             = 26
        const val THRESHOLD_I4             = 27
        const val T1_AT_3IN                = 28
        const val T2_AT_10IN               = 29
        const val T4                       = 30

        const val L_CURVE_TYPE             = 31
        const val G_CURVE_TYPE             = 32
        const val S_CURVE_TYPE             = 33
        const val G_ACTIVE                 = 34
        const val I_ACTIVE                 = 35
        const val S_ACTIVE                 = 36
        const val IEC_UL                   = 37

        // One past the highest ID, so 38; here it only sets the starting capacity of the name map.
        const val _COUNT = 1 + IEC_UL

        // Keys are canonical forms, not constant names; this initializer runs before the init
        // block below because companion initializers run in textual order.
        private var values: MutableMap<String, Int> = HashMap(_COUNT)

        init
        {
            values[adjustCase("SW_VERSION"         )] = SW_VERSION
            values[adjustCase("DEVICE_IDENTIFIER"  )] = DEVICE_IDENTIFIER
            values[adjustCase("TEST_BUS"           )] = TEST_BUS
            values[adjustCase("SYSTEM_BUS"         )] = SYSTEM_BUS
            values[adjustCase("BUS_STATUS"         )] = BUS_STATUS
            values[adjustCase("WINK_STATUS"        )] = WINK_STATUS
            values[adjustCase("ALARM_STATUS"       )] = ALARM_STATUS
            values[adjustCase("RELAY_SERIAL_NUMBER")] = RELAY_SERIAL_NUMBER
            values[adjustCase("TAG_NAME"           )] = TAG_NAME
            values[adjustCase("USER_DATA"          )] = USER_DATA
            values[adjustCase("TRIP_STATUS"        )] = TRIP_STATUS
            values[adjustCase("NOMINAL_CURRENT"    )] = NOMINAL_CURRENT
            values[adjustCase("NOMINAL_VOLTAGE"    )] = NOMINAL_VOLTAGE
            values[adjustCase("NOMINAL_FREQUENCY"  )] = NOMINAL_FREQUENCY

            values[adjustCase("MEASURING_MODULE_PRESENT")] = MEASURING_MODULE_PRESENT
            values[adjustCase("SECONDARY_VOLTAGE"       )] = SECONDARY_VOLTAGE
            values[adjustCase("VT_PRESENT"              )] = VT_PRESENT
            values[adjustCase("CB_TYPE"                 )] = CB_TYPE
            values[adjustCase("CB_SERIAL_NUMBER"        )] = CB_SERIAL_NUMBER
            values[adjustCase("MAINBOARD_SERIAL_NUMBER" )] = MAINBOARD_SERIAL_NUMBER

            values[adjustCase("WARNINGS_ALARMS"         )] = WARNINGS_ALARMS
            values[adjustCase("EXTERNAL_TOROID_TYPE"    )] = EXTERNAL_TOROID_TYPE
            values[adjustCase("EXTERNAL_TOROID_CURRENT" )] = EXTERNAL_TOROID_CURRENT
            values[adjustCase("THRESHOLD_I1"            )] = THRESHOLD_I1
            values[adjustCase("THRESHOLD_I2"            )] = THRESHOLD_I2
            values[adjustCase("THRESHOLD_I3"            )] = THRESHOLD_I3
            values[adjustCase("THRESHOLD_I4"            )] = THRESHOLD_I4
            // These keys contain @, so the text form differs from the constant name:
            // toString(T1_AT_3IN) returns the canonical form of T1@3IN.
            values[adjustCase("T1@3IN"                  )] = T1_AT_3IN
            values[adjustCase("T2@10IN"                 )] = T2_AT_10IN
            values[adjustCase("T4"                      )] = T4

            values[adjustCase("L_CURVE_TYPE"            )] = L_CURVE_TYPE
            values[adjustCase("G_CURVE_TYPE"            )] = G_CURVE_TYPE
            values[adjustCase("S_CURVE_TYPE"            )] = S_CURVE_TYPE
            values[adjustCase("G_ACTIVE"                )] = G_ACTIVE
            values[adjustCase("I_ACTIVE"                )] = I_ACTIVE
            values[adjustCase("S_ACTIVE"                )] = S_ACTIVE
            values[adjustCase("IEC_UL"                  )] = IEC_UL
        }

        // Map keys and constructor input go through the same canonicalization, so any spelling
        // that canonicalizes to a key resolves to that ID; fromCanonicalizedText asserts that this
        // call leaves its text unchanged.
        private fun adjustCase(string: String) = DescriptorHelper.getCanonicalString(string, false)

        /**
         * [text] must already be canonical.
         */
        fun fromCanonicalizedText(text: String): Tag { Assertion.check(text == adjustCase(text)); return Tag(text) }

        // Exact lookup with no canonicalization: text that is non-canonical or unregistered yields
        // _UNKNOWN_TAG.
        fun textToTag(text: String): Int = values[text] ?: _UNKNOWN_TAG // NB: does not need adjustCase

        fun toString(@En tag : Int) : String
        {
            if (tag == _UNKNOWN_TAG) return "_UNKNOWN_TAG"
            for (entry in values) if (entry.value == tag) return entry.key
            return "<Unknown Tag #${tag}>"
        }
    }

    @En val t: Int
    // Holds canonical text only when t is _UNKNOWN_TAG; for known tags it is empty, and the name
    // comes from the map instead.
    val custom: String

    private constructor() { t = _UNKNOWN_TAG; custom = "" } // careful to only expose constructor with string!

    constructor(text: String)
    {
        // Shadows the parameter so that the lookup and custom both use the canonical form; e.g.
        // "T4" matches the key built from "T4", giving t = 30 and an empty custom.
        val text = adjustCase(text)
        t      = textToTag(text)
        custom = if (t == _UNKNOWN_TAG) text else ""
    }

    override fun equals(other: Any?) : Boolean
    {
        if (this === other) return true
        if (other !is Tag) return false
        // A known tag never equals an unknown one because their IDs differ; two unknown tags built
        // from the same text are equal.
        return if (this.t == _UNKNOWN_TAG && other.t == _UNKNOWN_TAG) this.custom == other.custom
                                          else this.t == other.t
    }

    override fun hashCode() = when (t)
                                    {
                                        _UNKNOWN_TAG -> 0
                                           else -> custom.hashCode()
                                    }

    // Unknown tags print their custom text in quotes; known tags print their canonical map key,
    // found by scanning the map.
    override fun toString() : String
    {
        if (t == _UNKNOWN_TAG) return "'${custom}'"
        for (entry in values) if (entry.value == t) return entry.key
        return "<Unknown tag #${t}>"
    }
}
