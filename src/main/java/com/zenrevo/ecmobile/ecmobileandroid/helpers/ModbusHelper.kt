package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.ModbusFunctionCode
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.ModbusStatusResponse
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version

/**
 * Builds and checks the Modbus RTU frames written to the RTU characteristic.
 *
 * Every request goes to unit address [SLAVE_ADDRESS] (the dongle, which also answers with it) and
 * ends with a CRC-16 (polynomial 0xA001 reflected, initial value 0xFFFF), low byte first.
 * ABB-reserved functions are sent as function 0x48 followed by the standard function code as a
 * sub-function byte (0x03 read holding, 0x04 read input, 0x10 write multiple registers), so their
 * replies carry the two-byte code 0x0348 / 0x0448 / 0x1048 and their data starts one byte later.
 *
 * The programming session (start/end write), the programming failure code and the M4M access,
 * PIN and factory-reset commands use the dongle registers listed in the companion constants.
 */
class ModbusHelper {

    companion object {

        /** Unit address of every request. */
        const val SLAVE_ADDRESS = 3

        /**
         * Programming session command register (ABB-reserved write of one register): writing
         * [PROGRAMMING_COMMAND_START] opens a write session, [PROGRAMMING_COMMAND_END] closes and
         * applies it.
         */
        const val PROGRAMMING_COMMAND_ADDRESS = 0xFF00
        const val PROGRAMMING_COMMAND_START = 0x0001
        const val PROGRAMMING_COMMAND_END = 0x0002

        /** Input register holding the failure code of the last rejected programming write. */
        const val PROGRAMMING_FAILURE_CODE_ADDRESS = 0xFF01

        /** M4M input register whose low byte is 1 while access is restricted. */
        const val M4M_ACCESS_REGISTER_ADDRESS = 0xFF10

        /** M4M holding registers (two) that take a new 4-byte PIN. */
        const val M4M_PIN_ADDRESS = 0xFF12
        const val M4M_PIN_NUM_REGISTERS = 2

        /** M4M holding register that resets the meter to factory settings when written with the reset code. */
        const val M4M_FACTORY_RESET_ADDRESS = 0xFF14
        const val M4M_FACTORY_RESET_CODE = 0x0001

        /**
         * Report Slave ID data fields, after the byte count: slave id, run indicator, software
         * version (2 bytes, major then minor), events address (2 bytes), dongle battery level,
         * serial number (8 ASCII bytes). An extended report (slave id
         * [ModbusStatusResponse.PRIMARY_SLAVE_ID_FOR_EXTENDED]) follows them with fields coded as
         * code, length, bytes.
         */
        private const val STATUS_SERIAL_NUMBER_LENGTH = 8
        const val STATUS_FIELD_CODE_DESCRIPTION = 0x01
        const val STATUS_FIELD_CODE_SECONDARY_SLAVE_ID = 0x02
        const val STATUS_FIELD_CODE_GATEWAY_SERIAL_NUMBER = 0x03
        const val STATUS_FIELD_CODE_GATEWAY_WORKING_CONDITION = 0x04

        private val LOG_TAG = ModbusHelper::class.java.canonicalName

        fun composeCommandReadInputRegisters(address: Int, numRegisters: Int): ByteArray =
            composeCommandRead(ModbusFunctionCode.READ_INPUT_REGISTERS, address, numRegisters)

        fun composeCommandReadHoldingRegisters(address: Int, numRegisters: Int): ByteArray =
            composeCommandRead(ModbusFunctionCode.READ_HOLDING_REGISTERS, address, numRegisters)

        fun composeCommandReadDiscreteInputs(address: Int, numInputs: Int): ByteArray =
            composeCommandRead(ModbusFunctionCode.READ_DISCRETE_INPUTS, address, numInputs)

        fun composeCommandAbbReservedReadInputRegisters(address: Int, numRegisters: Int): ByteArray =
            composeCommandRead(ModbusFunctionCode.ABB_RESERVED__READ_INPUT_REGISTERS, address, numRegisters)

        fun composeCommandAbbReservedReadHoldingRegisters(address: Int, numRegisters: Int): ByteArray =
            composeCommandRead(ModbusFunctionCode.ABB_RESERVED__READ_HOLDING_REGISTERS, address, numRegisters)

        fun composeCommandWriteMultipleHoldingRegisters(address: Int, numRegisters: Int, values: ByteArray): ByteArray =
            composeCommandWrite(ModbusFunctionCode.WRITE_MULTIPLE_HOLDING_REGISTERS, address, numRegisters, values)

        fun composeCommandAbbReservedWriteMultipleRegisters(address: Int, numRegisters: Int, values: ByteArray): ByteArray =
            composeCommandWrite(ModbusFunctionCode.ABB_RESERVED__WRITE_MULTIPLE_REGISTERS, address, numRegisters, values)

        fun composeCommandReportSlaveId(): ByteArray =
            appendCrcToPacket(byteArrayOf(SLAVE_ADDRESS.toByte(), ModbusFunctionCode.REPORT_SLAVE_ID.toByte()))

        /** Opens the programming session that bracket the writes of a store. */
        fun composeCommandStartWrite(): ByteArray =
            composeCommandAbbReservedWriteMultipleRegisters(PROGRAMMING_COMMAND_ADDRESS, 1, intToByteArray(PROGRAMMING_COMMAND_START, 1))

        /** Closes the programming session, applying the writes made in it. */
        fun composeCommandEndWrite(): ByteArray =
            composeCommandAbbReservedWriteMultipleRegisters(PROGRAMMING_COMMAND_ADDRESS, 1, intToByteArray(PROGRAMMING_COMMAND_END, 1))

        /** Reads the one-register failure code; the reply carries it at bytes 3 and 4. */
        fun composeCommandReadProgrammingCodeFailure(): ByteArray =
            composeCommandReadInputRegisters(PROGRAMMING_FAILURE_CODE_ADDRESS, 1)

        /** Reads the one-register M4M access flag; the reply carries it at byte 4. */
        fun composeCommandReadM4MAccessRegister(): ByteArray =
            composeCommandReadInputRegisters(M4M_ACCESS_REGISTER_ADDRESS, 1)

        /** Writes the new PIN bytes, as given, to the M4M PIN registers. */
        fun composeCommandWriteM4MNewPin(pin: ByteArray): ByteArray =
            composeCommandWriteMultipleHoldingRegisters(M4M_PIN_ADDRESS, M4M_PIN_NUM_REGISTERS, pin)

        fun composeCommandWriteM4MFactoryReset(): ByteArray =
            composeCommandWriteMultipleHoldingRegisters(M4M_FACTORY_RESET_ADDRESS, 1, intToByteArray(M4M_FACTORY_RESET_CODE, 1))

        /**
         * [address, function, (sub-function,) start address (2), quantity (2), CRC (2)]. A
         * function code wider than a byte is an ABB-reserved one: 0x48 then its high byte.
         */
        private fun composeCommandRead(functionCode: Int, address: Int, quantity: Int): ByteArray {
            val frame = ArrayList<Byte>(9)
            frame.add(SLAVE_ADDRESS.toByte())
            addFunctionCode(frame, functionCode)
            addWord(frame, address)
            addWord(frame, quantity)
            return appendCrcToPacket(frame.toByteArray())
        }

        /**
         * [address, function, (sub-function,) start address (2), quantity (2), byte count,
         * values, CRC (2)].
         */
        private fun composeCommandWrite(functionCode: Int, address: Int, numRegisters: Int, values: ByteArray): ByteArray {
            val frame = ArrayList<Byte>(10 + values.size)
            frame.add(SLAVE_ADDRESS.toByte())
            addFunctionCode(frame, functionCode)
            addWord(frame, address)
            addWord(frame, numRegisters)
            frame.add(values.size.toByte())
            for (value in values) {
                frame.add(value)
            }
            return appendCrcToPacket(frame.toByteArray())
        }

        private fun addFunctionCode(frame: ArrayList<Byte>, functionCode: Int) {
            if (functionCode > 0xFF) {
                frame.add((functionCode and 0xFF).toByte())
                frame.add((functionCode shr 8 and 0xFF).toByte())
            } else {
                frame.add(functionCode.toByte())
            }
        }

        private fun addWord(frame: ArrayList<Byte>, value: Int) {
            frame.add((value shr 8 and 0xFF).toByte())
            frame.add((value and 0xFF).toByte())
        }

        /** Big-endian value on numRegisters registers, most significant register first. */
        private fun intToByteArray(value: Int, numRegisters: Int): ByteArray {
            val bytes = ByteArray(numRegisters * 2)
            for (i in bytes.indices) {
                bytes[bytes.size - 1 - i] = (value shr (8 * i) and 0xFF).toByte()
            }
            return bytes
        }

        /** Modbus CRC-16 of the first length bytes of data. */
        private fun crc16(data: ByteArray, length: Int): Int {
            var crc = 0xFFFF
            for (i in 0 until length) {
                crc = crc xor (data[i].toInt() and 0xFF)
                for (bit in 0 until 8) {
                    crc = if (crc and 0x0001 != 0) (crc shr 1) xor 0xA001 else crc shr 1
                }
            }
            return crc
        }

        /** A copy of packet followed by its CRC, low byte first. */
        fun appendCrcToPacket(packet: ByteArray): ByteArray {
            val crc = crc16(packet, packet.size)
            val frame = packet.copyOf(packet.size + 2)
            frame[packet.size] = (crc and 0xFF).toByte()
            frame[packet.size + 1] = (crc shr 8 and 0xFF).toByte()
            return frame
        }

        /** True when the last two bytes of packet are the CRC of the bytes before them. */
        fun checkCrc(packet: ByteArray): Boolean {
            if (packet.size < 3) {
                return false
            }
            val crc = crc16(packet, packet.size - 2)
            return (packet[packet.size - 2].toInt() and 0xFF) == (crc and 0xFF) &&
                    (packet[packet.size - 1].toInt() and 0xFF) == (crc shr 8 and 0xFF)
        }

        /**
         * Parses a Report Slave ID reply (see the field list above). Returns null for an
         * exception reply, another function or a reply too short for the slave id. Fields the
         * reply is too short for keep their defaults.
         */
        fun parseStatusResponse(packet: ByteArray): ModbusStatusResponse? {
            // ADDRESS(1)+FUNCTION(1)+BYTE_COUNT(1)+SLAVE_ID(1)+CRC(2)
            if (packet.size < 6 || (packet[1].toInt() and 0xFF) != ModbusFunctionCode.REPORT_SLAVE_ID) {
                LogHelper.logE(LOG_TAG) { "Invalid Report Slave ID response " + dbgResponseToString(packet) }
                return null
            }
            val byteCount = packet[2].toInt() and 0xFF
            val end = minOf(3 + byteCount, packet.size - 2)
            val data = packet.copyOfRange(3, end)
            if (data.isEmpty()) {
                return null
            }

            val response = ModbusStatusResponse()
            response.address = packet[0].toInt() and 0xFF
            response.slaveId = data[0].toInt() and 0xFF
            // The M4M meters (286, 287, 289) report their id's low byte, as they advertise it
            // (see BLEDevice.getAdvertisingInfo).
            if (response.slaveId == 30 || response.slaveId == 31 || response.slaveId == 33) response.slaveId += 256
            if (data.size > 1) response.runIndicator = data[1].toInt() and 0xFF
            if (data.size > 3) response.swVersion = (data[2].toInt() and 0xFF shl 8) or (data[3].toInt() and 0xFF)
            if (data.size > 5) response.eventsAddress = (data[4].toInt() and 0xFF shl 8) or (data[5].toInt() and 0xFF)
            if (data.size > 6) response.battery = data[6].toInt() and 0xFF
            var index = 7
            if (data.size >= index + STATUS_SERIAL_NUMBER_LENGTH) {
                response.serialNumber = asciiToString(data, index, STATUS_SERIAL_NUMBER_LENGTH)
            }
            index += STATUS_SERIAL_NUMBER_LENGTH

            if (response.slaveId == ModbusStatusResponse.PRIMARY_SLAVE_ID_FOR_EXTENDED) {
                while (index + 2 <= data.size) {
                    val code = data[index].toInt() and 0xFF
                    val length = data[index + 1].toInt() and 0xFF
                    index += 2
                    if (index + length > data.size) {
                        break
                    }
                    when (code) {
                        STATUS_FIELD_CODE_DESCRIPTION -> {
                            response.hasFieldCodeDescription = true
                            response.description = asciiToString(data, index, length)
                        }
                        STATUS_FIELD_CODE_SECONDARY_SLAVE_ID -> if (length > 0) {
                            response.hasFieldCodeSecondarySlaveId = true
                            response.secondarySlaveId = data[index].toInt() and 0xFF
                        }
                        STATUS_FIELD_CODE_GATEWAY_SERIAL_NUMBER -> {
                            response.hasFieldCodeGatewaySerialNumber = true
                            response.gatewaySerialNumber = asciiToString(data, index, length)
                        }
                        STATUS_FIELD_CODE_GATEWAY_WORKING_CONDITION -> if (length > 0) {
                            response.hasFieldCodeGatewayWorkingCondition = true
                            response.tripUnitCommunicationSpeed = data[index].toInt() and 0xFF
                        }
                    }
                    index += length
                }
                // The device behind the gateway is the one the descriptor is chosen for.
                if (response.hasFieldCodeSecondarySlaveId) {
                    response.slaveId = response.secondarySlaveId
                }
            }
            return response
        }

        private fun asciiToString(data: ByteArray, start: Int, length: Int): String {
            val builder = StringBuilder()
            for (i in start until start + length) {
                if (data[i].toInt() != 0) {
                    builder.append((data[i].toInt() and 0xFF).toChar())
                }
            }
            return builder.toString().trim()
        }

        /**
         * The version held by the register at index registerIndex of a read reply: major in its
         * high byte, minor in its low byte. Null for an exception reply or a reply too short.
         */
        fun extractVersionFromPacket(packet: ByteArray, registerIndex: Int): Version? {
            if (packet.size < 2 || ModbusFunctionCode.isErrorFunction(packet[1].toInt() and 0xFF)) {
                return null
            }
            // ABB-reserved replies have the sub-function byte before the byte count.
            val dataOffset = if ((packet[1].toInt() and 0xFF) == ModbusFunctionCode.ABB_RESERVED) 4 else 3
            val index = dataOffset + registerIndex * 2
            if (packet.size < index + 2 + 2) {
                return null
            }
            return Version(packet[index].toInt() and 0xFF, packet[index + 1].toInt() and 0xFF)
        }

        /**
         * The single-byte write function for variable in a standard write frame: write multiple
         * coils for discrete values (reg type 1), write multiple registers otherwise.
         */
        fun getModbusWriteCommand(variable: Variable): Byte =
            if (variable.regType == 1) ModbusFunctionCode.WRITE_MULTIPLE_COILS.toByte()
            else ModbusFunctionCode.WRITE_MULTIPLE_HOLDING_REGISTERS.toByte()

        /**
         * value on registerLength registers in the order the descriptors' numbers are read: most
         * significant register first, each register big-endian (0x12345678 on 2 registers gives
         * 12 34 56 78).
         */
        fun intToByteArrayInvertedForModbus(value: Int, registerLength: Int): ByteArray {
            val bytes = ByteArray(registerLength * 2)
            for (register in 0 until registerLength) {
                val fromLeast = registerLength - 1 - register
                val word = if (fromLeast < 2) value shr (16 * fromLeast) and 0xFFFF else 0
                bytes[register * 2] = (word shr 8 and 0xFF).toByte()
                bytes[register * 2 + 1] = (word and 0xFF).toByte()
            }
            return bytes
        }

        /** The frame as hex bytes, e.g. "03 04 02 00 01 C1 F0". */
        fun dbgResponseToString(packet: ByteArray): String =
            packet.joinToString(" ") { String.format("%02X", it.toInt() and 0xFF) }
    }
}
