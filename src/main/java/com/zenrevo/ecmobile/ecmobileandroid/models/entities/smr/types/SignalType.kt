/*
 * Encodes a monitored signal and its threshold kind as a single code from 0 to 17, and decodes a
 * code back into the two display strings. getSignalType turns the two strings into indexes and
 * reads the code from a 4×6 matrix, where the threshold kind picks the row and the signal source
 * picks the column. getSignalThresholdDefinition works the other way and maps a code to its signal
 * source and threshold name. Both directions must use the same string literals, because matching
 * is exact and case-sensitive.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair

class SignalType {
    companion object {
        /**
         * The threshold names are shared by getThresholdIndex and getThresholdDefinition, so a
         * name produced by one is accepted by the other.
         */
        const val OVER_TEMPERATURE = "Over-Temperature"
        const val UNDER_TEMPERATURE = "Under-Temperature"
        const val PTC = "PTC"
        const val BIMETAL_SWITCH = "Bimetal Switch"
        /**
         * Codes 0 to 11 come in pairs: an even code is the over-temperature alarm and the next odd
         * code is the under-temperature alarm for the same signal. Codes 12–14 are PTC and 15–17
         * are bimetal switch, one per channel.
         */
        private const val Ch1Greater = 0
        private const val Ch1Less = 1
        private const val Ch2Greater = 2
        private const val Ch2Less = 3
        private const val Ch3Greater = 4
        private const val Ch3Less = 5
        private const val DifCh1Ch2Greater = 6
        private const val DifCh1Ch2Less = 7
        private const val DifCh1Ch3Greater = 8
        private const val DifCh1Ch3Less = 9
        private const val DifCh2Ch3Greater = 10
        private const val DifCh2Ch3Less = 11
        private const val Ch1PTC = 12
        private const val Ch2PTC = 13
        private const val Ch3PTC = 14
        private const val Ch1BimetalSwitch = 15
        private const val Ch2BimetalSwitch = 16
        private const val Ch3BimetalSwitch = 17

        private val row0 =  byteArrayOf(Ch1Greater.toByte(), Ch2Greater.toByte(), Ch3Greater.toByte(), DifCh1Ch2Greater.toByte(), DifCh1Ch3Greater.toByte(), DifCh2Ch3Greater.toByte())
        private val row1 =  byteArrayOf(Ch1Less.toByte(), Ch2Less.toByte(), Ch3Less.toByte(), DifCh1Ch2Less.toByte(), DifCh1Ch3Less.toByte(), DifCh2Ch3Less.toByte())
        /**
         * PTC and bimetal switch apply only to single channels, so the difference columns hold -1,
         * and getSignalType returns that -1 as is for such a combination.
         */
        private val row2 =  byteArrayOf(Ch1PTC.toByte(), Ch2PTC.toByte(), Ch3PTC.toByte(),    (-1).toByte(), (-1).toByte(), (-1).toByte())
        private val row3 =  byteArrayOf(Ch1BimetalSwitch.toByte(), Ch2BimetalSwitch.toByte(), Ch3BimetalSwitch.toByte(), (-1).toByte(), (-1).toByte(), (-1).toByte())

        private var matrixSignalType = arrayOf(row0, row1, row2, row3) // [row][column]

        /**
         * Inverse of getSignalType for valid codes, e.g. 3 gives ("Channel 2",
         * "Under-Temperature"); codes outside 0..17 give the same fallback text in both parts.
         */
        fun getSignalThresholdDefinition(value: Int): Pair<String, String> {
           return Pair(getSignalDefinition(value), getThresholdDefinition(value))
        }

        fun getSignalType(signalSource: String, threshold: String): Byte{
            val signalIndex = getSignalIndex(signalSource)
            val thresholdIndex = getThresholdIndex(threshold)
            // Example: "Channel 2" with "Under-Temperature" reads row 1, column 1, which holds
            // Ch2Less = 3. Unrecognised strings map to index 0, so they give codes from the
            // Channel 1 column or the over-temperature row instead of failing.
            return matrixSignalType[thresholdIndex][signalIndex]
        }

        private fun getThresholdIndex(threshold: String?): Int
        {
            return when (threshold){
                OVER_TEMPERATURE -> 0
                UNDER_TEMPERATURE -> 1
                PTC -> 2
                BIMETAL_SWITCH -> 3
                else -> 0
            }
        }

        /**
         * The column order here must match the row arrays: channels 1–3 first, then the three
         * differences.
         */
        private fun getSignalIndex(signal: String): Int
        {
            return when (signal){
                "Channel 1" -> 0
                "Channel 2" -> 1
                "Channel 3" -> 2
                "Difference Ch1/Ch2" -> 3
                "Difference Ch1/Ch3" -> 4
                "Difference Ch2/Ch3" -> 5
                else -> 0
            }
        }

        private fun getSignalDefinition(value: Int): String {
            return when (value) {
                Ch1Greater, Ch1Less, Ch1PTC, Ch1BimetalSwitch -> "Channel 1"
                Ch2Greater, Ch2Less, Ch2PTC, Ch2BimetalSwitch -> "Channel 2"
                Ch3Greater, Ch3Less, Ch3PTC, Ch3BimetalSwitch -> "Channel 3"
                DifCh1Ch2Greater, DifCh1Ch2Less -> "Difference Ch1/Ch2"
                DifCh1Ch3Greater, DifCh1Ch3Less -> "Difference Ch1/Ch3"
                DifCh2Ch3Greater, DifCh2Ch3Less -> "Difference Ch2/Ch3"
                else -> "Not list_selector_gray"
            }
        }

        private fun getThresholdDefinition(value: Int): String {
            return when (value) {
                Ch1Greater, Ch2Greater, Ch3Greater, DifCh1Ch2Greater, DifCh1Ch3Greater, DifCh2Ch3Greater -> OVER_TEMPERATURE
                Ch1Less, Ch2Less, Ch3Less, DifCh1Ch2Less, DifCh1Ch3Less, DifCh2Ch3Less -> UNDER_TEMPERATURE
                Ch1PTC, Ch2PTC, Ch3PTC -> PTC
                Ch1BimetalSwitch, Ch2BimetalSwitch, Ch3BimetalSwitch -> BIMETAL_SWITCH
                else -> "Not list_selector_gray"
            }
        }
    }
}
