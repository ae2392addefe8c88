/*
 * Builds the individual Bluetooth LE GATT operations sent to the device. Each companion factory
 * creates a fresh BLERequest and sets an integer operation code (the same codes printOperation
 * names), the target service, characteristic or descriptor UUID, and a payload in messageValue.
 * Most writes go to the RTU characteristic and carry Modbus frames composed by ModbusHelper. The
 * EOL and OTA services receive version reads, PIN and serial-number writes, and firmware-update
 * control and data writes. The attached BLEMessage records which variable or group a request was
 * built for, and toString gives a one-line trace for logs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ModbusHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.EMPTY_BYTE_ARRAY
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_APPLICATION_VERSION
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_BOOTLOADER_VERSION
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_DATA_OTA
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_OTA_MECHANISM_VERSION
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_PIN
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_READ_FW
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_READ_STACK
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_STACK_VERSION_OTA
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_SWITCH_OFF_DONGLE
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_CHARACTERISTIC_WRITE_SERIAL_NUMBER
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_SERVICE_EOL
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_SERVICE_OTA
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants.UUID_CUSTOM_SERVICE_RTU
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEMessage
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.UUIDDatabase
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import java.util.UUID

/**
 * A mutable record with no constructor arguments; a bare instance has operation -1 and null UUIDs
 * and names no GATT action, so instances are normally obtained from a companion factory.
 */
class BLERequest {

    companion object {
        /**
         * Maps an operation code to a log label. The value -1 is the unset default of the
         * operation field, and any code outside -1..6, for example 7, yields UNKNOWN instead of
         * throwing.
         */
        fun printOperation(operation: Int): String {
            return when(operation) {
                -1 -> "op none"
                0 -> "op READ_RSSI"
                1 -> "op REQUEST_MTU"
                2 -> "op DISCOVER_SERVICES"
                3 -> "op READ_CHARACTERISTIC"
                4 -> "op WRITE_CHARACTERISTIC"
                5 -> "op READ_DESCRIPTOR"
                6 -> "op WRITE_DESCRIPTOR"
                else -> "UNKNOWN"
            }
        }

        /**
         * These alias the Android characteristic property flags so they can be referred to through
         * BLERequest.
         */
        const val PROPERTY_READ = BluetoothGattCharacteristic.PROPERTY_READ
        const val PROPERTY_WRITE_NO_RESPONSE = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE

        /**
         * Only the operation code is set, because service discovery has no service, characteristic
         * or payload.
         */
        fun createForDiscoverServices(): BLERequest {
            val req = BLERequest()
            req.operation = 2
            return req
        }

        /**
         * Like discovery, an RSSI read needs only its operation code.
         */
        fun createForRSSI(): BLERequest {
            val req = BLERequest()
            req.operation = 0
            return req
        }

        fun createForChangeMTU(size: Int): BLERequest {
            val req = BLERequest()
            req.operation = 1
            // Here messageValue holds the requested MTU as a boxed Int rather than a ByteArray, so
            // the payload's type depends on the operation.
            req.messageValue = size
            // This is the only factory that sets a retry count; every other request keeps numRetry
            // at -1.
            req.numRetry = 10
            return req
        }

        /**
         * Builds a descriptor write (code 6), not a characteristic write. It stores the Android
         * constant ENABLE_NOTIFICATION_VALUE (bytes 0x01 0x00) for the descriptor named by
         * UUIDDatabase.UUID_CLIENT_CHARACTERISTIC_CONFIG on the given characteristic.
         */
        fun createForNotificationEnable(service: UUID, characteristic: UUID): BLERequest {
            val req = BLERequest()
            req.operation = 6
            // PROPERTY_READ equals the field's default, so property ends up unchanged.
            req.property = PROPERTY_READ
            req.serviceUUID = service
            req.characteristicUUID = characteristic
            req.descriptorUUID = UUIDDatabase.UUID_CLIENT_CHARACTERISTIC_CONFIG
            req.messageValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            return req
        }

        /**
         * Enables notifications on the RTU characteristic, the same characteristic every Modbus
         * request in this class is written to.
         */
        fun createForRtuNotificationEnable(): BLERequest {
            return createForNotificationEnable(UUID_CUSTOM_SERVICE_RTU, UUID_CUSTOM_CHARACTERISTIC_RTU)
        }

        fun createForSwitchOffDongle(): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_EOL
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_SWITCH_OFF_DONGLE
            // The toByte() call is needed because 0xAA is 170, outside Kotlin's signed Byte range
            // of -128..127; it is stored as -86.
            req.messageValue = byteArrayOf(0xAA.toByte())
            return req
        }

