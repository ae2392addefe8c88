package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.EventHistory
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType

/**
 * Holds no state of its own; the register table is built through the companion function, so no
 * instance is needed.
 */
class SMRHelper {

    companion object {

        // Fills an SMR device with its variable definitions and register layout, then runs the profile initialisers.
        //Variable name - privilege type - id - offset - bit position - multiplier
        // min. range - max. range - isWritable - dataType
        fun setSMRVariablesRegisters(smrDevice: SMRDevice) {
            // Offsets never exceed 3. The 32-bit ranges sit at offset 0 and the 16-bit ranges at
            // offset 0 or 2, so one id holds one double word, two words or four bytes. Min and max
            // follow the raw width: 0..4294967295 is unsigned 32-bit, 0..65535 unsigned 16-bit,
            // and -32768..32767 signed 16-bit.
            smrDevice.parameterChecksumCommon = SMRVariable("Parameter_Checksum_Common", 0, 35, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.parameterChecksumCalibration = SMRVariable("Parameter_Checksum_Calibration", 1, 252, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            // Id 20 offset 0 is a byte of one-bit flags shared with Parameter_Lock (bit 0),
            // Enable_Password_Protection (bit 1), NFC_Mode (bit 3) and the reserved bits. Changing
            // a bit position here must not collide with a sibling in the same byte.
            smrDevice.displayTemperatureUnit = SMRVariable("Display_Temperature_Unit", 0, 20, 0, 4, 1, 0L, 1L, true, VariableType(5))
            smrDevice.powerOnDelay = SMRVariable("Power_On_Delay", 0, 29, 0, 0, 10, 20L, 9999L, true, VariableType(3))
            // A maximum of 9 needs four bits. Reserved_Common_Bit_10 starts at bit 4 of the same
            // byte, so the two share id 20 offset 3.
            smrDevice.displayBacklightOnTime = SMRVariable("Display_Backlight_On_Time", 0, 20, 3, 0, 1, 0L, 9L, true, VariableType(22))
            smrDevice.reservedCommonBit2 = SMRVariable("Reserved_Common_Bit_2", 0, 20, 0, 2, 1, 0L, 1L, true, VariableType(18))
            smrDevice.reservedCommonBit3 = SMRVariable("Reserved_Common_Bit_3", 0, 20, 0, 5, 1, 0L, 1L, true, VariableType(18))
            smrDevice.reservedCommonBit4 = SMRVariable("Reserved_Common_Bit_4", 0, 20, 0, 6, 1, 0L, 1L, true, VariableType(18))
            smrDevice.reservedCommonBit5 = SMRVariable("Reserved_Common_Bit_5", 0, 20, 0, 7, 1, 0L, 1L, true, VariableType(18))
            // Id 20 offset 1 packs two-bit fields at bits 0, 2, 4 and 6: Modbus_Frame and these
            // reserved entries. Each one is limited to 0..3 so it fits its two bits.
            smrDevice.reservedCommonBit6 = SMRVariable("Reserved_Common_Bit_6", 0, 20, 1, 2, 1, 0L, 3L, true, VariableType(19))
            smrDevice.reservedCommonBit7 = SMRVariable("Reserved_Common_Bit_7", 0, 20, 1, 4, 1, 0L, 3L, true, VariableType(19))
            smrDevice.reservedCommonBit8 = SMRVariable("Reserved_Common_Bit_8", 0, 20, 1, 6, 1, 0L, 3L, true, VariableType(19))
            smrDevice.reservedCommonBit10 = SMRVariable("Reserved_Common_Bit_10", 0, 20, 3, 4, 1, 0L, 15L, true, VariableType(20))
            smrDevice.reservedCommonByte1 = SMRVariable("Reserved_Common_Byte_1", 0, 27, 3, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.reservedCommonByte2 = SMRVariable("Reserved_Common_Byte_2", 0, 28, 0, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.reservedCommonByte3 = SMRVariable("Reserved_Common_Byte_3", 0, 28, 1, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.reservedCommonByte4 = SMRVariable("Reserved_Common_Byte_4", 0, 28, 2, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.reservedCommonByte5 = SMRVariable("Reserved_Common_Byte_5", 0, 28, 3, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.reservedCommonWord1 = SMRVariable("Reserved_Common_Word_1", 0, 29, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.reservedCommonDWord0 = SMRVariable("Reserved_Common_DWord_0", 0, 31, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.reservedCommonDWord1 = SMRVariable("Reserved_Common_DWord_1", 0, 32, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.reservedCommonDWord2 = SMRVariable("Reserved_Common_DWord_2", 0, 33, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.reservedCommonDWord3 = SMRVariable("Reserved_Common_DWord_3", 0, 34, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            smrDevice.nfcMode = SMRVariable("NFC_Mode", 0, 20, 0, 3, 1, 0L, 2L, true, VariableType(21))
            smrDevice.identifyDevice = SMRVariable("Identify_Device", 0, 14, 0, 0, 1, 0L, 1212696648L, false, VariableType(4))
            // The three relay states are two-bit fields at bits 0, 2 and 4 of id 4 offset 2, which
            // matches the 0..3 range. The sensor statuses below use the same layout in id 5.
            smrDevice.relayState1 = SMRVariable("Relay1_state", 0, 4, 2, 0, 1, 0L, 3L, false, VariableType(6))
            smrDevice.relayState2 = SMRVariable("Relay2_state", 0, 4, 2, 2, 1, 0L, 3L, false, VariableType(6))
            smrDevice.relayState3 = SMRVariable("Relay3_state", 0, 4, 2, 4, 1, 0L, 3L, false, VariableType(6))
            // The channel readings and their min, max and average entries below all use multiplier
            // 10 with signed 16-bit bounds. Keep them alike so the three channels convert the same
            // way.
            smrDevice.temperatureResistanceChannel1 = SMRVariable("Temperature_Resistance_Channel1", 0, 6, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.temperatureResistanceChannel2 = SMRVariable("Temperature_Resistance_Channel2", 0, 6, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.temperatureResistanceChannel3 = SMRVariable("Temperature_Resistance_Channel3", 0, 7, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.sensorStatusCh1 = SMRVariable("Sensor_Status_Ch1", 0, 5, 0, 0, 1, 0L, 3L, false, VariableType(24))
            smrDevice.sensorStatusCh2 = SMRVariable("Sensor_Status_Ch2", 0, 5, 0, 2, 1, 0L, 3L, false, VariableType(24))
            smrDevice.sensorStatusCh3 = SMRVariable("Sensor_Status_Ch3", 0, 5, 0, 4, 1, 0L, 3L, false, VariableType(24))
            smrDevice.activeProfile = SMRVariable("Active_Profile", 0, 27, 2, 0, 1, 0L, 11L, true, VariableType(12))
            // A new EventHistory replaces the device's reference to any previous history, so
            // calling this again on a populated device drops what it held.
            smrDevice.eventHistory = EventHistory()
            smrDevice.operatingHours = SMRVariable("Operating_Hours", 1, 25, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            smrDevice.timeSincePowerOn = SMRVariable("Time_Since_Power_On", 0, 13, 0, 0, 1, 0L, 4294967295L, false, VariableType(4))
            smrDevice.operatingHoursRelay1 = SMRVariable("Operating_Hours_Relay1", 1, 26, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            smrDevice.operatingHoursRelay2 = SMRVariable("Operating_Hours_Relay2", 1, 27, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            smrDevice.operatingHoursRelay3 = SMRVariable("Operating_Hours_Relay3", 1, 28, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            // Ids are reused across privilege types. Id 4 with type 1 here is unrelated to the
            // relay flags at id 4 with type 0, so a lookup has to match privilege type and id
            // together.
            smrDevice.actualTripCounterRelay1 = SMRVariable("Actual_Trip_Counter_Relay1", 1, 4, 0, 0, 1, 0L, 65535L, false, VariableType(3))
            smrDevice.actualTripCounterRelay2 = SMRVariable("Actual_Trip_Counter_Relay2", 1, 4, 2, 0, 1, 0L, 65535L, false, VariableType(3))
            smrDevice.actualTripCounterRelay3 = SMRVariable("Actual_Trip_Counter_Relay3", 1, 5, 0, 0, 1, 0L, 65535L, false, VariableType(3))
            // Reset_Actual_Trip_Counters is bit 7 of id 4 offset 0, next to Factory_Reset (bit 5)
            // and Acknowledge_Factory_Reset (bit 6). Writing one flag touches the byte that holds
            // the others.
            smrDevice.resetActualTripCounters = SMRVariable("Reset_Actual_Trip_Counters", 0, 4, 0, 7, 1, 0L, 1L, true, VariableType(18))
            smrDevice.tripCounterRelay1 = SMRVariable("Trip_Counter_Relay1", 1, 12, 0, 0, 1, 0L, 4294967295L, false, VariableType(4))
            smrDevice.tripCounterRelay2 = SMRVariable("Trip_Counter_Relay2", 1, 13, 0, 0, 1, 0L, 4294967295L, false, VariableType(4))
            smrDevice.tripCounterRelay3 = SMRVariable("Trip_Counter_Relay3", 1, 14, 0, 0, 1, 0L, 4294967295L, false, VariableType(4))
            smrDevice.minValueCh1 = SMRVariable("Min_Value_Ch1", 1, 5, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.minValueCh2 = SMRVariable("Min_Value_Ch2", 1, 7, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.minValueCh3 = SMRVariable("Min_Value_Ch3", 1, 8, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.maxValueCh1 = SMRVariable("Max_Value_Ch1", 1, 6, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.maxValueCh2 = SMRVariable("Max_Value_Ch2", 1, 7, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.maxValueCh3 = SMRVariable("Max_Value_Ch3", 1, 9, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.avgValueCh1 = SMRVariable("Avg_Value_Ch1", 1, 6, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.avgValueCh2 = SMRVariable("Avg_Value_Ch2", 1, 8, 0, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.avgValueCh3 = SMRVariable("Avg_Value_Ch3", 1, 9, 2, 0, 10, -32768L, 32767L, false, VariableType(3))
            smrDevice.resetMinMaxAvgValues = SMRVariable("Reset_Min_Max_Avg_Values", 0, 4, 1, 5, 1, 0L, 1L, true, VariableType(18))
            smrDevice.passwordResetCounter = SMRVariable("Password_Reset_Counter", 1, 2, 2, 0, 1, 0L, 255L, false, VariableType(14))
            smrDevice.lastPasswordResetTimestamp = SMRVariable("Last_Password_Reset_Timestamp", 1, 29, 0, 0, 1, 0L, 4294967295L, false, VariableType(13))
            smrDevice.simulationMeasurementCh1 = SMRVariable("Simulation_Measurement_Ch1", 0, 7, 2, 0, 1, -32768L, 32767L, false, VariableType(3))
            smrDevice.simulationMeasurementCh2 = SMRVariable("Simulation_Measurement_Ch2", 0, 29, 0, 0, 1, -32768L, 32767L, false, VariableType(3))
            smrDevice.simulationMeasurementCh3 = SMRVariable("Simulation_Measurement_Ch3", 0, 29, 2, 0, 1, -32768L, 32767L, false, VariableType(3))
            smrDevice.simulationRelay1 = SMRVariable("Simulation_Relay_1", 0, 4, 1, 1, 1, 0L, 1L, true, VariableType(18))
            smrDevice.simulationRelay2 = SMRVariable("Simulation_Relay_2", 0, 4, 1, 2, 1, 0L, 1L, true, VariableType(18))
            smrDevice.simulationRelay3 = SMRVariable("Simulation_Relay_3", 0, 4, 1, 3, 1, 0L, 1L, true, VariableType(18))
            smrDevice.factoryReset = SMRVariable("Factory_Reset", 0, 4, 0, 5, 1, 0L, 1L, true, VariableType(18))
            smrDevice.ackFactoryReset = SMRVariable("Acknowledge_Factory_Reset", 0, 4, 0, 6, 1, 0L, 1L, true, VariableType(18))
            // 1..247 is the Modbus unicast slave address range, so address 0 (broadcast) is
            // excluded.
            smrDevice.modbusAddress = SMRVariable("Modbus_Address", 0, 21, 0, 0, 1, 1L, 247L, true, VariableType(14))
            // Modbus_Baudrate uses bits 0-2 of id 20 offset 2 (max 7) and Bus_Fault_Reaction
            // starts at bit 4 (max 5), so both fit one byte without overlapping.
            smrDevice.modbusBaudRate = SMRVariable("Modbus_Baudrate", 0, 20, 2, 0, 1, 0L, 7L, true, VariableType(17))
            smrDevice.modbusFrame = SMRVariable("Modbus_Frame", 0, 20, 1, 0, 1, 0L, 3L, true, VariableType(15))
            smrDevice.modbusTimeout = SMRVariable("Modbus_Timeout", 0, 21, 1, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.busFaultReaction = SMRVariable("Bus_Fault_Reaction", 0, 20, 2, 4, 1, 0L, 5L, true, VariableType(16))
            smrDevice.parameterLock = SMRVariable("Parameter_Lock", 0, 20, 0, 0, 1, 0L, 1L, true, VariableType(18))
            smrDevice.enablePasswordProtection = SMRVariable("Enable_Password_Protection", 0, 20, 0, 1, 1, 0L, 1L, true, VariableType(18))
            // Params_Changed shares id 4 offset 1 with the simulation relay flags (bits 1-3) and
            // Reset_Min_Max_Avg_Values (bit 5), but it has its own data type.
            smrDevice.paramsChanged = SMRVariable("Params_Changed", 0, 4, 1, 6, 1, 0L, 1L, true, VariableType(9))
            smrDevice.auth0 = SMRVariable("Auth0", 0, 227, 3, 0, 1, 0L, 235L, true, VariableType(14))
            smrDevice.passwordVariable = SMRVariable("Password", 0, 30, 0, 0, 1, -1L, 9999L, true, VariableType(4))
            smrDevice.firmwareVersionHigh = SMRVariable("Firmware_Version_High", 0, 189, 0, 0, 1, 0L, 255L, false, VariableType(14))
            smrDevice.firmwareVersionLow = SMRVariable("Firmware_Version_Low", 0, 189, 1, 0, 1, 0L, 255L, false, VariableType(14))
            smrDevice.firmwareVersionRelease = SMRVariable("Firmware_Version_Release", 0, 189, 2, 0, 1, 0L, 255L, false, VariableType(14))
            // The three user texts are 24 one-byte characters, eight per text, laid out
            // consecutively from id 21 offset 2 to id 27 offset 1. Active_Profile and
            // Reserved_Common_Byte_1 take the last two bytes of id 27, and Modbus_Address and
            // Modbus_Timeout take the first two of id 21.
            smrDevice.userDefinedText1_0 = SMRVariable("User_Defined_Text1_0", 0, 21, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_1 = SMRVariable("User_Defined_Text1_1", 0, 21, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_2 = SMRVariable("User_Defined_Text1_2", 0, 22, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_3 = SMRVariable("User_Defined_Text1_3", 0, 22, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_4 = SMRVariable("User_Defined_Text1_4", 0, 22, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_5 = SMRVariable("User_Defined_Text1_5", 0, 22, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_6 = SMRVariable("User_Defined_Text1_6", 0, 23, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText1_7 = SMRVariable("User_Defined_Text1_7", 0, 23, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_0 = SMRVariable("User_Defined_Text2_0", 0, 23, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_1 = SMRVariable("User_Defined_Text2_1", 0, 23, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_2 = SMRVariable("User_Defined_Text2_2", 0, 24, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_3 = SMRVariable("User_Defined_Text2_3", 0, 24, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_4 = SMRVariable("User_Defined_Text2_4", 0, 24, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_5 = SMRVariable("User_Defined_Text2_5", 0, 24, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_6 = SMRVariable("User_Defined_Text2_6", 0, 25, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText2_7 = SMRVariable("User_Defined_Text2_7", 0, 25, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_0 = SMRVariable("User_Defined_Text3_0", 0, 25, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_1 = SMRVariable("User_Defined_Text3_1", 0, 25, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_2 = SMRVariable("User_Defined_Text3_2", 0, 26, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_3 = SMRVariable("User_Defined_Text3_3", 0, 26, 1, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_4 = SMRVariable("User_Defined_Text3_4", 0, 26, 2, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_5 = SMRVariable("User_Defined_Text3_5", 0, 26, 3, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_6 = SMRVariable("User_Defined_Text3_6", 0, 27, 0, 0, 1, 44L, 90L, true, VariableType(23))
            smrDevice.userDefinedText3_7 = SMRVariable("User_Defined_Text3_7", 0, 27, 1, 0, 1, 44L, 90L, true, VariableType(23))

            // The profile initialisers run only after every variable above is assigned, and always
            // in this order. New variables belong above this point.
            initProfileActualSetting(smrDevice)
            initProfileUserSetting1(smrDevice)
            initProfileUserSetting2(smrDevice)
            initProfileUserSetting3(smrDevice)
            initProfileUserSetting4(smrDevice)
            initProfileFactorySetting(smrDevice)
        }

    }
}
