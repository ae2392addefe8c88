/*
 * Checks ModbusHelper against whole Modbus RTU frames written out as hex. The reference frame's
 * CRC is appended and verified, read and report requests go to address 3, and write requests carry
 * a byte count and their values.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Modbus RTU frames with their CRC-16, each worked out by hand (poly 0xA001, init 0xFFFF, low byte first). */
class ModbusHelperTest {

    /**
     * Splits on single spaces, so any other separator fails to parse. toByte wraps values above
     * 0x7F, so FF becomes -1, since Kotlin bytes are signed.
     */
    private fun bytes(hex: String): ByteArray =
        hex.split(" ").map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun `CRC of the reference frame is appended low byte first and checked`() {
        assertArrayEquals(bytes("01 03 00 00 00 01 84 0A"), ModbusHelper.appendCrcToPacket(bytes("01 03 00 00 00 01")))
        assertTrue(ModbusHelper.checkCrc(bytes("01 03 00 00 00 01 84 0A")))
        // The same two CRC bytes in swapped order must fail, since the CRC is compared low byte
        // first.
        assertFalse(ModbusHelper.checkCrc(bytes("01 03 00 00 00 01 0A 84")))
        assertFalse(ModbusHelper.checkCrc(bytes("01 03 00 00 00 02 84 0A")))
        assertFalse(ModbusHelper.checkCrc(bytes("01 03")))
    }

    @Test
    fun `read frames carry address, function, start, quantity and CRC`() {
        assertArrayEquals(bytes("03 03 00 00 00 01 85 E8"), ModbusHelper.composeCommandReadHoldingRegisters(0x0000, 1))
        // Start 0x0400 and quantity 10 go out high byte first, as 04 00 and 00 0A; only the CRC
        // goes low byte first.
        assertArrayEquals(bytes("03 04 04 00 00 0A 70 DF"), ModbusHelper.composeCommandReadInputRegisters(0x0400, 10))
        assertArrayEquals(bytes("03 11 C1 4C"), ModbusHelper.composeCommandReportSlaveId())
    }

    @Test
    fun `write frames carry the byte count and values, ABB-reserved ones the 0x48 prefix`() {
        assertArrayEquals(bytes("03 10 00 10 00 01 02 00 FF FD E0"),
            ModbusHelper.composeCommandWriteMultipleHoldingRegisters(0x0010, 1, bytes("00 FF")))
        // 0x48 sits between the address and the standard function code, and the byte count 04 is
        // twice the quantity 2.
        assertArrayEquals(bytes("03 48 10 00 20 00 02 04 01 02 AB CD F2 91"),
            ModbusHelper.composeCommandAbbReservedWriteMultipleRegisters(0x0020, 2, bytes("01 02 AB CD")))
        assertArrayEquals(bytes("03 48 04 01 00 00 0A 57 B3"), ModbusHelper.composeCommandAbbReservedReadInputRegisters(0x0100, 10))
    }
}
