package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRCyclicSwitchingFunction
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRSignal
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType

// The companion helper fills the actual profile of an SMR device with its variables,
// cyclic switching functions and signals.
class SMRHelper {
    companion object {

        /**
         * Overwrites each profile field listed here with a new object, so any earlier value in the
         * actual profile is dropped. initSMRProfile runs only after the whole table is set.
         */
        private fun initProfileActualSetting(smrDevice: SMRDevice){
            // In this table, no two entries share the same first hex argument together with the
            // two arguments after it. Keep that true when adding or moving an entry. For example,
            // 0x24 alone carries fourteen entries that differ only in the following pair.
            smrDevice.actualProfile.sensorTypeChannel1 = SMRVariable("Sensor_Type_Channel_1", 0, 0x24, 0x01, 0x00, 0x01, 0L, 5L, true, VariableType(2))
            smrDevice.actualProfile.sensorTypeChannel2 = SMRVariable("Sensor_Type_Channel_2", 0, 0x24, 0x01, 0x04, 0x01, 0L, 5L, true, VariableType(2))
            smrDevice.actualProfile.sensorTypeChannel3 = SMRVariable("Sensor_Type_Channel_3", 0, 0x24, 0x02, 0x00, 0x01, 0L, 5L, true, VariableType(2))
            smrDevice.actualProfile.principleWorkingRelay1 = SMRVariable("Operation_Principle_Relay_1", 0, 0x24, 0x00, 0x03, 0x01, 0L, 1L, true, VariableType(11))
            smrDevice.actualProfile.principleWorkingRelay2 = SMRVariable("Operation_Principle_Relay_2", 0, 0x24, 0x00, 0x04, 0x01, 0L, 1L, true, VariableType(11))
            smrDevice.actualProfile.principleWorkingRelay3 = SMRVariable("Operation_Principle_Relay_3", 0, 0x24, 0x00, 0x05, 0x01, 0L, 1L, true, VariableType(11))
            // 262143 is 2^18 − 1, eighteen bits all set, and all three relay mappings use the same
            // bound.
            smrDevice.actualProfile.signalMappingRelay1 = SMRVariable("Relay1_Signal_Mapping", 0, 0x40, 0x00, 0x00, 0x01, 0L, 262143L, true, VariableType(7))
            smrDevice.actualProfile.signalMappingRelay2 = SMRVariable("Relay2_Signal_Mapping", 0, 0x41, 0x00, 0x00, 0x01, 0L, 262143L, true, VariableType(7))
            smrDevice.actualProfile.signalMappingRelay3 = SMRVariable("Relay3_Signal_Mapping", 0, 0x42, 0x00, 0x00, 0x01, 0L, 262143L, true, VariableType(7))
            smrDevice.actualProfile.analogOutputConfiguration = SMRVariable("Analog_Output_Configuration", 0, 0x24, 0x02, 0x04, 0x01, 0L, 14L, true, VariableType(10))
            // The limits -32768..32767 are the full signed 16-bit range. The 0x0A argument matches
            // the one used by signal thresholds, hysteresis and delays, not the 0x01 of the
            // reserved words.
            smrDevice.actualProfile.analogOutputLowLimit = SMRVariable("Analog_Output_Low_Limit", 0, 0x3B, 0x02, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.analogOutputHighLimit = SMRVariable("Analog_Output_High_Limit", 0, 0x3C, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            // Assign the container before its fields. A later new SMRCyclicSwitchingFunction()
            // would discard the cycleTime and onTime set on the previous object.
            smrDevice.actualProfile.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
            // 525600 is 365 × 1440, so the cycle-time upper bound is 365 times the on-time upper
            // bound. The cycle time starts at 10, while the on time starts at 1.
            smrDevice.actualProfile.cyclicSwitchingFunction1.cycleTime = SMRVariable("CF1_Cycle_Time", 0, 0x43, 0x00, 0x00, 0x01, 10L, 525600L, true, VariableType(4))
            // The on-time entries share first arguments in pairs. CF1 and CF2 use 0x3A with 0x00
            // and 0x02. CF3 uses 0x3B with 0x00, and the analog low limit takes 0x3B with 0x02.
            smrDevice.actualProfile.cyclicSwitchingFunction1.onTime = SMRVariable("CF1_On_Time", 0, 0x3A, 0x00, 0x00, 0x01, 1L, 1440L, true, VariableType(3))
            smrDevice.actualProfile.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
            smrDevice.actualProfile.cyclicSwitchingFunction2.cycleTime = SMRVariable("CF2_Cycle_Time", 0, 0x44, 0x00, 0x00, 0x01, 10L, 525600L, true, VariableType(4))
            smrDevice.actualProfile.cyclicSwitchingFunction2.onTime = SMRVariable("CF2_On_Time", 0, 0x3A, 0x02, 0x00, 0x01, 1L, 1440L, true, VariableType(3))
            smrDevice.actualProfile.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
            smrDevice.actualProfile.cyclicSwitchingFunction3.cycleTime = SMRVariable("CF3_Cycle_Time", 0, 0x45, 0x00, 0x00, 0x01, 10L, 525600L, true, VariableType(4))
            smrDevice.actualProfile.cyclicSwitchingFunction3.onTime = SMRVariable("CF3_On_Time", 0, 0x3B, 0x00, 0x00, 0x01, 1L, 1440L, true, VariableType(3))
            // Same ordering rule as the cyclic functions: create the SMRSignal first, then fill
            // its five fields.
            smrDevice.actualProfile.signal1 = SMRSignal()
            // Signal selections range from 1 to 24 and never include 0. S1..S4 use 0x25 and S5..S8
            // use 0x26, one slot each. S9 takes 0x27 slot 0x00, and slots 0x01..0x03 of 0x27 go to
            // the reserved bytes.
            smrDevice.actualProfile.signal1.signal = SMRVariable("S1_Signal", 0, 0x25, 0x00, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            // Signal n takes 0x28 + 2(n − 1) for threshold and hysteresis, and the next value for
            // both delays. For S5 that gives 0x30 and 0x31; for S9, 0x38 and 0x39.
            smrDevice.actualProfile.signal1.threshold = SMRVariable("S1_Threshold", 0, 0x28, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            // Hysteresis is held to 62..6235, far narrower than the threshold's signed 16-bit
            // range.
            smrDevice.actualProfile.signal1.hysteresis = SMRVariable("S1_Hysterese", 0, 0x28, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            // 65535 is 2^16 − 1, the unsigned 16-bit maximum, shared by both delays and the
            // reserved words.
            smrDevice.actualProfile.signal1.onDelay = SMRVariable("S1_On_Delay", 0, 0x29, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal1.offDelay = SMRVariable("S1_Off_Delay", 0, 0x29, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal2 = SMRSignal()
            smrDevice.actualProfile.signal2.signal = SMRVariable("S2_Signal", 0, 0x25, 0x01, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal2.threshold = SMRVariable("S2_Threshold", 0, 0x2A, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal2.hysteresis = SMRVariable("S2_Hysterese", 0, 0x2A, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal2.onDelay = SMRVariable("S2_On_Delay", 0, 0x2B, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal2.offDelay = SMRVariable("S2_Off_Delay", 0, 0x2B, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal3 = SMRSignal()
            smrDevice.actualProfile.signal3.signal = SMRVariable("S3_Signal", 0, 0x25, 0x02, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal3.threshold = SMRVariable("S3_Threshold", 0, 0x2C, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal3.hysteresis = SMRVariable("S3_Hysterese", 0, 0x2C, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal3.onDelay = SMRVariable("S3_On_Delay", 0, 0x2D, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal3.offDelay = SMRVariable("S3_Off_Delay", 0, 0x2D, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal4 = SMRSignal()
            smrDevice.actualProfile.signal4.signal = SMRVariable("S4_Signal", 0, 0x25, 0x03, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal4.threshold = SMRVariable("S4_Threshold", 0, 0x2E, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal4.hysteresis = SMRVariable("S4_Hysterese", 0, 0x2E, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal4.onDelay = SMRVariable("S4_On_Delay", 0, 0x2F, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal4.offDelay = SMRVariable("S4_Off_Delay", 0, 0x2F, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal5 = SMRSignal()
            smrDevice.actualProfile.signal5.signal = SMRVariable("S5_Signal", 0, 0x26, 0x00, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal5.threshold = SMRVariable("S5_Threshold", 0, 0x30, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal5.hysteresis = SMRVariable("S5_Hysterese", 0, 0x30, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal5.onDelay = SMRVariable("S5_On_Delay", 0, 0x31, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal5.offDelay = SMRVariable("S5_Off_Delay", 0, 0x31, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal6 = SMRSignal()
            smrDevice.actualProfile.signal6.signal = SMRVariable("S6_Signal", 0, 0x26, 0x01, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal6.threshold = SMRVariable("S6_Threshold", 0, 0x32, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal6.hysteresis = SMRVariable("S6_Hysterese", 0, 0x32, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal6.onDelay = SMRVariable("S6_On_Delay", 0, 0x33, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal6.offDelay = SMRVariable("S6_Off_Delay", 0, 0x33, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal7 = SMRSignal()
            smrDevice.actualProfile.signal7.signal = SMRVariable("S7_Signal", 0, 0x26, 0x02, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal7.threshold = SMRVariable("S7_Threshold", 0, 0x34, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal7.hysteresis = SMRVariable("S7_Hysterese", 0, 0x34, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal7.onDelay = SMRVariable("S7_On_Delay", 0, 0x35, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal7.offDelay = SMRVariable("S7_Off_Delay", 0, 0x35, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal8 = SMRSignal()
            smrDevice.actualProfile.signal8.signal = SMRVariable("S8_Signal", 0, 0x26, 0x03, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal8.threshold = SMRVariable("S8_Threshold", 0, 0x36, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal8.hysteresis = SMRVariable("S8_Hysterese", 0, 0x36, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal8.onDelay = SMRVariable("S8_On_Delay", 0, 0x37, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal8.offDelay = SMRVariable("S8_Off_Delay", 0, 0x37, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal9 = SMRSignal()
            smrDevice.actualProfile.signal9.signal = SMRVariable("S9_Signal", 0, 0x27, 0x00, 0x00, 0x01, 1L, 24L, true, VariableType(1))
            smrDevice.actualProfile.signal9.threshold = SMRVariable("S9_Threshold", 0, 0x38, 0x00, 0x00, 0x0A, -32768L, 32767L, true, VariableType(3))
            smrDevice.actualProfile.signal9.hysteresis = SMRVariable("S9_Hysterese", 0, 0x38, 0x02, 0x00, 0x0A, 62L, 6235L, true, VariableType(3))
            smrDevice.actualProfile.signal9.onDelay = SMRVariable("S9_On_Delay", 0, 0x39, 0x00, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.signal9.offDelay = SMRVariable("S9_Off_Delay", 0, 0x39, 0x02, 0x00, 0x0A, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileBit0 = SMRVariable("reserved_Profile_Bit_0", 0, 0x24, 0x00, 0x06, 0x01, 0L, 1L, true, VariableType(18))
            smrDevice.actualProfile.reservedProfileBit1 = SMRVariable("reserved_Profile_Bit_1", 0, 0x24, 0x00, 0x07, 0x01, 0L, 1L, true, VariableType(18))
            smrDevice.actualProfile.reservedProfileBit2 = SMRVariable("reserved_Profile_Bit_2", 0, 0x24, 0x03, 0x00, 0x01, 0L, 15L, true, VariableType(20))
            smrDevice.actualProfile.reservedProfileBit3 = SMRVariable("reserved_Profile_Bit_3", 0, 0x24, 0x03, 0x04, 0x01, 0L, 15L, true, VariableType(20))
            smrDevice.actualProfile.reservedProfileByte0 = SMRVariable("reserved_Profile_Byte_0", 0, 0x27, 0x01, 0x00, 0x01, 0L, 255L, true, VariableType(14))
            smrDevice.actualProfile.reservedProfileByte1 = SMRVariable("reserved_Profile_Byte_1", 0, 0x27, 0x02, 0x00, 0x01, 0L, 255L, true, VariableType(14))
            smrDevice.actualProfile.reservedProfileByte2 = SMRVariable("reserved_Profile_Byte_2", 0, 0x27, 0x03, 0x00, 0x01, 0L, 255L, true, VariableType(14))
            smrDevice.actualProfile.reservedProfileWord0 = SMRVariable("reserved_Profile_Word_0", 0, 0x3C, 0x02, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord1 = SMRVariable("reserved_Profile_Word_1", 0, 0x3D, 0x00, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord2 = SMRVariable("reserved_Profile_Word_2", 0, 0x3D, 0x02, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord3 = SMRVariable("reserved_Profile_Word_3", 0, 0x3E, 0x00, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord4 = SMRVariable("reserved_Profile_Word_4", 0, 0x3E, 0x02, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord5 = SMRVariable("reserved_Profile_Word_5", 0, 0x3F, 0x00, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            smrDevice.actualProfile.reservedProfileWord6 = SMRVariable("reserved_Profile_Word_6", 0, 0x3F, 0x02, 0x00, 0x01, 0L, 65535L, true, VariableType(3))
            // 4294967295 is 2^32 − 1, the unsigned 32-bit maximum, the same bound the checksum
            // uses.
            smrDevice.actualProfile.reservedProfileDWord0 = SMRVariable("reserved_Profile_DWord_0", 0, 0x46, 0x00, 0x00, 0x01, 0L, 4294967295L, true, VariableType(4))
            smrDevice.actualProfile.relay1ResetFunction = SMRVariable("relay1_Reset_Function", 0, 0x24, 0x00, 0x00, 0x01, 0L, 1L, true, VariableType(25))
            smrDevice.actualProfile.relay2ResetFunction = SMRVariable("relay2_Reset_Function", 0, 0x24, 0x00, 0x01, 0x01, 0L, 1L, true, VariableType(25))
            smrDevice.actualProfile.relay3ResetFunction = SMRVariable("relay3_Reset_Function", 0, 0x24, 0x00, 0x02, 0x01, 0L, 1L, true, VariableType(25))


            // 0x47 is the highest first argument in the table, one above the reserved DWord at
            // 0x46.
            smrDevice.actualProfile.parameterChecksum = SMRVariable("Parameter_Checksum",
                                                    0,
                                                    0x47,
                                                    0,
                                                    0,
                                                    1,
                                                    0L,
                                                    4294967295L,
                                                    true,
                                                    VariableType(4))



            // This call must stay last. It runs after every field above is assigned, so it sees
            // the complete table rather than a partly filled profile.
            smrDevice.actualProfile.initSMRProfile()
        }
    }
}
