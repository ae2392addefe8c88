package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair

/**
 * Class for defining SMR variable types, blocks length
 *
 * @property varType variable type
 *
 *
 * <p>Defines SMR types and their length in bits and bytes.
 *
 */
class VariableType(var varType: Int) {

    /**
     * Get variable length in bit and byte.
     *
     * @return pair of length in bit and byte (bit count, byte count).
     */
    fun getLength(): Pair<Int, Int>? {
        // Maps the type code to a (bit count, byte count) pair. Any code without a branch here,
        // including 0 or a negative value, falls to the else branch and yields null, so callers
        // must handle a missing length before sizing or reading a block.
        return when (varType) {
            // A full byte: 8 bits in 1 byte, the same pair as active profile, event history, byte
            // and user defined text.
            SIGNAL_TYPE -> Pair(
                BIT_LEN_SIGNAL_TYPE,
                BYTE_LEN_SIGNAL_TYPE
            )
            // A 4-bit value still reports one byte, because the byte count is the bit count
            // rounded up to whole bytes: 4 bits need 1 byte.
            SENSOR_TYPE -> Pair(
                BIT_LEN_SENSOR_TYPE,
                BYTE_LEN_SENSOR_TYPE
            )
            // 16 bits span exactly 2 bytes.
            WORD_TYPE -> Pair(
                BIT_LEN_WORD_TYPE,
                BYTE_LEN_WORD_TYPE
            )
            // 32 bits span exactly 4 bytes; relay signal mapping and operating hours report the
            // same pair.
            D_WORD_TYPE -> Pair(
                BIT_LEN_D_WORD_TYPE,
                BYTE_LEN_D_WORD_TYPE
            )
            // Single-bit types (temperature unit, params changed, working principle, bit, NFC
            // mode, relay reset function) all report 1 bit held in 1 byte.
            TEMP_UNIT_TYPE -> Pair(
                BIT_LEN_TEMP_UNIT_TYPE,
                BYTE_LEN_TEMP_UNIT_TYPE
            )
            // Two-bit types (relay state, frame, two bit, sensor status) report 2 bits held in 1
            // byte.
            RELAY_STATE_TYPE -> Pair(
                BIT_LEN_RELAY_STATE_TYPE,
                BYTE_LEN_RELAY_STATE_TYPE
            )
            RELAY_SIGNAL_MAPPING_TYPE -> Pair(
                BIT_LEN_RELAY_SIGNAL_MAPPING_TYPE,
                BYTE_LEN_RELAY_SIGNAL_MAPPING_TYPE
            )
            // Active profile has code 12, so branch order here does not follow code order. A when
            // branch matches by value, so reordering branches has no effect as long as every code
            // stays unique.
            ACTIVE_PROFILE_TYPE -> Pair(
                BIT_LEN_ACTIVE_PROFILE_TYPE,
                BYTE_LEN_ACTIVE_PROFILE_TYPE
            )
            EVENT_HISTORY_TYPE -> Pair(
                BIT_LEN_EVENT_HISTORY_TYPE,
                BYTE_LEN_EVENT_HISTORY_TYPE
            )
            PARAMS_CHANGED_TYPE -> Pair(
                BIT_LEN_PARAMS_CHANGED_TYPE,
                BYTE_LEN_PARAMS_CHANGED_TYPE
            )
            // Four-bit types (analog output config, bus fault reaction, baud rate, four bit,
            // backlight on time) report 4 bits held in 1 byte.
            ANA_OUT_CONFIG_TYPE -> Pair(
                BIT_LEN_ANA_OUT_CONFIG_TYPE,
                BYTE_LEN_ANA_OUT_CONFIG_TYPE
            )
            WORKING_PRINCIPLE_TYPE -> Pair(
                BIT_LEN_WORKING_PRINCIPLE_TYPE,
                BYTE_LEN_WORKING_PRINCIPLE_TYPE
            )
            OPERATING_HOURS_TYPE -> Pair(
                BIT_LEN_OPERATING_HOURS_TYPE,
                BYTE_LEN_OPERATING_HOURS_TYPE
            )
            BYTE_TYPE -> Pair(
                BIT_LEN_BYTE_TYPE,
                BYTE_LEN_BYTE_TYPE
            )
            FRAME_TYPE -> Pair(
                BIT_LEN_FRAME_TYPE,
                BYTE_LEN_FRAME_TYPE
            )
            BUS_FAULT_REACTION_TYPE -> Pair(
                BIT_LEN_BUS_FAULT_REACTION_TYPE,
                BYTE_LEN_BUS_FAULT_REACTION_TYPE
            )
            BIT_TYPE -> Pair(
                BIT_LEN_BIT_TYPE,
                BYTE_LEN_BIT_TYPE
            )
            BAUD_RATE_TYPE -> Pair(
                BIT_LEN_BAUD_RATE_TYPE,
                BYTE_LEN_BAUD_RATE_TYPE
            )
            TWO_BIT_TYPE -> Pair(
                BIT_LEN_TWO_BIT_TYPE,
                BYTE_LEN_TWO_BIT_TYPE
            )
            FOUR_BIT_TYPE -> Pair(
                BIT_LEN_FOUR_BIT_TYPE,
                BYTE_LEN_FOUR_BIT_TYPE
            )
            BACKLIGHT_ON_TIME_TYPE -> Pair(
                BIT_LEN_BACKLIGHT_ON_TIME_TYPE,
                BYTE_LEN_BACKLIGHT_ON_TIME_TYPE
            )
            NFC_MODE_TYPE -> Pair(
                BIT_LEN_NFC_MODE_TYPE,
                BYTE_LEN_NFC_MODE_TYPE
            )
            // User defined text reports 8 bits in 1 byte, the same size as the byte type.
            USER_DEFINED_TEXT_TYPE -> Pair(
                BIT_LEN_USER_DEFINED_TEXT_TYPE,
                BYTE_LEN_USER_DEFINED_TEXT_TYPE
            )
            SENSOR_STATUS_TYPE -> Pair(
                BIT_LEN_SENSOR_STATUS_TYPE,
                BYTE_LEN_SENSOR_STATUS_TYPE
            )
            RELAY_RESET_FUNCTION_TYPE -> Pair(
                BIT_LEN_RELAY_RESET_FUNCTION_TYPE,
                BYTE_LEN_RELAY_RESET_FUNCTION_TYPE
            )
            else -> null
        }
    }


