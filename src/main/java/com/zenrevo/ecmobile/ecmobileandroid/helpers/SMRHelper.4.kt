package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRCyclicSwitchingFunction
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRSignal
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType

/**
 * The setup helpers live in the companion object, so they are called on the class without an
 * instance.
 */
class SMRHelper {
    companion object {
        /**
         * Fills the user profile 1 of an SMR device with its variables,
         * cyclic switching functions and signals.
         */
        private fun initProfileUserSetting1(smrDevice: SMRDevice) {
            // Every entry passes 0 as the second argument and true as the ninth. Only the name,
            // the hex value, the two small integers after it, the sixth argument (1 or 0xa), the
            // pair of Long values and the VariableType code differ. Under 0x48 the third and
            // fourth arguments in use are (0, 0) through (0, 7), plus (1, 0), (1, 4), (2, 0), (2,
            // 4), (3, 0) and (3, 4).
            smrDevice.userProfile1.sensorTypeChannel1 = SMRVariable("Sensor_Type_Channel_1", 0, 0x48, 1, 0, 1, 0L, 5L, true, VariableType(2))
            smrDevice.userProfile1.sensorTypeChannel2 = SMRVariable("Sensor_Type_Channel_2", 0, 0x48, 1, 4, 1, 0L, 5L, true, VariableType(2))
            smrDevice.userProfile1.sensorTypeChannel3 = SMRVariable("Sensor_Type_Channel_3", 0, 0x48, 2, 0, 1, 0L, 5L, true, VariableType(2))

            smrDevice.userProfile1.principleWorkingRelay1 = SMRVariable("Operation_Principle_Relay_1", 0, 0x48, 0, 3, 1, 0L, 1L, true, VariableType(11))
            smrDevice.userProfile1.principleWorkingRelay2 = SMRVariable("Operation_Principle_Relay_2", 0, 0x48, 0, 4, 1, 0L, 1L, true, VariableType(11))
            smrDevice.userProfile1.principleWorkingRelay3 = SMRVariable("Operation_Principle_Relay_3", 0, 0x48, 0, 5, 1, 0L, 1L, true, VariableType(11))

            // The three mappings sit at 0x64, 0x65 and 0x66, in step with the relay number. 262143
            // is 2^18 − 1, so eighteen low bits are all set.
            smrDevice.userProfile1.signalMappingRelay1 = SMRVariable("Relay1_Signal_Mapping", 0, 0x64, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile1.signalMappingRelay2 = SMRVariable("Relay2_Signal_Mapping", 0, 0x65, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile1.signalMappingRelay3 = SMRVariable("Relay3_Signal_Mapping", 0, 0x66, 0, 0, 1, 0L, 262143L, true, VariableType(7))

            smrDevice.userProfile1.analogOutputConfiguration = SMRVariable("Analog_Output_Configuration", 0, 0x48, 2, 4, 1, 0L, 14L, true, VariableType(0xa))
            // Both limits share their hex value with another entry. The low limit shares 0x5f with
            // CF3_On_Time, using third argument 2 against 0. The high limit shares 0x60 with
            // reserved_Profile_Word_0, using 0 against 2.
            smrDevice.userProfile1.analogOutputLowLimit = SMRVariable("Analog_Output_Low_Limit", 0, 0x5f, 2, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.analogOutputHighLimit = SMRVariable("Analog_Output_High_Limit", 0, 0x60, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))

            // The container is assigned before its fields because the next lines write through
            // userProfile1.cyclicSwitchingFunction1. Setting the fields first would target
            // whatever instance the property held before. The same holds for each SMRSignal below.
            smrDevice.userProfile1.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile1.cyclicSwitchingFunction1.cycleTime = SMRVariable("CF1_Cycle_Time", 0, 0x67, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            // The on-times are packed two per hex value. CF1 and CF2 share 0x5e with third
            // argument 0 and 2, while CF3 moves to 0x5f beside the analog low limit. The cycle
            // times instead take 0x67, 0x68 and 0x69 in a row.
            smrDevice.userProfile1.cyclicSwitchingFunction1.onTime = SMRVariable("CF1_On_Time", 0, 0x5e, 0, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile1.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile1.cyclicSwitchingFunction2.cycleTime = SMRVariable("CF2_Cycle_Time", 0, 0x68, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile1.cyclicSwitchingFunction2.onTime = SMRVariable("CF2_On_Time", 0, 0x5e, 2, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile1.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile1.cyclicSwitchingFunction3.cycleTime = SMRVariable("CF3_Cycle_Time", 0, 0x69, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile1.cyclicSwitchingFunction3.onTime = SMRVariable("CF3_On_Time", 0, 0x5f, 0, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile1.signal1 = SMRSignal()
            // Each signal follows one layout. Its selector sits at 0x49 to 0x4b, four per hex
            // value, with third argument 0 to 3. Threshold and hysteresis share one hex value with
            // third argument 0 and 2, and the on and off delays take the next value. Signal n has
            // its threshold at 0x4c + 2(n − 1): S1 at 0x4c, S5 at 0x54, S9 at 0x5c.
            smrDevice.userProfile1.signal1.signal = SMRVariable("S1_Signal", 0, 0x49, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal1.threshold = SMRVariable("S1_Threshold", 0, 0x4c, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            // All nine signals use the same Long pair, 62 and 6235, for hysteresis. The threshold
            // uses the symmetric pair −32768 and 32767 instead.
            smrDevice.userProfile1.signal1.hysteresis = SMRVariable("S1_Hysterese", 0, 0x4c, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal1.onDelay = SMRVariable("S1_On_Delay", 0, 0x4d, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal1.offDelay = SMRVariable("S1_Off_Delay", 0, 0x4d, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal2 = SMRSignal()
            smrDevice.userProfile1.signal2.signal = SMRVariable("S2_Signal", 0, 0x49, 1, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal2.threshold = SMRVariable("S2_Threshold", 0, 0x4e, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal2.hysteresis = SMRVariable("S2_Hysterese", 0, 0x4e, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal2.onDelay = SMRVariable("S2_On_Delay", 0, 0x4f, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal2.offDelay = SMRVariable("S2_Off_Delay", 0, 0x4f, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal3 = SMRSignal()
            smrDevice.userProfile1.signal3.signal = SMRVariable("S3_Signal", 0, 0x49, 2, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal3.threshold = SMRVariable("S3_Threshold", 0, 0x50, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal3.hysteresis = SMRVariable("S3_Hysterese", 0, 0x50, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal3.onDelay = SMRVariable("S3_On_Delay", 0, 0x51, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal3.offDelay = SMRVariable("S3_Off_Delay", 0, 0x51, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal4 = SMRSignal()
            smrDevice.userProfile1.signal4.signal = SMRVariable("S4_Signal", 0, 0x49, 3, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal4.threshold = SMRVariable("S4_Threshold", 0, 0x52, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal4.hysteresis = SMRVariable("S4_Hysterese", 0, 0x52, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal4.onDelay = SMRVariable("S4_On_Delay", 0, 0x53, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal4.offDelay = SMRVariable("S4_Off_Delay", 0, 0x53, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal5 = SMRSignal()
            smrDevice.userProfile1.signal5.signal = SMRVariable("S5_Signal", 0, 0x4a, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal5.threshold = SMRVariable("S5_Threshold", 0, 0x54, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal5.hysteresis = SMRVariable("S5_Hysterese", 0, 0x54, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal5.onDelay = SMRVariable("S5_On_Delay", 0, 0x55, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal5.offDelay = SMRVariable("S5_Off_Delay", 0, 0x55, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal6 = SMRSignal()
            smrDevice.userProfile1.signal6.signal = SMRVariable("S6_Signal", 0, 0x4a, 1, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal6.threshold = SMRVariable("S6_Threshold", 0, 0x56, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal6.hysteresis = SMRVariable("S6_Hysterese", 0, 0x56, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal6.onDelay = SMRVariable("S6_On_Delay", 0, 0x57, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal6.offDelay = SMRVariable("S6_Off_Delay", 0, 0x57, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal7 = SMRSignal()
            smrDevice.userProfile1.signal7.signal = SMRVariable("S7_Signal", 0, 0x4a, 2, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal7.threshold = SMRVariable("S7_Threshold", 0, 0x58, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal7.hysteresis = SMRVariable("S7_Hysterese", 0, 0x58, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal7.onDelay = SMRVariable("S7_On_Delay", 0, 0x59, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal7.offDelay = SMRVariable("S7_Off_Delay", 0, 0x59, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal8 = SMRSignal()
            smrDevice.userProfile1.signal8.signal = SMRVariable("S8_Signal", 0, 0x4a, 3, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal8.threshold = SMRVariable("S8_Threshold", 0, 0x5a, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal8.hysteresis = SMRVariable("S8_Hysterese", 0, 0x5a, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal8.onDelay = SMRVariable("S8_On_Delay", 0, 0x5b, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal8.offDelay = SMRVariable("S8_Off_Delay", 0, 0x5b, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile1.signal9 = SMRSignal()
            // S9_Signal uses only third argument 0 of 0x4b. Values 1 to 3 there hold
            // reserved_Profile_Byte_0 to reserved_Profile_Byte_2 below.
            smrDevice.userProfile1.signal9.signal = SMRVariable("S9_Signal", 0, 0x4b, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile1.signal9.threshold = SMRVariable("S9_Threshold", 0, 0x5c, 0, 0, 0xa, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile1.signal9.hysteresis = SMRVariable("S9_Hysterese", 0, 0x5c, 2, 0, 0xa, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile1.signal9.onDelay = SMRVariable("S9_On_Delay", 0, 0x5d, 0, 0, 0xa, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.signal9.offDelay = SMRVariable("S9_Off_Delay", 0, 0x5d, 2, 0, 0xa, 0L, 65535L, true, VariableType(3))

            // Reserved bits 0 and 1 take fourth arguments 6 and 7 of 0x48. The reset entries hold
            // 0 to 2 and the operation principles hold 3 to 5, so third argument 0 of 0x48 has all
            // eight values taken.
            smrDevice.userProfile1.reservedProfileBit0 = SMRVariable("reserved_Profile_Bit_0", 0, 0x48, 0, 6, 1, 0L, 1L, true, VariableType(0x12))
            smrDevice.userProfile1.reservedProfileBit1 = SMRVariable("reserved_Profile_Bit_1", 0, 0x48, 0, 7, 1, 0L, 1L, true, VariableType(0x12))
            smrDevice.userProfile1.reservedProfileBit2 = SMRVariable("reserved_Profile_Bit_2", 0, 0x48, 3, 0, 1, 0L, 15L, true, VariableType(20))
            smrDevice.userProfile1.reservedProfileBit3 = SMRVariable("reserved_Profile_Bit_3", 0, 0x48, 3, 4, 1, 0L, 15L, true, VariableType(20))

            smrDevice.userProfile1.reservedProfileByte0 = SMRVariable("reserved_Profile_Byte_0", 0, 0x4b, 1, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.userProfile1.reservedProfileByte1 = SMRVariable("reserved_Profile_Byte_1", 0, 0x4b, 2, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.userProfile1.reservedProfileByte2 = SMRVariable("reserved_Profile_Byte_2", 0, 0x4b, 3, 0, 1, 0L, 255L, true, VariableType(14))

            // The reserved words run pairwise from 0x60 with third argument 2 through 0x63 with
            // third argument 2, seven entries in all.
            smrDevice.userProfile1.reservedProfileWord0 = SMRVariable("reserved_Profile_Word_0", 0, 0x60, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord1 = SMRVariable("reserved_Profile_Word_1", 0, 0x61, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord2 = SMRVariable("reserved_Profile_Word_2", 0, 0x61, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord3 = SMRVariable("reserved_Profile_Word_3", 0, 0x62, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord4 = SMRVariable("reserved_Profile_Word_4", 0, 0x62, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord5 = SMRVariable("reserved_Profile_Word_5", 0, 0x63, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile1.reservedProfileWord6 = SMRVariable("reserved_Profile_Word_6", 0, 0x63, 2, 0, 1, 0L, 65535L, true, VariableType(3))

            // 4294967295 is 2^32 − 1, the largest unsigned 32-bit value. It is written as a Long
            // because it exceeds Int.MAX_VALUE.
            smrDevice.userProfile1.reservedProfileDWord0 = SMRVariable("reserved_Profile_DWord_0", 0, 0x6a, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))

            smrDevice.userProfile1.relay1ResetFunction = SMRVariable("relay1_Reset_Function", 0, 0x48, 0, 0, 1, 0L, 1L, true, VariableType(0x19))
            smrDevice.userProfile1.relay2ResetFunction = SMRVariable("relay2_Reset_Function", 0, 0x48, 0, 1, 1, 0L, 1L, true, VariableType(0x19))
            smrDevice.userProfile1.relay3ResetFunction = SMRVariable("relay3_Reset_Function", 0, 0x48, 0, 2, 1, 0L, 1L, true, VariableType(0x19))

            // The checksum has 0x6b to itself, right after the reserved DWord at 0x6a.
            smrDevice.userProfile1.parameterChecksum = SMRVariable("Parameter_Checksum_1", 0, 0x6b, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            // This call comes last, after every field above is assigned. New assignments belong
            // above it, so that it runs on the complete profile.
            smrDevice.userProfile1.initSMRProfile()
        }
    }
}
