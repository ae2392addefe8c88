package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRCyclicSwitchingFunction
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRSignal
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType

/**
 * SMRHelper holds only a private companion function, so the profile can be filled without an
 * instance, and only from inside this class.
 */
class SMRHelper {

    companion object {

        // Fills in the third user profile of an SMR device, setting each variable,
        // cyclic switching function and signal with its name, address and limits.
        private fun initProfileUserSetting3(smrDevice: SMRDevice) {
            // User Profile 3
            // Sensor types
            smrDevice.userProfile3.sensorTypeChannel1 = SMRVariable("Sensor_Type_Channel_1", 0, 144, 1, 0, 1, 0, 5, true, VariableType(2))
            smrDevice.userProfile3.sensorTypeChannel2 = SMRVariable("Sensor_Type_Channel_2", 0, 144, 1, 4, 1, 0, 5, true, VariableType(2))
            // Channels 1 and 2 take 144 at 1 with 0 and 4. Channel 3 therefore moves on to 144 at
            // 2 rather than a third slot under 1.
            smrDevice.userProfile3.sensorTypeChannel3 = SMRVariable("Sensor_Type_Channel_3", 0, 144, 2, 0, 1, 0, 5, true, VariableType(2))

            // Relays
            smrDevice.userProfile3.principleWorkingRelay1 = SMRVariable("Operation_Principle_Relay_1", 0, 144, 0, 3, 1, 0, 1, true, VariableType(11))
            smrDevice.userProfile3.principleWorkingRelay2 = SMRVariable("Operation_Principle_Relay_2", 0, 144, 0, 4, 1, 0, 1, true, VariableType(11))
            smrDevice.userProfile3.principleWorkingRelay3 = SMRVariable("Operation_Principle_Relay_3", 0, 144, 0, 5, 1, 0, 1, true, VariableType(11))
            smrDevice.userProfile3.signalMappingRelay1 = SMRVariable("Relay1_Signal_Mapping", 0, 172, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile3.signalMappingRelay2 = SMRVariable("Relay2_Signal_Mapping", 0, 173, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile3.signalMappingRelay3 = SMRVariable("Relay3_Signal_Mapping", 0, 174, 0, 0, 1, 0, 262143, true, VariableType(7))

            // Analog output
            smrDevice.userProfile3.analogOutputConfiguration = SMRVariable("Analog_Output_Configuration", 0, 144, 2, 4, 1, 0, 14, true, VariableType(10))
            smrDevice.userProfile3.analogOutputLowLimit = SMRVariable("Analog_Output_Low_Limit", 0, 167, 2, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.analogOutputHighLimit = SMRVariable("Analog_Output_High_Limit", 0, 168, 0, 0, 10, -32768, 32767, true, VariableType(3))

            // Cyclic switching functions
            smrDevice.userProfile3.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
            // Cycle times take 175, 176 and 177 in turn. On times interleave elsewhere at 166 with
            // 0, 166 with 2, then 167 with 0.
            smrDevice.userProfile3.cyclicSwitchingFunction1.cycleTime = SMRVariable("CF1_Cycle_Time", 0, 175, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile3.cyclicSwitchingFunction1.onTime = SMRVariable("CF1_On_Time", 0, 166, 0, 0, 1, 1, 1440, true, VariableType(3))
            smrDevice.userProfile3.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile3.cyclicSwitchingFunction2.cycleTime = SMRVariable("CF2_Cycle_Time", 0, 176, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile3.cyclicSwitchingFunction2.onTime = SMRVariable("CF2_On_Time", 0, 166, 2, 0, 1, 1, 1440, true, VariableType(3))
            smrDevice.userProfile3.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile3.cyclicSwitchingFunction3.cycleTime = SMRVariable("CF3_Cycle_Time", 0, 177, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile3.cyclicSwitchingFunction3.onTime = SMRVariable("CF3_On_Time", 0, 167, 0, 0, 1, 1, 1440, true, VariableType(3))

            // Signals
            smrDevice.userProfile3.signal1 = SMRSignal()
            // Signal selectors fill 145 at 0 to 3, then 146 at 0 to 3, then 147 at 0. Signal n
            // sits at 145 + (n - 1) / 4 with (n - 1) % 4 next, so signal 5 lands on 146 with 0.
            smrDevice.userProfile3.signal1.signal = SMRVariable("S1_Signal", 0, 145, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal1.threshold = SMRVariable("S1_Threshold", 0, 148, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal1.hysteresis = SMRVariable("S1_Hysterese", 0, 148, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal1.onDelay = SMRVariable("S1_On_Delay", 0, 149, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal1.offDelay = SMRVariable("S1_Off_Delay", 0, 149, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal2 = SMRSignal()
            smrDevice.userProfile3.signal2.signal = SMRVariable("S2_Signal", 0, 145, 1, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal2.threshold = SMRVariable("S2_Threshold", 0, 150, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal2.hysteresis = SMRVariable("S2_Hysterese", 0, 150, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal2.onDelay = SMRVariable("S2_On_Delay", 0, 151, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal2.offDelay = SMRVariable("S2_Off_Delay", 0, 151, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal3 = SMRSignal()
            smrDevice.userProfile3.signal3.signal = SMRVariable("S3_Signal", 0, 145, 2, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal3.threshold = SMRVariable("S3_Threshold", 0, 152, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal3.hysteresis = SMRVariable("S3_Hysterese", 0, 152, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal3.onDelay = SMRVariable("S3_On_Delay", 0, 153, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal3.offDelay = SMRVariable("S3_Off_Delay", 0, 153, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal4 = SMRSignal()
            smrDevice.userProfile3.signal4.signal = SMRVariable("S4_Signal", 0, 145, 3, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal4.threshold = SMRVariable("S4_Threshold", 0, 154, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal4.hysteresis = SMRVariable("S4_Hysterese", 0, 154, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal4.onDelay = SMRVariable("S4_On_Delay", 0, 155, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal4.offDelay = SMRVariable("S4_Off_Delay", 0, 155, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal5 = SMRSignal()
            smrDevice.userProfile3.signal5.signal = SMRVariable("S5_Signal", 0, 146, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal5.threshold = SMRVariable("S5_Threshold", 0, 156, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal5.hysteresis = SMRVariable("S5_Hysterese", 0, 156, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal5.onDelay = SMRVariable("S5_On_Delay", 0, 157, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal5.offDelay = SMRVariable("S5_Off_Delay", 0, 157, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal6 = SMRSignal()
            smrDevice.userProfile3.signal6.signal = SMRVariable("S6_Signal", 0, 146, 1, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal6.threshold = SMRVariable("S6_Threshold", 0, 158, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal6.hysteresis = SMRVariable("S6_Hysterese", 0, 158, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal6.onDelay = SMRVariable("S6_On_Delay", 0, 159, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal6.offDelay = SMRVariable("S6_Off_Delay", 0, 159, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal7 = SMRSignal()
            smrDevice.userProfile3.signal7.signal = SMRVariable("S7_Signal", 0, 146, 2, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal7.threshold = SMRVariable("S7_Threshold", 0, 160, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal7.hysteresis = SMRVariable("S7_Hysterese", 0, 160, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal7.onDelay = SMRVariable("S7_On_Delay", 0, 161, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal7.offDelay = SMRVariable("S7_Off_Delay", 0, 161, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal8 = SMRSignal()
            smrDevice.userProfile3.signal8.signal = SMRVariable("S8_Signal", 0, 146, 3, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal8.threshold = SMRVariable("S8_Threshold", 0, 162, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal8.hysteresis = SMRVariable("S8_Hysterese", 0, 162, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal8.onDelay = SMRVariable("S8_On_Delay", 0, 163, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal8.offDelay = SMRVariable("S8_Off_Delay", 0, 163, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile3.signal9 = SMRSignal()
            smrDevice.userProfile3.signal9.signal = SMRVariable("S9_Signal", 0, 147, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile3.signal9.threshold = SMRVariable("S9_Threshold", 0, 164, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile3.signal9.hysteresis = SMRVariable("S9_Hysterese", 0, 164, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile3.signal9.onDelay = SMRVariable("S9_On_Delay", 0, 165, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.signal9.offDelay = SMRVariable("S9_Off_Delay", 0, 165, 2, 0, 10, 0, 65535, true, VariableType(3))

            // Reserved
            smrDevice.userProfile3.reservedProfileBit0 = SMRVariable("reserved_Profile_Bit_0", 0, 144, 0, 6, 1, 0, 1, true, VariableType(18))
            smrDevice.userProfile3.reservedProfileBit1 = SMRVariable("reserved_Profile_Bit_1", 0, 144, 0, 7, 1, 0, 1, true, VariableType(18))
            smrDevice.userProfile3.reservedProfileBit2 = SMRVariable("reserved_Profile_Bit_2", 0, 144, 3, 0, 1, 0, 15, true, VariableType(20))
            smrDevice.userProfile3.reservedProfileBit3 = SMRVariable("reserved_Profile_Bit_3", 0, 144, 3, 4, 1, 0, 15, true, VariableType(20))
            // These take 147 at 1 to 3, after S9_Signal at 147 with 0.
            smrDevice.userProfile3.reservedProfileByte0 = SMRVariable("reserved_Profile_Byte_0", 0, 147, 1, 0, 1, 0, 255, true, VariableType(14))
            smrDevice.userProfile3.reservedProfileByte1 = SMRVariable("reserved_Profile_Byte_1", 0, 147, 2, 0, 1, 0, 255, true, VariableType(14))
            smrDevice.userProfile3.reservedProfileByte2 = SMRVariable("reserved_Profile_Byte_2", 0, 147, 3, 0, 1, 0, 255, true, VariableType(14))
            // This starts at 168 with 2, right after Analog_Output_High_Limit at 168 with 0.
            smrDevice.userProfile3.reservedProfileWord0 = SMRVariable("reserved_Profile_Word_0", 0, 168, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord1 = SMRVariable("reserved_Profile_Word_1", 0, 169, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord2 = SMRVariable("reserved_Profile_Word_2", 0, 169, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord3 = SMRVariable("reserved_Profile_Word_3", 0, 170, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord4 = SMRVariable("reserved_Profile_Word_4", 0, 170, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord5 = SMRVariable("reserved_Profile_Word_5", 0, 171, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile3.reservedProfileWord6 = SMRVariable("reserved_Profile_Word_6", 0, 171, 2, 0, 1, 0, 65535, true, VariableType(3))
            // 4294967295 does not fit an Int, so this parameter must be a Long. Narrowing its type
            // would stop this line and the checksum line from compiling.
            smrDevice.userProfile3.reservedProfileDWord0 = SMRVariable("reserved_Profile_DWord_0", 0, 178, 0, 0, 1, 0, 4294967295, true, VariableType(4))

            // Relay reset functions
            smrDevice.userProfile3.relay1ResetFunction = SMRVariable("relay1_Reset_Function", 0, 144, 0, 0, 1, 0, 1, true, VariableType(25))
            smrDevice.userProfile3.relay2ResetFunction = SMRVariable("relay2_Reset_Function", 0, 144, 0, 1, 1, 0, 1, true, VariableType(25))
            smrDevice.userProfile3.relay3ResetFunction = SMRVariable("relay3_Reset_Function", 0, 144, 0, 2, 1, 0, 1, true, VariableType(25))

            // Parameter checksum
            smrDevice.userProfile3.parameterChecksum = SMRVariable("Parameter_Checksum_3", 0, 179, 0, 0, 1, 0, 4294967295, true, VariableType(4))
            // This runs last so that it sees every field assigned above. Moving it earlier would
            // run it before the later entries are set.
            smrDevice.userProfile3.initSMRProfile()
        }

    }
}