    /**
     * Type codes run from 1 to 25 with no gaps and no duplicates, although they are not declared
     * in numeric order: 12 sits after 7, and 22 is declared before 21. A new code must stay
     * unique, because with a duplicate constant only the first matching branch in getLength would
     * ever be taken. It also needs its own branch there, or getLength returns null for it. Each
     * byte length must equal its bit length rounded up to whole bytes, (bits + 7) / 8: for example
     * 1 gives 1, 8 gives 1, 16 gives 2 and 32 gives 4.
     */
    companion object {

        /**
         * Signal type
         * 1 byte length
         */
        const val SIGNAL_TYPE = 1

        /**
         * Sensor type
         * 4 bit length
         */
        const val SENSOR_TYPE = 2

        /**
         * Word type
         * 2 bytes length
         */
        const val WORD_TYPE = 3

        /**
         * Double word type
         * 4 bytes length
         */
        const val D_WORD_TYPE = 4

        /**
         * Temperature unit type
         * 1 bit length
         */
        const val TEMP_UNIT_TYPE = 5

        /**
         * Relay state type
         * 2 bit length
         */
        const val RELAY_STATE_TYPE = 6

        /**
         * Relay signal mapping type
         * 4 bytes length
         */
        const val RELAY_SIGNAL_MAPPING_TYPE = 7

        /**
         * Active profile type
         * 1 byte length
         */
        const val ACTIVE_PROFILE_TYPE = 12

        /**
         * Event history type
         * 1 byte length
         */
        const val EVENT_HISTORY_TYPE = 8

        /**
         * Params changed type
         * 1 bit length
         */
        const val PARAMS_CHANGED_TYPE = 9

        /**
         * Analog output config type
         * 4 bit length
         */
        const val ANA_OUT_CONFIG_TYPE = 10

        /**
         * Working principle type
         * 1 bit length
         */
        const val WORKING_PRINCIPLE_TYPE = 11

        /**
         * Operating hours type
         * 4 byte length
         */
        const val OPERATING_HOURS_TYPE = 13

        /**
         * Byte type
         * 1 byte length
         */
        const val BYTE_TYPE = 14

        /**
         * Frame type
         * 2 bit length
         */
        const val FRAME_TYPE = 15

        /**
         * Bus fault reaction type
         * 4 bit length
         */
        const val BUS_FAULT_REACTION_TYPE = 16

        /**
         * Baud rate type
         * 4 bit length
         */
        const val BAUD_RATE_TYPE = 17

        /**
         * Bit type
         * 1 bit length
         */
        const val BIT_TYPE = 18

        /**
         * Two bit type
         * 2 bit length
         */
        const val TWO_BIT_TYPE = 19

        /**
         * Four bit type
         * 4 bit length
         */
        const val FOUR_BIT_TYPE = 20

        /**
         * Backlight on time type
         * 4 bit length
         */
        const val BACKLIGHT_ON_TIME_TYPE = 22

        /**
         * NFC mode type
         * 1 bit length
         */
        const val NFC_MODE_TYPE = 21

        /**
         * User defined text type
         * 8 bit length
         */
        const val USER_DEFINED_TEXT_TYPE = 23

        /**
         * Sensor status type
         * 2 bit length
         */
        const val SENSOR_STATUS_TYPE = 24

        /**
         * RELAY RESET FUNCTION TYPE
         * 1 bit length
         */
        const val RELAY_RESET_FUNCTION_TYPE = 25


        /**
         * Raw signal bit length
         * 8 bit length
         */
        const val BIT_LEN_SIGNAL_TYPE = 8

        /**
         * Raw sensor bit length
         * 4 bit length
         */
        const val BIT_LEN_SENSOR_TYPE = 4

        /**
         * Raw word bit length
         * 16 bit length
         */
        const val BIT_LEN_WORD_TYPE = 16

        /**
         * Raw double word bit length
         * 32 bit length
         */
        const val BIT_LEN_D_WORD_TYPE = 32

        /**
         * Temperature unit bit length
         * 1 bit length
         */
        const val BIT_LEN_TEMP_UNIT_TYPE = 1

        /**
         * Relay state bit length
         * 2 bit length
         */
        const val BIT_LEN_RELAY_STATE_TYPE = 2

        /**
         * Relay signal mapping bit length
         * 32 bit length
         */
        const val BIT_LEN_RELAY_SIGNAL_MAPPING_TYPE = 32


        /**
         * Active profile bit length
         * 8 bit length
         */
        const val BIT_LEN_ACTIVE_PROFILE_TYPE = 8

        /**
         * Event history bit length
         * 8 bit length
         */
        const val BIT_LEN_EVENT_HISTORY_TYPE = 8

        /**
         * Params changed bit length
         * 1 bit length
         */
        const val BIT_LEN_PARAMS_CHANGED_TYPE = 1

        /**
         * Analog output config bit length
         * 4 bit length
         */
        const val BIT_LEN_ANA_OUT_CONFIG_TYPE = 4

        /**
         * Working principle type bit length
         * 1 bit length
         */
        const val BIT_LEN_WORKING_PRINCIPLE_TYPE = 1

        /**
         * Operating hours bit length
         * 32 bit length
         */
        const val BIT_LEN_OPERATING_HOURS_TYPE = 32

        /**
         * Byte type bit length
         * 8 bit length
         */
        const val BIT_LEN_BYTE_TYPE = 8

        /**
         * Frame type bit length
         * 2 bit length
         */
        const val BIT_LEN_FRAME_TYPE = 2

        /**
         * Bus fault reaction type bit length
         * 4 bit length
         */
        const val BIT_LEN_BUS_FAULT_REACTION_TYPE = 4

        /**
         * Baud rate type bit length
         * 4 bit length
         */
        const val BIT_LEN_BAUD_RATE_TYPE = 4

        /**
         * Bit type length
         */
        const val BIT_LEN_BIT_TYPE = 1

        /**
         * Two bit type length
         */
        const val BIT_LEN_TWO_BIT_TYPE = 2

        /**
         * Four bit type length
         */
        const val BIT_LEN_FOUR_BIT_TYPE = 4

        /**
         * Backlight on time type bit length
         */
        const val BIT_LEN_BACKLIGHT_ON_TIME_TYPE = 4

        /**
         * Nfc mode type bit length
         */
        const val BIT_LEN_NFC_MODE_TYPE = 1


        /**
         * User defined text type bit length
         */
        const val BIT_LEN_USER_DEFINED_TEXT_TYPE = 8

        /**
         * Sensor status type bit length
         */
        const val BIT_LEN_SENSOR_STATUS_TYPE = 2


        /**
         * Raw signal byte length
         * 1 byte length
         */
        const val BYTE_LEN_SIGNAL_TYPE = 1

        /**
         * Raw sensor byte length
         * 1 byte length
         */
        const val BYTE_LEN_SENSOR_TYPE = 1

        /**
         * Raw word byte length
         * 2 byte length
         */
        const val BYTE_LEN_WORD_TYPE = 2

        /**
         * Raw double word byte length
         * 4 byte length
         */
        const val BYTE_LEN_D_WORD_TYPE = 4

        /**
         * Temperature unit byte length
         * 1 byte length
         */
        const val BYTE_LEN_TEMP_UNIT_TYPE = 1

        /**
         * Relay state byte length
         * 1 byte length
         */
        const val BYTE_LEN_RELAY_STATE_TYPE = 1

        /**
         * Relay signal mapping byte length
         * 4 byte length
         */
        const val BYTE_LEN_RELAY_SIGNAL_MAPPING_TYPE = 4

        /**
         * Active profile byte length
         * 1 byte length
         */
        const val BYTE_LEN_ACTIVE_PROFILE_TYPE = 1

        /**
         * Event history byte length
         * 1 byte length
         */
        const val BYTE_LEN_EVENT_HISTORY_TYPE = 1

        /**
         * Params changed byte length
         * 1 byte length
         */
        const val BYTE_LEN_PARAMS_CHANGED_TYPE = 1

        /**
         * Analog output config byte length
         * 1 byte length
         */
        const val BYTE_LEN_ANA_OUT_CONFIG_TYPE = 1

        /**
         * Working principle type byte length
         * 1 byte length
         */
        const val BYTE_LEN_WORKING_PRINCIPLE_TYPE = 1

        /**
         * Operating hours byte length
         * 4 byte length
         */
        const val BYTE_LEN_OPERATING_HOURS_TYPE = 4

        /**
         * Byte type byte length
         * 1 byte length
         */
        const val BYTE_LEN_BYTE_TYPE = 1

        /**
         * Frame type byte length
         * 1 byte length
         */
        const val BYTE_LEN_FRAME_TYPE = 1

        /**
         * Bus fault reaction type byte length
         * 1 byte length
         */
        const val BYTE_LEN_BUS_FAULT_REACTION_TYPE = 1

        /**
         * Baud rate type byte length
         * 1 byte length
         */
        const val BYTE_LEN_BAUD_RATE_TYPE = 1

        /**
         * Bit type byte length
         */
        const val BYTE_LEN_BIT_TYPE = 1

        /**
         * Four bit type byte length
         */
        const val BYTE_LEN_FOUR_BIT_TYPE = 1
        /**
         * Two bit type byte length
         */
        const val BYTE_LEN_TWO_BIT_TYPE = 1

        /**
         * Backlight on time type length
         */
        const val BYTE_LEN_BACKLIGHT_ON_TIME_TYPE = 1

        /**
         * Nfc mode type length
         */
        const val BYTE_LEN_NFC_MODE_TYPE = 1

        /**
         * User defined text type length
         */
        const val BYTE_LEN_USER_DEFINED_TEXT_TYPE = 1


        /**
         * Sensor status type byte length
         */
        const val BYTE_LEN_SENSOR_STATUS_TYPE = 1

        /**
         * RELAY RESET FUNCTION TYPE bit length
         * 1 bit length
         */
        const val BIT_LEN_RELAY_RESET_FUNCTION_TYPE = 1

        /**
         * RELAY RESET FUNCTION TYPE bytes length
         * 1 byte length
         */
        const val BYTE_LEN_RELAY_RESET_FUNCTION_TYPE = 1

    }
}
