/*
 * Holds the fields of a device status reply: -1 or null marks a field that is unset, and the
 * hasFieldCode flags record which optional fields are present. isNullReport and
 * isConnectOnlyWithDongle compare slaveId against fixed ids. The extract methods unpack packed
 * integers: swVersion yields major and minor bytes, and tripUnitCommunicationSpeed yields a
 * low-nibble code that is read only when its presence flag is set.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version

class ModbusStatusResponse {
    var address: Int = -1
    var slaveId: Int = -1
    var runIndicator: Int = -1
    var swVersion: Int = -1
    var eventsAddress: Int = -1
    var serialNumber: String? = null
    var description: String = ""


    var secondarySlaveId: Int = -1

    var hasFieldCodeDescription = false
    var hasFieldCodeSecondarySlaveId = false
    var battery: Int = -1
    var hasFieldCodeGatewaySerialNumber = false
    var hasFieldCodeGatewayWorkingCondition = false
    var tripUnitCommunicationSpeed: Int = -1
    var gatewaySerialNumber: String? = null

    val isNullReport: Boolean
        get() = slaveId == SLAVE_ID_FOR_NULL_STATUS_RESPONSE

    val isConnectOnlyWithDongle: Boolean
        get() = slaveId == SLAVE_ID_FOR_DONGLE_NOT_CONNECTED_TO_DEVICE


    fun extractSwVersion(): Version {
        // For example, swVersion 0x0102 gives major 1 and minor 2. With the default of -1, both
        // parts come out as 255.
        val major = swVersion shr 8 and 0xFF
        val minor = swVersion and 0xFF
        return Version(major, minor)
    }


    fun extractTripUniCommunicationSpeed(): Int {
        // Unless this flag is true, the result is UNKNOWN whatever tripUnitCommunicationSpeed
        // holds.
        if (!hasFieldCodeGatewayWorkingCondition) {
            return TU_COMMUNICATION_SPEED__UNKNOWN
        }
        val rv = tripUnitCommunicationSpeed and 0x0F
        // Only the low four bits are kept. 0x23 gives 3 (38400), while 0x37 gives 7, which falls
        // outside 0..5 and so becomes UNKNOWN. The default -1 masks to 15, which also gives
        // UNKNOWN.
        return if (rv in 0..5) rv else TU_COMMUNICATION_SPEED__UNKNOWN
    }

    companion object {

        const val SLAVE_ID_FOR_DONGLE_NOT_CONNECTED_TO_DEVICE = 40

        const val PRIMARY_SLAVE_ID_FOR_EXTENDED = 250

        const val SLAVE_ID_FOR_NULL_STATUS_RESPONSE = 0


        const val TU_COMMUNICATION_SPEED__UNCONNECTED = 0x00
        const val TU_COMMUNICATION_SPEED__9600 = 0x01
        const val TU_COMMUNICATION_SPEED__19200 = 0x02
        const val TU_COMMUNICATION_SPEED__38400 = 0x03
        const val TU_COMMUNICATION_SPEED__57600 = 0x04
        const val TU_COMMUNICATION_SPEED__ERROR = 0x05
        /**
         * 0x0F is also the largest value a four-bit nibble can hold.
         */
        const val TU_COMMUNICATION_SPEED__UNKNOWN = 0x0F
    }
}