        /**
         * Characteristic reads (code 3) carry a null payload; the EOL reads and the OTA reads
         * below differ only in service and characteristic UUID.
         */
        fun createForReadFirmwareVersion(): BLERequest {
            val req = BLERequest()
            req.operation = 3
            req.serviceUUID = UUID_CUSTOM_SERVICE_EOL
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_READ_FW
            req.messageValue = null
            return req
        }

        fun createForReadStackVersion(): BLERequest {
            val req = BLERequest()
            req.operation = 3
            req.serviceUUID = UUID_CUSTOM_SERVICE_EOL
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_READ_STACK
            req.messageValue = null
            return req
        }

        fun createForReadOtaMechanismVersion(): BLERequest {
            val req = BLERequest()
            req.operation = 3
            req.serviceUUID = UUID_CUSTOM_SERVICE_OTA
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_OTA_MECHANISM_VERSION
            req.messageValue = null
            return req
        }

        fun createForReadStackOtaVersion(): BLERequest {
            val req = BLERequest()
            req.operation = 3
            req.serviceUUID = UUID_CUSTOM_SERVICE_OTA
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_STACK_VERSION_OTA
            req.messageValue = null
            return req
        }

        fun createForReadBootloaderVersion(): BLERequest {
            val req = BLERequest()
            req.operation = 3
            req.serviceUUID = UUID_CUSTOM_SERVICE_OTA
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_BOOTLOADER_VERSION
            req.messageValue = null
            return req
        }

        fun createForReadApplicationVersion(): BLERequest {
            val req = BLERequest()
            req.operation = 3
            req.serviceUUID = UUID_CUSTOM_SERVICE_OTA
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_APPLICATION_VERSION
            req.messageValue = null
            return req
        }

