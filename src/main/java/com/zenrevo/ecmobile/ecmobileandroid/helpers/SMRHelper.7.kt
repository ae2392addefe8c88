package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRCyclicSwitchingFunction
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRSignal
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType

/**
 * The setup code sits in the companion object, so it runs without an SMRHelper instance and acts
 * only on the SMRDevice passed in.
 */
class SMRHelper {
    companion object {

        /**
         * Sets up the variables of user profile 4 of an SMR device.
         */
        private fun initProfileUserSetting4(smrDevice: SMRDevice) {
            // Each assignment below replaces the object held in userProfile4, so nothing from an
            // earlier variable is carried over and calling this again rebuilds profile 4 from
            // these arguments. No two variables here share the same third, fourth and fifth
            // arguments. The third arguments run from 180 to 215 with none skipped. Check a
            // changed or added entry against both rules.
            smrDevice.userProfile4.sensorTypeChannel1 =
                SMRVariable("Sensor_Type_Channel_1", 0, 180, 1, 0, 1, 0L, 5L, true, VariableType(2))
            smrDevice.userProfile4.sensorTypeChannel2 =
                SMRVariable("Sensor_Type_Channel_2", 0, 180, 1, 4, 1, 0L, 5L, true, VariableType(2))
            smrDevice.userProfile4.sensorTypeChannel3 =
                SMRVariable("Sensor_Type_Channel_3", 0, 180, 2, 0, 1, 0L, 5L, true, VariableType(2))

            // Under third argument 180 with fourth argument 0, fifth arguments 0 to 7 are all
            // taken: the reset functions use 0–2, these use 3–5 and the reserved bits use 6–7.
            smrDevice.userProfile4.principleWorkingRelay1 =
                SMRVariable("Operation_Principle_Relay_1", 0, 180, 0, 3, 1, 0L, 1L, true, VariableType(11))
            smrDevice.userProfile4.principleWorkingRelay2 =
                SMRVariable("Operation_Principle_Relay_2", 0, 180, 0, 4, 1, 0L, 1L, true, VariableType(11))
            smrDevice.userProfile4.principleWorkingRelay3 =
                SMRVariable("Operation_Principle_Relay_3", 0, 180, 0, 5, 1, 0L, 1L, true, VariableType(11))

            // The three mappings each take their own third argument, 208, 209 and 210 in relay
            // order. The upper bound 262143 is 2^18 − 1.
            smrDevice.userProfile4.signalMappingRelay1 =
                SMRVariable("Relay1_Signal_Mapping", 0, 208, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile4.signalMappingRelay2 =
                SMRVariable("Relay2_Signal_Mapping", 0, 209, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile4.signalMappingRelay3 =
                SMRVariable("Relay3_Signal_Mapping", 0, 210, 0, 0, 1, 0L, 262143L, true, VariableType(7))
            smrDevice.userProfile4.analogOutputConfiguration =
                SMRVariable("Analog_Output_Configuration", 0, 180, 2, 4, 1, 0L, 14L, true, VariableType(10))
            smrDevice.userProfile4.analogOutputLowLimit =
                SMRVariable("Analog_Output_Low_Limit", 0, 203, 2, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.analogOutputHighLimit =
                SMRVariable("Analog_Output_High_Limit", 0, 204, 0, 0, 10, -32768L, 32767L, true, VariableType(3))

            //Cyclic switching functions
            smrDevice.userProfile4.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
            // The new SMRCyclicSwitchingFunction is assigned before its fields. Setting cycleTime
            // or onTime first would write into the object that the assignment then replaces. The
            // same order holds for each function and each signal below.
            smrDevice.userProfile4.cyclicSwitchingFunction1.cycleTime =
                SMRVariable("CF1_Cycle_Time", 0, 211, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            // The CF1 and CF2 on-times share third argument 202 at fourth 0 and 2, while CF3 uses
            // 203. The cycle times take 211 to 213 in order.
            smrDevice.userProfile4.cyclicSwitchingFunction1.onTime =
                SMRVariable("CF1_On_Time", 0, 202, 0, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile4.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile4.cyclicSwitchingFunction2.cycleTime =
                SMRVariable("CF2_Cycle_Time", 0, 212, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile4.cyclicSwitchingFunction2.onTime =
                SMRVariable("CF2_On_Time", 0, 202, 2, 0, 1, 1L, 1440L, true, VariableType(3))

            smrDevice.userProfile4.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
            smrDevice.userProfile4.cyclicSwitchingFunction3.cycleTime =
                SMRVariable("CF3_Cycle_Time", 0, 213, 0, 0, 1, 10L, 525600L, true, VariableType(4))
            smrDevice.userProfile4.cyclicSwitchingFunction3.onTime =
                SMRVariable("CF3_On_Time", 0, 203, 0, 0, 1, 1L, 1440L, true, VariableType(3))

            //Signales
            smrDevice.userProfile4.signal1 = SMRSignal()
            // For signal n, the selector uses third arguments 181 to 183 with fourth argument 0 to
            // 3, four signals per value: S5 is 182 with 0 and S9 is 183 with 0. Threshold and
            // hysteresis share 184 + 2(n − 1) at fourth 0 and 2, and both delays share the next
            // value. For S5 that gives 192 and 193.
            smrDevice.userProfile4.signal1.signal =
                SMRVariable("S1_Signal", 0, 181, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal1.threshold =
                SMRVariable("S1_Threshold", 0, 184, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal1.hysteresis =
                SMRVariable("S1_Hysterese", 0, 184, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal1.onDelay =
                SMRVariable("S1_On_Delay", 0, 185, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal1.offDelay =
                SMRVariable("S1_Off_Delay", 0, 185, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal2 = SMRSignal()
            smrDevice.userProfile4.signal2.signal =
                SMRVariable("S2_Signal", 0, 181, 1, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal2.threshold =
                SMRVariable("S2_Threshold", 0, 186, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal2.hysteresis =
                SMRVariable("S2_Hysterese", 0, 186, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal2.onDelay =
                SMRVariable("S2_On_Delay", 0, 187, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal2.offDelay =
                SMRVariable("S2_Off_Delay", 0, 187, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal3 = SMRSignal()
            smrDevice.userProfile4.signal3.signal =
                SMRVariable("S3_Signal", 0, 181, 2, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal3.threshold =
                SMRVariable("S3_Threshold", 0, 188, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal3.hysteresis =
                SMRVariable("S3_Hysterese", 0, 188, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal3.onDelay =
                SMRVariable("S3_On_Delay", 0, 189, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal3.offDelay =
                SMRVariable("S3_Off_Delay", 0, 189, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal4 = SMRSignal()
            smrDevice.userProfile4.signal4.signal =
                SMRVariable("S4_Signal", 0, 181, 3, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal4.threshold =
                SMRVariable("S4_Threshold", 0, 190, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal4.hysteresis =
                SMRVariable("S4_Hysterese", 0, 190, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal4.onDelay =
                SMRVariable("S4_On_Delay", 0, 191, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal4.offDelay =
                SMRVariable("S4_Off_Delay", 0, 191, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal5 = SMRSignal()
            smrDevice.userProfile4.signal5.signal =
                SMRVariable("S5_Signal", 0, 182, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal5.threshold =
                SMRVariable("S5_Threshold", 0, 192, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal5.hysteresis =
                SMRVariable("S5_Hysterese", 0, 192, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal5.onDelay =
                SMRVariable("S5_On_Delay", 0, 193, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal5.offDelay =
                SMRVariable("S5_Off_Delay", 0, 193, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal6 = SMRSignal()
            smrDevice.userProfile4.signal6.signal =
                SMRVariable("S6_Signal", 0, 182, 1, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal6.threshold =
                SMRVariable("S6_Threshold", 0, 194, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal6.hysteresis =
                SMRVariable("S6_Hysterese", 0, 194, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal6.onDelay =
                SMRVariable("S6_On_Delay", 0, 195, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal6.offDelay =
                SMRVariable("S6_Off_Delay", 0, 195, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal7 = SMRSignal()
            smrDevice.userProfile4.signal7.signal =
                SMRVariable("S7_Signal", 0, 182, 2, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal7.threshold =
                SMRVariable("S7_Threshold", 0, 196, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal7.hysteresis =
                SMRVariable("S7_Hysterese", 0, 196, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal7.onDelay =
                SMRVariable("S7_On_Delay", 0, 197, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal7.offDelay =
                SMRVariable("S7_Off_Delay", 0, 197, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal8 = SMRSignal()
            smrDevice.userProfile4.signal8.signal =
                SMRVariable("S8_Signal", 0, 182, 3, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal8.threshold =
                SMRVariable("S8_Threshold", 0, 198, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal8.hysteresis =
                SMRVariable("S8_Hysterese", 0, 198, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal8.onDelay =
                SMRVariable("S8_On_Delay", 0, 199, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal8.offDelay =
                SMRVariable("S8_Off_Delay", 0, 199, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            smrDevice.userProfile4.signal9 = SMRSignal()
            smrDevice.userProfile4.signal9.signal =
                SMRVariable("S9_Signal", 0, 183, 0, 0, 1, 1L, 24L, true, VariableType(1))
            smrDevice.userProfile4.signal9.threshold =
                SMRVariable("S9_Threshold", 0, 200, 0, 0, 10, -32768L, 32767L, true, VariableType(3))
            smrDevice.userProfile4.signal9.hysteresis =
                SMRVariable("S9_Hysterese", 0, 200, 2, 0, 10, 62L, 6235L, true, VariableType(3))
            smrDevice.userProfile4.signal9.onDelay =
                SMRVariable("S9_On_Delay", 0, 201, 0, 0, 10, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.signal9.offDelay =
                SMRVariable("S9_Off_Delay", 0, 201, 2, 0, 10, 0L, 65535L, true, VariableType(3))

            //Reserved address
            smrDevice.userProfile4.reservedProfileBit0 =
                SMRVariable("reserved_Profile_Bit_0", 0, 180, 0, 6, 1, 0L, 1L, true, VariableType(18))
            smrDevice.userProfile4.reservedProfileBit1 =
                SMRVariable("reserved_Profile_Bit_1", 0, 180, 0, 7, 1, 0L, 1L, true, VariableType(18))
            smrDevice.userProfile4.reservedProfileBit2 =
                SMRVariable("reserved_Profile_Bit_2", 0, 180, 3, 0, 1, 0L, 15L, true, VariableType(20))
            smrDevice.userProfile4.reservedProfileBit3 =
                SMRVariable("reserved_Profile_Bit_3", 0, 180, 3, 4, 1, 0L, 15L, true, VariableType(20))
            // The reserved bytes fill fourth arguments 1 to 3 under 183, beside S9_Signal at
            // fourth 0.
            smrDevice.userProfile4.reservedProfileByte0 =
                SMRVariable("reserved_Profile_Byte_0", 0, 183, 1, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.userProfile4.reservedProfileByte1 =
                SMRVariable("reserved_Profile_Byte_1", 0, 183, 2, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.userProfile4.reservedProfileByte2 =
                SMRVariable("reserved_Profile_Byte_2", 0, 183, 3, 0, 1, 0L, 255L, true, VariableType(14))
            smrDevice.userProfile4.reservedProfileWord0 =
                SMRVariable("reserved_Profile_Word_0", 0, 204, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord1 =
                SMRVariable("reserved_Profile_Word_1", 0, 205, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord2 =
                SMRVariable("reserved_Profile_Word_2", 0, 205, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord3 =
                SMRVariable("reserved_Profile_Word_3", 0, 206, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord4 =
                SMRVariable("reserved_Profile_Word_4", 0, 206, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord5 =
                SMRVariable("reserved_Profile_Word_5", 0, 207, 0, 0, 1, 0L, 65535L, true, VariableType(3))
            smrDevice.userProfile4.reservedProfileWord6 =
                SMRVariable("reserved_Profile_Word_6", 0, 207, 2, 0, 1, 0L, 65535L, true, VariableType(3))
            // 4294967295 is 2^32 − 1, above Int.MAX_VALUE, so this bound has to stay a Long
            // literal. The checksum below has the same bound.
            smrDevice.userProfile4.reservedProfileDWord0 =
                SMRVariable("reserved_Profile_DWord_0", 0, 214, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))

            // These take fifth arguments 0 to 2 under 180 with fourth 0, just below the
            // operating-principle entries.
            smrDevice.userProfile4.relay1ResetFunction =
                SMRVariable("relay1_Reset_Function", 0, 180, 0, 0, 1, 0L, 1L, true, VariableType(25))
            smrDevice.userProfile4.relay2ResetFunction =
                SMRVariable("relay2_Reset_Function", 0, 180, 0, 1, 1, 0L, 1L, true, VariableType(25))
            smrDevice.userProfile4.relay3ResetFunction =
                SMRVariable("relay3_Reset_Function", 0, 180, 0, 2, 1, 0L, 1L, true, VariableType(25))

            // The checksum takes 215, the highest third argument in this profile.
            smrDevice.userProfile4.parameterChecksum =
                SMRVariable("Parameter_Checksum_4", 0, 215, 0, 0, 1, 0L, 4294967295L, true, VariableType(4))
            // This runs only after every variable above is assigned, so anything it reads from
            // userProfile4 is already the new object. Moved earlier, it would work on whatever the
            // profile held before.
            smrDevice.userProfile4.initSMRProfile()
        }
    }
}
