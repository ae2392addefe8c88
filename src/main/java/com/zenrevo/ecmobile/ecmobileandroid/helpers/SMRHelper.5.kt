package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRCyclicSwitchingFunction
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRSignal
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType

/**
 * Has no instance state. Its routine lives in the companion object, so it is reached without
 * constructing SMRHelper.
 */
class SMRHelper
{
    companion object
    {
        // Fills a device's second user profile with its default variables, cyclic switching
        // functions and signals, then initialises the profile.
        private fun initProfileUserSetting2(smrDevice: SMRDevice)
        {
            // Entries sharing the third argument 108 are told apart by their fourth and fifth
            // arguments: reset functions (0,0..2), operation principles (0,3..5), reserved bits
            // (0,6), (0,7), (3,0) and (3,4), channels 1 and 2 at (1,0) and (1,4), channel 3 at
            // (2,0), analog output at (2,4). Every entry in this routine keeps its (third, fourth,
            // fifth) triple distinct, so a new entry should take an unused one.
            smrDevice.userProfile2.sensorTypeChannel1 = SMRVariable("Sensor_Type_Channel_1", 0, 108, 1, 0, 1, 0, 5, true, VariableType(2))
            smrDevice.userProfile2.sensorTypeChannel2 = SMRVariable("Sensor_Type_Channel_2", 0, 108, 1, 4, 1, 0, 5, true, VariableType(2))
            smrDevice.userProfile2.sensorTypeChannel3 = SMRVariable("Sensor_Type_Channel_3", 0, 108, 2, 0, 1, 0, 5, true, VariableType(2))
            smrDevice.userProfile2.principleWorkingRelay1 = SMRVariable("Operation_Principle_Relay_1", 0, 108, 0, 3, 1, 0, 1, true, VariableType(11))
            smrDevice.userProfile2.principleWorkingRelay2 = SMRVariable("Operation_Principle_Relay_2", 0, 108, 0, 4, 1, 0, 1, true, VariableType(11))
            smrDevice.userProfile2.principleWorkingRelay3 = SMRVariable("Operation_Principle_Relay_3", 0, 108, 0, 5, 1, 0, 1, true, VariableType(11))
            // Relay n uses third argument 135 + n, so relay 2 gives 137.
            smrDevice.userProfile2.signalMappingRelay1 = SMRVariable("Relay1_Signal_Mapping", 0, 136, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile2.signalMappingRelay2 = SMRVariable("Relay2_Signal_Mapping", 0, 137, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile2.signalMappingRelay3 = SMRVariable("Relay3_Signal_Mapping", 0, 138, 0, 0, 1, 0, 262143, true, VariableType(7))
            smrDevice.userProfile2.analogOutputConfiguration = SMRVariable("Analog_Output_Configuration", 0, 108, 2, 4, 1, 0, 14, true, VariableType(10))
            // The low limit at (131,2) sits between the CF3 on-time at (131,0) and the high limit
            // at (132,0), which reserved word 0 follows at (132,2). Moving any of these means
            // checking its neighbours.
            smrDevice.userProfile2.analogOutputLowLimit = SMRVariable("Analog_Output_Low_Limit", 0, 131, 2, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.analogOutputHighLimit = SMRVariable("Analog_Output_High_Limit", 0, 132, 0, 0, 10, -32768, 32767, true, VariableType(3))

            // Cyclic switching functions
            smrDevice.userProfile2.cyclicSwitchingFunction1= SMRCyclicSwitchingFunction()
            // A fresh SMRCyclicSwitchingFunction is assigned before its fields are set, so an
            // earlier instance still referenced elsewhere keeps its old values. Cycle time for
            // function n uses third argument 138 + n, so function 3 gives 141.
            smrDevice.userProfile2.cyclicSwitchingFunction1.cycleTime = SMRVariable("CF1_Cycle_Time", 0, 139, 0, 0, 1, 10, 525600, true, VariableType(4))
            // On-times are packed two per third argument: function 1 at (130,0), function 2 at
            // (130,2), function 3 at (131,0).
            smrDevice.userProfile2.cyclicSwitchingFunction1.onTime = SMRVariable("CF1_On_Time", 0, 130, 0, 0, 1, 1, 1440, true, VariableType(3))
            smrDevice.userProfile2.cyclicSwitchingFunction2= SMRCyclicSwitchingFunction()
            smrDevice.userProfile2.cyclicSwitchingFunction2.cycleTime = SMRVariable("CF2_Cycle_Time", 0, 140, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile2.cyclicSwitchingFunction2.onTime = SMRVariable("CF2_On_Time", 0, 130, 2, 0, 1, 1, 1440, true, VariableType(3))
            smrDevice.userProfile2.cyclicSwitchingFunction3= SMRCyclicSwitchingFunction()
            smrDevice.userProfile2.cyclicSwitchingFunction3.cycleTime = SMRVariable("CF3_Cycle_Time", 0, 141, 0, 0, 1, 10, 525600, true, VariableType(4))
            smrDevice.userProfile2.cyclicSwitchingFunction3.onTime = SMRVariable("CF3_On_Time", 0, 131, 0, 0, 1, 1, 1440, true, VariableType(3))

            // Signal 1..9
            smrDevice.userProfile2.signal1 = SMRSignal()
            // Each signal likewise gets a new SMRSignal before its fields are filled. Signal n's
            // selector uses third argument 109 + (n - 1) / 4 and fourth argument (n - 1) % 4, so
            // signal 6 gives 110 and 1. Signal 9 takes only (111,0), leaving (111,1..3) to the
            // reserved bytes.
            smrDevice.userProfile2.signal1.signal = SMRVariable("S1_Signal", 0, 109, 0, 0, 1, 1, 24, true, VariableType(1))
            // Threshold and hysteresis share third argument 110 + 2n at fourth arguments 0 and 2.
            // The on and off delays use 111 + 2n the same way, so signal 4 gives 118 and 119, and
            // signal 9 ends at 129 just before the on-times at 130.
            smrDevice.userProfile2.signal1.threshold = SMRVariable("S1_Threshold", 0, 112, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal1.hysteresis = SMRVariable("S1_Hysterese", 0, 112, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal1.onDelay = SMRVariable("S1_On_Delay", 0, 113, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal1.offDelay = SMRVariable("S1_Off_Delay", 0, 113, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal2 = SMRSignal()
            smrDevice.userProfile2.signal2.signal = SMRVariable("S2_Signal", 0, 109, 1, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal2.threshold = SMRVariable("S2_Threshold", 0, 114, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal2.hysteresis = SMRVariable("S2_Hysterese", 0, 114, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal2.onDelay = SMRVariable("S2_On_Delay", 0, 115, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal2.offDelay = SMRVariable("S2_Off_Delay", 0, 115, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal3 = SMRSignal()
            smrDevice.userProfile2.signal3.signal = SMRVariable("S3_Signal", 0, 109, 2, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal3.threshold = SMRVariable("S3_Threshold", 0, 116, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal3.hysteresis = SMRVariable("S3_Hysterese", 0, 116, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal3.onDelay = SMRVariable("S3_On_Delay", 0, 117, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal3.offDelay = SMRVariable("S3_Off_Delay", 0, 117, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal4 = SMRSignal()
            smrDevice.userProfile2.signal4.signal = SMRVariable("S4_Signal", 0, 109, 3, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal4.threshold = SMRVariable("S4_Threshold", 0, 118, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal4.hysteresis = SMRVariable("S4_Hysterese", 0, 118, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal4.onDelay = SMRVariable("S4_On_Delay", 0, 119, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal4.offDelay = SMRVariable("S4_Off_Delay", 0, 119, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal5 = SMRSignal()
            smrDevice.userProfile2.signal5.signal = SMRVariable("S5_Signal", 0, 110, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal5.threshold = SMRVariable("S5_Threshold", 0, 120, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal5.hysteresis = SMRVariable("S5_Hysterese", 0, 120, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal5.onDelay = SMRVariable("S5_On_Delay", 0, 121, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal5.offDelay = SMRVariable("S5_Off_Delay", 0, 121, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal6 = SMRSignal()
            smrDevice.userProfile2.signal6.signal = SMRVariable("S6_Signal", 0, 110, 1, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal6.threshold = SMRVariable("S6_Threshold", 0, 122, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal6.hysteresis = SMRVariable("S6_Hysterese", 0, 122, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal6.onDelay = SMRVariable("S6_On_Delay", 0, 123, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal6.offDelay = SMRVariable("S6_Off_Delay", 0, 123, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal7 = SMRSignal()
            smrDevice.userProfile2.signal7.signal = SMRVariable("S7_Signal", 0, 110, 2, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal7.threshold = SMRVariable("S7_Threshold", 0, 124, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal7.hysteresis = SMRVariable("S7_Hysterese", 0, 124, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal7.onDelay = SMRVariable("S7_On_Delay", 0, 125, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal7.offDelay = SMRVariable("S7_Off_Delay", 0, 125, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal8 = SMRSignal()
            smrDevice.userProfile2.signal8.signal = SMRVariable("S8_Signal", 0, 110, 3, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal8.threshold = SMRVariable("S8_Threshold", 0, 126, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal8.hysteresis = SMRVariable("S8_Hysterese", 0, 126, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal8.onDelay = SMRVariable("S8_On_Delay", 0, 127, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal8.offDelay = SMRVariable("S8_Off_Delay", 0, 127, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.signal9 = SMRSignal()
            smrDevice.userProfile2.signal9.signal = SMRVariable("S9_Signal", 0, 111, 0, 0, 1, 1, 24, true, VariableType(1))
            smrDevice.userProfile2.signal9.threshold = SMRVariable("S9_Threshold", 0, 128, 0, 0, 10, -32768, 32767, true, VariableType(3))
            smrDevice.userProfile2.signal9.hysteresis = SMRVariable("S9_Hysterese", 0, 128, 2, 0, 10, 62, 6235, true, VariableType(3))
            smrDevice.userProfile2.signal9.onDelay = SMRVariable("S9_On_Delay", 0, 129, 0, 0, 10, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.signal9.offDelay = SMRVariable("S9_Off_Delay", 0, 129, 2, 0, 10, 0, 65535, true, VariableType(3))

            smrDevice.userProfile2.reservedProfileBit0 = SMRVariable("reserved_Profile_Bit_0", 0, 108, 0, 6, 1, 0, 1, true, VariableType(18))
            smrDevice.userProfile2.reservedProfileBit1 = SMRVariable("reserved_Profile_Bit_1", 0, 108, 0, 7, 1, 0, 1, true, VariableType(18))
            smrDevice.userProfile2.reservedProfileBit2 = SMRVariable("reserved_Profile_Bit_2", 0, 108, 3, 0, 1, 0, 15, true, VariableType(20))
            smrDevice.userProfile2.reservedProfileBit3 = SMRVariable("reserved_Profile_Bit_3", 0, 108, 3, 4, 1, 0, 15, true, VariableType(20))

            smrDevice.userProfile2.reservedProfileByte0 = SMRVariable("reserved_Profile_Byte_0", 0, 111, 1, 0, 1, 0, 255, true, VariableType(14))
            smrDevice.userProfile2.reservedProfileByte1 = SMRVariable("reserved_Profile_Byte_1", 0, 111, 2, 0, 1, 0, 255, true, VariableType(14))
            smrDevice.userProfile2.reservedProfileByte2 = SMRVariable("reserved_Profile_Byte_2", 0, 111, 3, 0, 1, 0, 255, true, VariableType(14))

            // The reserved words continue the two-per-argument packing from (132,2) through
            // (135,2), ending just before the relay mappings at 136.
            smrDevice.userProfile2.reservedProfileWord0 = SMRVariable("reserved_Profile_Word_0", 0, 132, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord1 = SMRVariable("reserved_Profile_Word_1", 0, 133, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord2 = SMRVariable("reserved_Profile_Word_2", 0, 133, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord3 = SMRVariable("reserved_Profile_Word_3", 0, 134, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord4 = SMRVariable("reserved_Profile_Word_4", 0, 134, 2, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord5 = SMRVariable("reserved_Profile_Word_5", 0, 135, 0, 0, 1, 0, 65535, true, VariableType(3))
            smrDevice.userProfile2.reservedProfileWord6 = SMRVariable("reserved_Profile_Word_6", 0, 135, 2, 0, 1, 0, 65535, true, VariableType(3))

            // 4294967295 does not fit in Int, so this constructor position must accept a Long; the
            // checksum below relies on the same. These two continue the numbering after the cycle
            // times at 139..141.
            smrDevice.userProfile2.reservedProfileDWord0 = SMRVariable("reserved_Profile_DWord_0", 0, 142, 0, 0, 1, 0, 4294967295, true, VariableType(4))

            smrDevice.userProfile2.relay1ResetFunction = SMRVariable("relay1_Reset_Function", 0, 108, 0, 0, 1, 0, 1, true, VariableType(25))
            smrDevice.userProfile2.relay2ResetFunction = SMRVariable("relay2_Reset_Function", 0, 108, 0, 1, 1, 0, 1, true, VariableType(25))
            smrDevice.userProfile2.relay3ResetFunction = SMRVariable("relay3_Reset_Function", 0, 108, 0, 2, 1, 0, 1, true, VariableType(25))

            smrDevice.userProfile2.parameterChecksum = SMRVariable("Parameter_Checksum_2", 0, 143, 0, 0, 1, 0, 4294967295, true, VariableType(4))

            // Runs only after every field above has been assigned, so anything it reads from the
            // profile sees these defaults rather than earlier values.
            smrDevice.userProfile2.initSMRProfile()
         }
    }
}