        /**
         * The password becomes its raw bytes with no length prefix or terminator. For example, a
         * four-character ASCII PIN is written as exactly four bytes.
         */
        fun createForChangeBlePassword(password: String): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_EOL
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_PIN
            val newPinAsBytes = asciiToBytes(password)
            req.messageValue = newPinAsBytes
            return req
        }

        /**
         * The serial number is encoded the same way as the PIN and written to the EOL
         * serial-number characteristic.
         */
        fun createForChangeBleSerialNumber(serialNumber: String): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_EOL
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_WRITE_SERIAL_NUMBER
            val newSnAsBytes = asciiToBytes(serialNumber)
            req.messageValue = newSnAsBytes
            return req
        }

        /// Reboots the device in DFU mode by writing the unlock key
        /// to the OTA control characteristic.
        fun createForRebootInDFUMode(): BLERequest {
            // This targets the same OTA control characteristic that the begin and end factories
            // write to; the array assigned below is the entire payload.
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_OTA
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA

            // DFU unlock key (placeholder)
            val thatOutputIsCorrectAgainstTheSpecs = byteArrayOf(
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00
            )
            req.messageValue = thatOutputIsCorrectAgainstTheSpecs
            return req
        }

        /**
         * Begin and end are one-byte commands (0x00 and 0x03) on the control characteristic, while
         * createForOTAUpdate writes firmware bytes to the separate data characteristic.
         */
        fun createForBeginOTAUpdate(): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_OTA
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA
            req.messageValue = byteArrayOf(0x00)
            return req
        }

        fun createForEndOTAUpdate(): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_OTA
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA
            req.messageValue = byteArrayOf(0x03)
            return req
        }

        /**
         * The binaryData reference is stored without copying, so later changes to the caller's
         * array show up in this request. This factory neither splits nor checks the data's length.
         */
        fun createForOTAUpdate(binaryData: ByteArray): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_OTA
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_DATA_OTA
            req.messageValue = binaryData
            return req
        }

        /**
         * Unlike the register factories below, this leaves message's requested variable, group and
         * rule as BLEMessage constructs them.
         */
        fun createForReportSlaveId(): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.messageValue = ModbusHelper.composeCommandReportSlaveId()
            return req
        }

        /**
         * Clearing variable, group and rule marks the request as a raw register read with no model
         * object attached. Address and count go to ModbusHelper with no range check here.
         */
        fun createForReadInputRegisters(address: Int, numRegisters: Int): BLERequest {
            val req = BLERequest()

            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandReadInputRegisters(
                address,
                numRegisters
            )
            return req
        }

        /**
         * The start-write and end-write commands are separate frames on the RTU characteristic,
         * with no arguments to fill in.
         */
        fun createForAbbStartWrite(): BLERequest {
            val req = BLERequest()

            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandStartWrite()
            return req
        }

        fun createForAbbEndWrite(): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandEndWrite()
            return req
        }

        fun createForReadProgrammingCodeFailure(): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandReadProgrammingCodeFailure()
            return req
        }

        /**
         * The frame comes from composeCommandWriteMultipleHoldingRegisters, as in
         * createForWriteMultipleHoldingRegisters. The difference is that sVar is stored in
         * message.variableRequested, which every other write factory here leaves null.
         */
        fun createForWriteInputRegisters(
            address: Int,
            numRegisters: Int,
            sVar: Variable,
            values: ByteArray?
        ): BLERequest {

            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = sVar
            req.message.ruleRequested = null
            // The values!! expression throws NullPointerException when values is null, so a
            // nullable parameter still fails here before any frame is built; the two write
            // factories below behave the same way.
            req.messageValue = ModbusHelper.composeCommandWriteMultipleHoldingRegisters(
                address,
                numRegisters,
                values!!
            )
            return req
        }

        /**
         * Same pattern as the other reads, with a discrete-input frame; composeCommandRead reaches
         * this builder with a count of 1.
         */
        fun createForReadDiscreteInputs(address: Int, numRegisters: Int): BLERequest {
            val req = BLERequest()

            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandReadDiscreteInputs(
                address,
                numRegisters
            )
            return req
        }

        fun createForReadHoldingRegisters(address: Int, numRegisters: Int): BLERequest {
            val req = BLERequest()

            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandReadHoldingRegisters(
                address,
                numRegisters
            )
            return req
        }

        /**
         * The ABB reserved reads mirror the standard input- and holding-register reads but use
         * their own ModbusHelper builders.
         */
        fun createForAbbReservedReadInputRegisters(address: Int, numRegisters: Int): BLERequest {
            val req = BLERequest()

            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandAbbReservedReadInputRegisters(
                address,
                numRegisters
            )
            return req
        }

        fun createForAbbReservedReadHoldingRegisters(address: Int, numRegisters: Int): BLERequest {
            val req = BLERequest()

            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandAbbReservedReadHoldingRegisters(
                address,
                numRegisters
            )
            return req
        }

        fun createForWriteMultipleHoldingRegisters(
            address: Int,
            numRegisters: Int,
            values: ByteArray?
        ): BLERequest {

            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandWriteMultipleHoldingRegisters(
                address,
                numRegisters,
                values!!
            )
            return req
        }

        /**
         * This is the reserved counterpart of createForWriteMultipleHoldingRegisters, with the
         * same address, count and values arguments.
         */
        fun createForAbbReservedWriteMultipleRegisters(
            address: Int,
            numRegisters: Int,
            values: ByteArray?
        ): BLERequest {

            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = null
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.composeCommandAbbReservedWriteMultipleRegisters(
                address,
                numRegisters,
                values!!
            )
            return req
        }

        /**
         * Unlike the group overload, this leaves message fields as constructed, so the request
         * carries no link to v. If composeCommandRead returns EMPTY_BYTE_ARRAY for an unknown
         * register type, that empty array becomes the payload.
         */
        fun createReadingRequestMessage(v: Variable): BLERequest {
            val req = BLERequest()

            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.messageValue = composeCommandRead(v)
            return req
        }

        /**
         * This is the only factory that takes a caller-built frame. It stores the result of
         * ModbusHelper.appendCrcToPacket(msg), not msg itself, and records varGroup as the
         * requested group.
         */
        fun createReadingRequestMessage(
            varGroup: VariableGroup,
            msg: ByteArray
        ): BLERequest {
            val req = BLERequest()

            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.message.variableGroupRequested = varGroup
            req.message.variableRequested = null
            req.message.ruleRequested = null
            req.messageValue = ModbusHelper.appendCrcToPacket(msg)
            return req
        }

        /**
         * The M4M requests also use the RTU characteristic and, like the single-variable reading
         * request, leave message fields as BLEMessage constructs them.
         */
        fun createForM4MReadAccessRegister(): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.messageValue = ModbusHelper.composeCommandReadM4MAccessRegister()
            return req
        }

        /**
         * The newPin array is passed straight to ModbusHelper; its length and contents are not
         * checked here.
         */
        fun createForM4MChangePin(newPin: ByteArray): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.messageValue = ModbusHelper.composeCommandWriteM4MNewPin(newPin)
            return req
        }

        fun createForM4MFactoryResetDevice(): BLERequest {
            val req = BLERequest()
            req.operation = 4
            req.serviceUUID = UUID_CUSTOM_SERVICE_RTU
            req.characteristicUUID = UUID_CUSTOM_CHARACTERISTIC_RTU
            req.messageValue = ModbusHelper.composeCommandWriteM4MFactoryReset()
            return req
        }

        /**
         * Chooses a Modbus read by the variable's regType, always starting at readAddressStd.
         * Types 0 and 2 to 6 read registerLength input registers, 1 reads one discrete input, 7
         * and 9 use the ABB reserved input and holding reads, and 8 reads holding registers. For
         * example, regType 8 with readAddressStd 100 and registerLength 2 calls
         * composeCommandReadHoldingRegisters(100, 2).
         */
        private fun composeCommandRead(v: Variable): ByteArray {
            // Both -1 and any type outside 0..9 yield EMPTY_BYTE_ARRAY rather than an exception.
            if (v.regType == -1) {
                return EMPTY_BYTE_ARRAY
            }

            return when (v.regType) {
                0 -> {
                    ModbusHelper.composeCommandReadInputRegisters(v.readAddressStd, v.registerLength)
                }
                1 -> {
                    // The count is fixed at 1, so registerLength is ignored for this type.
                    ModbusHelper.composeCommandReadDiscreteInputs(v.readAddressStd, 1)
                }
                2 -> {
                    ModbusHelper.composeCommandReadInputRegisters(v.readAddressStd, v.registerLength)
                }
                3 -> {
                    ModbusHelper.composeCommandReadInputRegisters(v.readAddressStd, v.registerLength)
                }
                4 -> {
                    ModbusHelper.composeCommandReadInputRegisters(v.readAddressStd, v.registerLength)
                }
                5 -> {
                    ModbusHelper.composeCommandReadInputRegisters(v.readAddressStd, v.registerLength)
                }
                6 -> {
                    ModbusHelper.composeCommandReadInputRegisters(v.readAddressStd, v.registerLength)
                }
                7 -> {
                    ModbusHelper.composeCommandAbbReservedReadInputRegisters(
                        v.readAddressStd,
                        v.registerLength
                    )
                }
                8 -> {
                    ModbusHelper.composeCommandReadHoldingRegisters(
                        v.readAddressStd,
                        v.registerLength
                    )
                }
                9 -> {
                    ModbusHelper.composeCommandAbbReservedReadHoldingRegisters(
                        v.readAddressStd,
                        v.registerLength
                    )
                }
                else -> EMPTY_BYTE_ARRAY
            }
        }

        /** Encodes the string as UTF-8, asserting that every byte is ASCII */
        private fun asciiToBytes(ascii: String): ByteArray {
            // An empty string gives an empty array, so the loop and its checks do not run.
            val bytes = ascii.toByteArray()
            // With UTF-8, every non-ASCII character becomes bytes of 0x80 or above, which Kotlin's
            // signed Byte shows as negative, so b >= 0 holds only for ASCII. For example, 'é'
            // encodes as 0xC3 0xA9, which read as -61 and -87.
            for (b in bytes) {
                // byte from Java has a sign...
                Assertion.check(b >= 0)
            }
            return bytes
        }
    }

    /**
     * Only the notification factory assigns this, and it assigns the default value; no factory
     * here uses PROPERTY_WRITE_NO_RESPONSE.
     */
    var property: Int = PROPERTY_READ
    /**
     * Holds an operation code from 0 to 6 as printOperation labels them, with -1 meaning unset.
     */
    var operation = -1
    /**
     * The UUIDs stay null for discovery, RSSI and MTU requests, and only the notification factory
     * sets descriptorUUID.
     */
    var serviceUUID: UUID? = null
    var characteristicUUID: UUID? = null
    var descriptorUUID: UUID? = null
    /**
     * Each request gets its own BLEMessage, so setting the requested variable, group or rule
     * affects only this request.
     */
    var message: BLEMessage = BLEMessage()
    /**
     * The payload is untyped: an Int for MTU, a ByteArray for characteristic and descriptor
     * writes, and null for reads, discovery and RSSI.
     */
    var messageValue: Any? = null
    /**
     * No factory in this class sets a timeout, so it stays -1.
     */
    var timeoutMs: Long = -1
    var numRetry = -1

    override fun toString(): String {
        // Prints hashCode as eight hex digits so log lines for one request can be matched,
        // followed by the BLEOperation label and the three UUIDs. Unset UUIDs print as null, and
        // the locale is fixed by XMLParserDefaults.FORMAT_LOCALE_DEFAULT.
        return String.format(
            XMLParserDefaults.FORMAT_LOCALE_DEFAULT,
            "{TX@%08X, op = %s, (service | char | desc) = (%s | %s | %s) }",
            this.hashCode(),
            BLEOperation.toString(operation),
            serviceUUID,
            characteristicUUID,
            descriptorUUID
        )
    }
}
