/*
 * Assembles BLE notification chunks into one Modbus RTU response frame and decides when that frame
 * is complete. Each parseData call appends a chunk to the buffer and checks the header: minimum
 * length, a known function code and the dongle address 3. It then derives the expected frame
 * length from the function code and sets status. Status stays STILL_WORKING while bytes are
 * missing, becomes ERROR on any failed check, and becomes OK once the length matches exactly and
 * the CRC passes. packet exposes the buffer only while status is OK, so callers must read it
 * before the next parseData call, because that call starts a new frame.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ModbusHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.ModbusFunctionCode

/**
 * This class represent a buffer that store all the response frames. It waits until
 * a response is completed then return the response.
 */
class BLEBufferedReceiver {
    /**
     * Concatenation of every chunk received since the last clear; it is null until the first chunk
     * arrives.
     */
    private var buffer: ByteArray? = null
    /**
     * Holds one of OK, ERROR or STILL_WORKING. Only this class changes it.
     */
    var status = STILL_WORKING
        private set

    companion object {
        const val OK = 0
        const val ERROR = 1
        const val STILL_WORKING = -1

        private val LOG_TAG = BLEBufferedReceiver::class.java.canonicalName

        private fun format(format: String, vararg args: Any?): String {
            return String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, format, *args)
        }
    }

    /**
     * Returns the frame only when status is OK. A status other than the three constants calls
     * Assertion.fail, although only those three are ever assigned.
     */
    val packet: ByteArray? get() = when (status) {
        STILL_WORKING -> null
        OK -> buffer
        ERROR -> null
        else -> {
            Assertion.fail()
            null
        }
    }

    /**
     * Each chunk allocates a new array of the combined size and copies both parts into it. For
     * example, a 3-byte buffer plus a 5-byte chunk gives a new 8-byte array.
     */
    private fun appendData(character: ByteArray) {
        if (buffer == null) {
            buffer = ByteArray(character.size)
            System.arraycopy(character, 0, buffer!!, 0, character.size)
        } else {
            val totalBuffer = ByteArray(buffer!!.size + character.size)
            System.arraycopy(buffer!!, 0, totalBuffer, 0, buffer!!.size)
            System.arraycopy(character, 0, totalBuffer, buffer!!.size, character.size)
            buffer = totalBuffer
        }
    }

    fun parseData(data: ByteArray?, tx: BLERequest) {
        // A finished frame, whether OK or ERROR, is dropped so this data begins a new frame. While
        // status is STILL_WORKING, the data is appended to the partial frame instead.
        if (status != STILL_WORKING) {
            clear()
        }

        if (data == null) {
            LogHelper.logE(LOG_TAG, "resp ERROR: null characteristicValue")
            status =
                ERROR
            return
        }

        appendData(data)
        val buffLen = buffer!!.size

        if (buffLen < 4) {
            // 4: minimum length is ADDRESS(1) + FUNCTION(1) + CRC(2)
            LogHelper.logE(LOG_TAG) { format("resp ERROR: packet too short, size = %d", data.size) }
            status =
                ERROR
            return
        }

        // toUByte followed by toInt reads each byte as 0..255, so 0x83 becomes 131 rather than
        // -125.
        val address = buffer!![0].toUByte().toInt()
        val functionCode = buffer!![1].toUByte().toInt()

        if (!ModbusFunctionCode.isValid(functionCode)) {
            LogHelper.logE(LOG_TAG) { format("resp ERROR: UNKNOWN function code 0x%02X", functionCode) }
            status =
                ERROR
            return
        }

        // the dongle always answers with modbus address 3
        if (address != 3){
            LogHelper.logE(LOG_TAG){
                format(
                    "resp ERROR: the modbus address (%d) is not the expected one from the dongle (%d)",
                    address,
                    3)
            }
            status = ERROR
            return
        }

        // Exception responses carry a flag in the function code. funCode has that flag removed, so
        // the length rules below are chosen by the base function.
        val isError =
            ModbusFunctionCode.isErrorFunction(functionCode)
        val funCode =
            ModbusFunctionCode.maskOutErrorFunctionFlag(functionCode)
        var expectedBuffLen = -1

        if (isError) {
            // ADDRESS(1+)+ERROR_FUNCTION(1)+ERROR_CODE(1)+CRC(2)
            expectedBuffLen = 5
        } else {
            when (funCode) {
                -1 -> {
                    LogHelper.logE(LOG_TAG){ format("UNKNOWN MODBUS function code %d", funCode) }
                    status = ERROR
                    return
                }

                // responses carrying a byte count
                1, 2, 3, 4, 12, 17, 23, 24 -> {

                    if (buffLen < 5) {
                        LogHelper.logE(LOG_TAG) { format("resp ERROR: packet too short, size = %d", data.size) }
                        status =
                            ERROR
                        return
                    }

                    // Example: function 3 with a byte count of 4 expects 3 + 4 + 2 = 9 bytes.
                    val byteCount = buffer!![2].toUByte().toInt()
                    // ADDRESS(1+)+FUNCTION(1)+BYTE_COUNT(1)+DATA(1+)+CRC(2)
                    expectedBuffLen = 3 + byteCount + 2
                }

                // These responses have a fixed size, so no count byte is read.
                5, 6, 11, 15, 16 -> expectedBuffLen = 8
                7 -> expectedBuffLen = 5
                22 -> expectedBuffLen = 10
                8, 20, 21, 43 -> {
                    // no expected length for these responses
                }

                // ABB device identification
                72 -> {

                    if (buffLen < 6) {
                        LogHelper.logE(LOG_TAG) { format("resp ERROR: packet too short, size = %d", data.size) }
                        status =
                            ERROR
                        return
                    }

                    val subFunctionCode = buffer!![2].toUByte().toInt()

                    // sub-function code in the upper byte, function code in the lower byte
                    when ((subFunctionCode shl 8) or 0x48) {
                        0x0348, 0x0448 -> {
                            val objectsCount = buffer!![3].toUByte().toInt()
                            // ADDRESS(1+)+FUNCTION(1)+SUB-FUNCTION(1)+COUNT(1)+DATA(1+)+CRC(2)
                            expectedBuffLen = 4 + objectsCount + 2
                        }

                        // Sub-function 0x10 yields a fixed 9-byte frame.
                        0x1048 -> expectedBuffLen = 9

                        else -> {
                            LogHelper.logE(LOG_TAG) {
                                format(
                                    "UNKNOWN ABB MODBUS sub-function code %d for MODBUS function code %d",
                                    subFunctionCode,
                                    funCode
                                )
                            }
                            status =
                                ERROR
                            return
                        }
                    }
                }

                else -> {
                    LogHelper.logE(LOG_TAG){ format("UNKNOWN MODBUS function code %d", funCode) }
                    status = ERROR
                    return
                }
            }
        }

        // Status stays STILL_WORKING, so the next chunk is appended to this partial frame.
        if (buffLen < expectedBuffLen) {
            // buffer is too short, we need to buffer more data
            return
        }

        // Surplus bytes are not trimmed, so the whole response is rejected.
        if (buffLen > expectedBuffLen) {
            LogHelper.logE(LOG_TAG) {
                format(
                    "resp ERROR: exp length = %d, got %d",
                    expectedBuffLen,
                    buffLen
                )
            }
            status = ERROR
            return
        }

        // The CRC is checked only once the buffer is exactly the expected length, so partial
        // frames are never tested against it.
        if (!ModbusHelper.checkCrc(buffer!!)) {
            LogHelper.logE(LOG_TAG, "resp ERROR: CRC mismatch")
            status =
                ERROR
            return
        }

        status =
            OK
    }

    /**
     * Resets the receiver before a new request. parseData also calls it when a previous frame is
     * finished.
     */
    fun clear() {
        status =
            STILL_WORKING
        buffer = null
    }

}
