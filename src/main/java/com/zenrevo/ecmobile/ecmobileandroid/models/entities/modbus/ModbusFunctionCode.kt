/*
 * Collects Modbus function code numbers as Int constants, together with per-function minimum and
 * maximum item counts and the two output values for a single-coil write. In a function byte, bit
 * 0x80 (ERROR_FLAG) marks an exception reply. isValid and toString strip that bit with
 * maskOutErrorFunctionFlag before matching, so 0x83 is valid and prints as
 * READ_HOLDING_REGISTERS(+ERROR). The ABB_RESERVED__ codes are wider than one byte: their low byte
 * is ABB_RESERVED (0x48) and their high byte repeats a standard function code. Bit 0x80 is clear
 * in all three, so masking leaves them unchanged.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults

class ModbusFunctionCode {
    /**
     * SOURCE retention means the compiler discards this annotation, so it is not visible at run
     * time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class En

    companion object {
        const val READ_COILS: Int = 0x01
        const val READ_COILS__MIN_NUM_COILS: Int = 0x0001
        /**
         * 0x07D0 is 2000 coils.
         */
        const val READ_COILS__MAX_NUM_COILS: Int = 0x07D0
        const val READ_DISCRETE_INPUTS: Int = 0x02
        const val READ_DISCRETE_INPUTS__MIN_NUM_INPUTS: Int = 0x0001
        const val READ_DISCRETE_INPUTS__MAX_NUM_INPUTS: Int = 0x07D0
        const val READ_HOLDING_REGISTERS: Int = 0x03
        const val READ_HOLDING_REGISTERS__MIN_NUM_REGISTERS: Int = 0x0001
        /**
         * 0x007D is 125 registers.
         */
        const val READ_HOLDING_REGISTERS__MAX_NUM_REGISTERS: Int = 0x007D
        const val READ_INPUT_REGISTERS: Int = 0x04
        const val READ_INPUT_REGISTERS__MIN_NUM_REGISTERS: Int = 0x0001
        const val READ_INPUT_REGISTERS__MAX_NUM_REGISTERS: Int = 0x007D
        const val WRITE_SINGLE_COIL: Int = 0x05
        const val WRITE_SINGLE_COIL__OUTPUT_VALUE_OFF: Int = 0x0000
        /**
         * Only these two output values are defined here: 0xFF00 switches the coil on and 0x0000
         * switches it off.
         */
        const val WRITE_SINGLE_COIL__OUTPUT_VALUE_ON: Int = 0xFF00
        const val WRITE_SINGLE_REGISTER: Int = 0x06
        const val READ_EXCEPTION_STATUS: Int = 0x07
        const val DIAGNOSTICS: Int = 0x08
        const val GET_COMM_EVENT_COUNTER: Int = 0x0B
        const val GET_COMM_EVENT_LOG: Int = 0x0C
        const val WRITE_MULTIPLE_COILS: Int = 0x0F
        const val WRITE_MULTIPLE_COILS__MIN_NUM_COILS: Int = 0x0001
        /**
         * 0x07B0 is 1968 coils.
         */
        const val WRITE_MULTIPLE_COILS__MAX_NUM_COILS: Int = 0x07B0
        const val WRITE_MULTIPLE_HOLDING_REGISTERS: Int = 0x10
        const val WRITE_MULTIPLE_HOLDING_REGISTERS__MIN_NUM_REGISTERS: Int = 0x0001
        /**
         * 0x007B is 123 registers.
         */
        const val WRITE_MULTIPLE_HOLDING_REGISTERS__MAX_NUM_REGISTERS: Int = 0x007B
        const val REPORT_SLAVE_ID: Int = 0x11
        const val READ_FILE_RECORD: Int = 0x14
        const val WRITE_FILE_RECORD: Int = 0x15
        const val MASK_WRITE_REGISTER: Int = 0x16
        const val READ_WRITE_MULTIPLE_REGISTERS: Int = 0x17
        const val READ_WRITE_MULTIPLE_REGISTERS__MAX_NUM_REGISTERS_TO_READ: Int = 0x007D
        const val READ_WRITE_MULTIPLE_REGISTERS__MIN_NUM_REGISTERS_TO_READ: Int = 0x0001
        /**
         * 0x0079 is 121 registers to write, while up to 125 (0x007D) may be read in the same
         * request.
         */
        const val READ_WRITE_MULTIPLE_REGISTERS__MAX_NUM_REGISTERS_TO_WRITE: Int = 0x0079
        const val READ_WRITE_MULTIPLE_REGISTERS__MIN_NUM_REGISTERS_TO_WRITE: Int = 0x0001
        const val READ_FIFO_QUEUE: Int = 0x18
        const val ENCAPSULATED_INTERFACE_TRANSPORT: Int = 0x2B
        const val ABB_RESERVED: Int = 0x48
        /**
         * The high byte 0x03 matches READ_HOLDING_REGISTERS, and the low byte is ABB_RESERVED.
         */
        const val ABB_RESERVED__READ_HOLDING_REGISTERS: Int = 0x0348
        const val ABB_RESERVED__READ_HOLDING_REGISTERS__MIN_NUM_REGISTERS: Int = 0x0001
        const val ABB_RESERVED__READ_HOLDING_REGISTERS__MAX_NUM_REGISTERS: Int = 0x007D
        const val ABB_RESERVED__READ_INPUT_REGISTERS: Int = 0x0448
        const val ABB_RESERVED__READ_INPUT_REGISTERS__MIN_NUM_REGISTERS: Int = 0x0001
        const val ABB_RESERVED__READ_INPUT_REGISTERS__MAX_NUM_REGISTERS: Int = 0x007D
        const val ABB_RESERVED__WRITE_MULTIPLE_REGISTERS: Int = 0x1048
        const val ABB_RESERVED__WRITE_MULTIPLE_REGISTERS__MIN_NUM_REGISTERS: Int = 0x0001
        const val ABB_RESERVED__WRITE_MULTIPLE_REGISTERS__MAX_NUM_REGISTERS: Int = 0x007B
        /**
         * -1 matches no listed code: isValid(-1) masks it to -129, which matches no branch, so the
         * result is false.
         */
        const val NONE: Int = -1
        const val ERROR_FLAG: Int = 0x80


        /**
         * Error replies count as valid, e.g. 0x90 masks to 0x10
         * (WRITE_MULTIPLE_HOLDING_REGISTERS).
         */
        fun isValid(function: Int): Boolean = when (maskOutErrorFunctionFlag(function)) {
            READ_COILS,
            READ_DISCRETE_INPUTS,
            READ_HOLDING_REGISTERS,
            READ_INPUT_REGISTERS,
            WRITE_SINGLE_COIL,
            WRITE_SINGLE_REGISTER,
            READ_EXCEPTION_STATUS,
            DIAGNOSTICS,
            GET_COMM_EVENT_COUNTER,
            GET_COMM_EVENT_LOG,
            WRITE_MULTIPLE_COILS,
            WRITE_MULTIPLE_HOLDING_REGISTERS,
            REPORT_SLAVE_ID,
            READ_FILE_RECORD,
            WRITE_FILE_RECORD,
            MASK_WRITE_REGISTER,
            READ_WRITE_MULTIPLE_REGISTERS,
            READ_FIFO_QUEUE,
            ENCAPSULATED_INTERFACE_TRANSPORT,
            ABB_RESERVED,
            ABB_RESERVED__READ_HOLDING_REGISTERS,
            ABB_RESERVED__READ_INPUT_REGISTERS,
            ABB_RESERVED__WRITE_MULTIPLE_REGISTERS -> true
            else -> false
        }

        fun toString(code: Int): String {
            // The fallback label is built from the raw code, including any error bit, and is kept
            // only when the masked code matches no name. For example, 0xFF masks to 0x7F, which is
            // unknown, so the result is "<Unknown ModbusFunctionCode #0xFF>(+ERROR)".
            var rv = String.format(
                    XMLParserDefaults.FORMAT_LOCALE_DEFAULT,
                    "<Unknown ModbusFunctionCode #0x%02X>",
                    code
            )
            rv = when (maskOutErrorFunctionFlag(code)) {
                READ_COILS -> "READ_COILS"
                READ_DISCRETE_INPUTS -> "READ_DISCRETE_INPUTS"
                READ_HOLDING_REGISTERS -> "READ_HOLDING_REGISTERS"
                READ_INPUT_REGISTERS -> "READ_INPUT_REGISTERS"
                WRITE_SINGLE_COIL -> "WRITE_SINGLE_COIL"
                WRITE_SINGLE_REGISTER -> "WRITE_SINGLE_REGISTER"
                READ_EXCEPTION_STATUS -> "READ_EXCEPTION_STATUS"
                DIAGNOSTICS -> "DIAGNOSTICS"
                GET_COMM_EVENT_COUNTER -> "GET_COMM_EVENT_COUNTER"
                GET_COMM_EVENT_LOG -> "GET_COMM_EVENT_LOG"
                WRITE_MULTIPLE_COILS -> "WRITE_MULTIPLE_COILS"
                WRITE_MULTIPLE_HOLDING_REGISTERS -> "WRITE_MULTIPLE_HOLDING_REGISTERS"
                REPORT_SLAVE_ID -> "REPORT_SLAVE_ID"
                READ_FILE_RECORD -> "READ_FILE_RECORD"
                WRITE_FILE_RECORD -> "WRITE_FILE_RECORD"
                MASK_WRITE_REGISTER -> "MASK_WRITE_REGISTER"
                READ_WRITE_MULTIPLE_REGISTERS -> "READ_WRITE_MULTIPLE_REGISTERS"
                READ_FIFO_QUEUE -> "READ_FIFO_QUEUE"
                ENCAPSULATED_INTERFACE_TRANSPORT -> "ENCAPSULATED_INTERFACE_TRANSPORT"
                ABB_RESERVED -> "ABB_RESERVED"
                ABB_RESERVED__READ_HOLDING_REGISTERS -> "ABB_RESERVED__READ_HOLDING_REGISTERS"
                ABB_RESERVED__READ_INPUT_REGISTERS -> "ABB_RESERVED__READ_INPUT_REGISTERS"
                ABB_RESERVED__WRITE_MULTIPLE_REGISTERS -> "ABB_RESERVED__WRITE_MULTIPLE_REGISTERS"
                else -> rv
            }
            // The suffix is added to both known names and unknown labels. NONE (-1) has bit 0x80
            // set, so it prints as "<Unknown ModbusFunctionCode #0xFFFFFFFF>(+ERROR)".
            if (isErrorFunction(code)) rv += "(+ERROR)"
            return rv
        }

        /**
         * Setting the flag twice changes nothing; 0x03 becomes 0x83.
         */
        fun addErrorFunctionFlag(function: Int): Int = function or ERROR_FLAG


        /**
         * The infix and binds tighter than !=, so this reads as (function and ERROR_FLAG) != 0.
         */
        fun isErrorFunction(function: Int): Boolean = function and ERROR_FLAG != 0

        /**
         * The function code byte of a received frame, read as unsigned.
         */
        fun isErrorFunction(function: Byte): Boolean = isErrorFunction(function.toInt() and 0xFF)


        /**
         * Clears only bit 0x80 and leaves every other bit untouched, so 0x83 becomes 0x03 and
         * 0x0348 stays 0x0348.
         */
        fun maskOutErrorFunctionFlag(function: Int): Int = function and ERROR_FLAG.inv()
    }
}
