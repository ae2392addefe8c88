package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRCyclicSwitchingFunction
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRProfile
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRSignal
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.VariableType

/**
 * Helper class for SMR devices.
 */
class SMRHelper {
    companion object {

        //region SMR profile setting initialized

        /**
         * Value of address s_sensor_type
         */
        private const val PROFILE_ADDRESS_SENSOR_TYPE = 36

        /**
         * Value of address s_relay_principle
         */
        private const val PROFILE_ADDRESS_RELAY_PRINCIPLE = 37

        /**
         * Value of address s_alarm_response
         */
        private const val PROFILE_ADDRESS_ALARM_RESPONSE = 38

        /**
         * Value of address run_detection
         */
        private const val PROFILE_ADDRESS_RUN_DETECTION = 39

        /**
         * Value of address reserved
         */
        private const val PROFILE_ADDRESS_SRESERVED2 = 40

        /**
         * Value of address s_on_off_delay_percent
         */
        private const val PROFILE_ADDRESS_SONOFF_DELAY_PERCENT = 41

        /**
         * Value of address AA_R1Signal_Mapping
         */
        private const val PROFILE_ADDRESS_SAA_R1SIGNAL_MAPPING = 64

        /**
         * Value of address AA_R2Signal_Mapping
         */
        private const val PROFILE_ADDRESS_SAA_R2SIGNAL_MAPPING = 65

        /**
         * Value of address AA_R3Signal_Mapping
         */
        private const val PROFILE_ADDRESS_SAA_R3SIGNAL_MAPPING = 66

        /**
         * Value of address Cyclic switching function time.
         */
        private const val PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_TIME = 67

        /**
         * Value of address Cyclic switching function on time.
         */
        private const val PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_ON_TIME = 58


        /**
         * Initializes the factory profiles of the device with their default settings.
         */
        private fun initProfileFactorySetting(device: SMRDevice) {
            // The loop walks enum ordinals from PRE_SETTING_1 up to, but not including,
            // NO_SETTING, so it depends on PRE_SETTING_1 to PRE_SETTING_7 being declared together
            // and directly before NO_SETTING. Reordering the enum changes which profiles get
            // built.
            var i = ProfileSettingEnum.PRE_SETTING_1.ordinal
            while (i < ProfileSettingEnum.NO_SETTING.ordinal) {
                val profile: SMRProfile
                // Each pass picks one factory profile by ordinal. Every variable below is then
                // built with a fresh constructor call, so no SMRVariable instance is ever shared
                // between the seven profiles.
                when (i) {
                    ProfileSettingEnum.PRE_SETTING_1.ordinal -> {
                        profile = device.factoryProfile1
                    }

                    ProfileSettingEnum.PRE_SETTING_2.ordinal -> {
                        profile = device.factoryProfile2
                    }

                    ProfileSettingEnum.PRE_SETTING_3.ordinal -> {
                        profile = device.factoryProfile3
                    }

                    ProfileSettingEnum.PRE_SETTING_4.ordinal -> {
                        profile = device.factoryProfile4
                    }

                    ProfileSettingEnum.PRE_SETTING_5.ordinal -> {
                        profile = device.factoryProfile5
                    }

                    ProfileSettingEnum.PRE_SETTING_6.ordinal -> {
                        profile = device.factoryProfile6
                    }

                    ProfileSettingEnum.PRE_SETTING_7.ordinal -> {
                        profile = device.factoryProfile7
                    }

                    else -> {
                        // This return leaves the whole function, not just the loop, so
                        // setFactoryProfilesValues is skipped. It is reached if another enum
                        // constant is ever placed between PRE_SETTING_1 and NO_SETTING without a
                        // matching branch here.
                        return
                    }
                }

                //Init the parameter setting values.
                profile.sensorTypeChannel1 = SMRVariable(
                    "Sensor_Type_Channel_1",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 1, 0, 1, 0, 5, true, VariableType(2)
                )

                // Several settings share address 36 and differ only in the two arguments after the
                // address, which run 0 to 3 and 0 to 7. Across this profile, 36 holds reset
                // functions at (0,0) to (0,2), relay principles at (0,3) to (0,5), reserved bits
                // at (0,6) and (0,7), sensor channels at (1,0), (1,4) and (2,0), analog output
                // config at (2,4) and two reserved nibbles at (3,0) and (3,4). No pair repeats, so
                // keep each new pair unique.
                profile.sensorTypeChannel2 = SMRVariable(
                    "Sensor_Type_Channel_2",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 1, 4, 1, 0, 5, true, VariableType(2)
                )

                profile.sensorTypeChannel3 = SMRVariable(
                    "Sensor_Type_Channel_3",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 2, 0, 1, 0, 5, true, VariableType(2)
                )

                // Relay principles fill positions 3 to 5 of the first slot at address 36.
                // Positions 0 to 2 go to the reset functions and 6 to 7 to the reserved bits, so
                // that slot has no free position left.
                profile.principleWorkingRelay1 = SMRVariable(
                    "Operation_Principle_Relay_1",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 3, 1, 0, 1, true, VariableType(11)
                )

                profile.principleWorkingRelay2 = SMRVariable(
                    "Operation_Principle_Relay_2",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 4, 1, 0, 1, true, VariableType(11)
                )

                profile.principleWorkingRelay3 = SMRVariable(
                    "Operation_Principle_Relay_3",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 5, 1, 0, 1, true, VariableType(11)
                )

                // 262143 equals 2^18 − 1, the largest value that fits in 18 bits. The three relay
                // mappings use one address each, 64, 65 and 66, directly below the cycle times at
                // 67.
                profile.signalMappingRelay1 = SMRVariable(
                    "Relay1_Signal_Mapping",
                    0,
                    PROFILE_ADDRESS_SAA_R1SIGNAL_MAPPING, 0, 0, 1, 0, 262143, true,
                    VariableType(7)
                )

                profile.signalMappingRelay2 = SMRVariable(
                    "Relay2_Signal_Mapping",
                    0,
                    PROFILE_ADDRESS_SAA_R2SIGNAL_MAPPING, 0, 0, 1, 0, 262143, true,
                    VariableType(7)
                )

                profile.signalMappingRelay3 = SMRVariable(
                    "Relay3_Signal_Mapping",
                    0,
                    PROFILE_ADDRESS_SAA_R3SIGNAL_MAPPING, 0, 0, 1, 0, 262143, true,
                    VariableType(7)
                )

                // Its maximum of 14 fits in four bits, like the sensor types (max 5) and the
                // reserved nibbles (max 0x0F) that sit at position 0 or 4 of the same address.
                profile.analogOutputConfiguration = SMRVariable(
                    "Analog_Output_Configuration",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 2, 4, 1, 0, 14, true, VariableType(10)
                )

                // This uses the literal 59, not a constant, and takes position 2 of address 59.
                // Position 0 of 59 is CF3's on time, reached as
                // PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_ON_TIME + 1. Changing that constant
                // moves CF3 but not this entry.
                profile.analogOutputLowLimit = SMRVariable(
                    "Analog_Output_Low_Limit",
                    0,
                    59, 2, 0, 10, -32768, 0x00007FFF, true, VariableType(3)
                )

                // The range −32768 to 0x7FFF (32767) is the signed 16-bit range. This takes
                // position 0 of address 60, and reserved_Profile_Word_0 takes position 2.
                profile.analogOutputHighLimit = SMRVariable(
                    "Analog_Output_High_Limit",
                    0,
                    60, 0, 0, 10, -32768, 0x00007FFF, true, VariableType(3)
                )

                //1st cyclic switching function
                profile.cyclicSwitchingFunction1 = SMRCyclicSwitchingFunction()
                // The cycle times take one address each: 67, 68 and 69. reserved_Profile_DWord_0
                // follows at 70 and the checksum at 71, so these four addresses are contiguous.
                profile.cyclicSwitchingFunction1!!.cycleTime = SMRVariable(
                    "CF1_Cycle_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_TIME,
                    0,
                    0,
                    1,
                    0x0000000A,
                    0x00080520,
                    true,
                    VariableType(4)
                )
                // The on times are packed two per address, at positions 0 and 2. CF1 is at 58/0,
                // CF2 at 58/2 and CF3 at 59/0.
                profile.cyclicSwitchingFunction1!!.onTime = SMRVariable(
                    "CF1_On_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_ON_TIME,
                    0,
                    0,
                    1,
                    0x00000001,
                    0x000005A0,
                    true,
                    VariableType(3)
                )

                //2nd cyclic switching function
                profile.cyclicSwitchingFunction2 = SMRCyclicSwitchingFunction()
                profile.cyclicSwitchingFunction2!!.cycleTime = SMRVariable(
                    "CF2_Cycle_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_TIME + 1,
                    0,
                    0,
                    1,
                    0x0000000A,
                    0x00080520,
                    true,
                    VariableType(4)
                )
                // This shares address 58 with CF1's on time and is told apart only by position 2.
                profile.cyclicSwitchingFunction2!!.onTime = SMRVariable(
                    "CF2_On_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_ON_TIME,
                    2,
                    0,
                    1,
                    0x00000001,
                    0x000005A0,
                    true,
                    VariableType(3)
                )

                //3rd cyclic switching function
                profile.cyclicSwitchingFunction3 = SMRCyclicSwitchingFunction()
                profile.cyclicSwitchingFunction3!!.cycleTime = SMRVariable(
                    "CF3_Cycle_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_TIME + 2,
                    0,
                    0,
                    1,
                    0x0000000A,
                    0x00080520,
                    true,
                    VariableType(4)
                )
                // Adding + 1 here moves to address 59 rather than to another position in 58,
                // because 58 already holds CF1 and CF2.
                profile.cyclicSwitchingFunction3!!.onTime = SMRVariable(
                    "CF3_On_Time",
                    0,
                    PROFILE_ADDRESS_CYCLIC_SWITCHING_FUNCTION_ON_TIME + 1,
                    0,
                    0,
                    1,
                    0x00000001,
                    0x000005A0,
                    true,
                    VariableType(3)
                )

                // Each signal n (1 to 9) takes two addresses. Threshold and hysteresis are at 40 +
                // 2(n − 1), positions 0 and 2. On and off delay are at 41 + 2(n − 1), positions 0
                // and 2. For example, S5 uses 48 and 49. S9 ends at 57, right below the on times
                // at 58.
                profile.signal1 = SMRSignal()
                // The signal selectors take one position each. Address 37 holds S1 to S4 at
                // positions 0 to 3, address 38 holds S5 to S8, and address 39 position 0 holds S9.
                // Each accepts 1 to 0x18 (24).
                profile.signal1!!.signal = SMRVariable(
                    "S1_Signal",
                    0,
                    PROFILE_ADDRESS_RELAY_PRINCIPLE, 0, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                // PROFILE_ADDRESS_SRESERVED2 (40) is the base address of the signal thresholds.
                // Every later signal adds an even step to it.
                profile.signal1!!.threshold = SMRVariable(
                    "S1_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                // This shares the threshold's address and sits at position 2. Its allowed range,
                // 0x3E to 0x185B, is narrower than the threshold's.
                profile.signal1!!.hysteresis = SMRVariable(
                    "S1_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                // PROFILE_ADDRESS_SONOFF_DELAY_PERCENT (41) is odd, so the delays interleave with
                // the even threshold addresses. The on delay sits at position 0 and the off delay
                // at position 2. Both accept 0 to 0xFFFF.
                profile.signal1!!.onDelay = SMRVariable(
                    "S1_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal1!!.offDelay = SMRVariable(
                    "S1_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal2 = SMRSignal()
                profile.signal2!!.signal = SMRVariable(
                    "S2_Signal",
                    0,
                    PROFILE_ADDRESS_RELAY_PRINCIPLE, 1, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                // Adding + 2 skips 41, which already holds S1's delays, so S2 lands at 42 and 43.
                profile.signal2!!.threshold = SMRVariable(
                    "S2_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 2,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal2!!.hysteresis = SMRVariable(
                    "S2_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 2,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal2!!.onDelay = SMRVariable(
                    "S2_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 2,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal2!!.offDelay = SMRVariable(
                    "S2_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 2,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal3 = SMRSignal()
                profile.signal3!!.signal = SMRVariable(
                    "S3_Signal",
                    0,
                    PROFILE_ADDRESS_RELAY_PRINCIPLE, 2, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal3!!.threshold = SMRVariable(
                    "S3_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 4,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal3!!.hysteresis = SMRVariable(
                    "S3_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 4,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal3!!.onDelay = SMRVariable(
                    "S3_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 4,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal3!!.offDelay = SMRVariable(
                    "S3_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 4,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal4 = SMRSignal()
                profile.signal4!!.signal = SMRVariable(
                    "S4_Signal",
                    0,
                    PROFILE_ADDRESS_RELAY_PRINCIPLE, 3, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal4!!.threshold = SMRVariable(
                    "S4_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 6,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal4!!.hysteresis = SMRVariable(
                    "S4_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 6,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal4!!.onDelay = SMRVariable(
                    "S4_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 6,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal4!!.offDelay = SMRVariable(
                    "S4_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 6,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal5 = SMRSignal()
                profile.signal5!!.signal = SMRVariable(
                    "S5_Signal",
                    0,
                    PROFILE_ADDRESS_ALARM_RESPONSE, 0, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal5!!.threshold = SMRVariable(
                    "S5_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 8,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal5!!.hysteresis = SMRVariable(
                    "S5_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 8,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal5!!.onDelay = SMRVariable(
                    "S5_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 8,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal5!!.offDelay = SMRVariable(
                    "S5_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 8,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal6 = SMRSignal()
                profile.signal6!!.signal = SMRVariable(
                    "S6_Signal",
                    0,
                    PROFILE_ADDRESS_ALARM_RESPONSE, 1, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal6!!.threshold = SMRVariable(
                    "S6_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 10,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal6!!.hysteresis = SMRVariable(
                    "S6_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 10,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal6!!.onDelay = SMRVariable(
                    "S6_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 10,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal6!!.offDelay = SMRVariable(
                    "S6_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 10,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal7 = SMRSignal()
                profile.signal7!!.signal = SMRVariable(
                    "S7_Signal",
                    0,
                    PROFILE_ADDRESS_ALARM_RESPONSE, 2, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal7!!.threshold = SMRVariable(
                    "S7_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 12,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal7!!.hysteresis = SMRVariable(
                    "S7_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 12,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal7!!.onDelay = SMRVariable(
                    "S7_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 12,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal7!!.offDelay = SMRVariable(
                    "S7_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 12,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal8 = SMRSignal()
                profile.signal8!!.signal = SMRVariable(
                    "S8_Signal",
                    0,
                    PROFILE_ADDRESS_ALARM_RESPONSE, 3, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal8!!.threshold = SMRVariable(
                    "S8_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 14,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal8!!.hysteresis = SMRVariable(
                    "S8_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 14,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal8!!.onDelay = SMRVariable(
                    "S8_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 14,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal8!!.offDelay = SMRVariable(
                    "S8_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 14,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                profile.signal9 = SMRSignal()
                // S9 takes only position 0 of address 39. Positions 1 to 3 hold
                // reserved_Profile_Byte_0 to Byte_2 further below.
                profile.signal9!!.signal = SMRVariable(
                    "S9_Signal",
                    0,
                    PROFILE_ADDRESS_RUN_DETECTION, 0, 0, 1, 0x00001, 0x00018, true,
                    VariableType(1)
                )
                profile.signal9!!.threshold = SMRVariable(
                    "S9_Threshold",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 16,
                    0,
                    0,
                    10,
                    -32768,
                    0x00007FFF,
                    true,
                    VariableType(3)
                )
                profile.signal9!!.hysteresis = SMRVariable(
                    "S9_Hysterese",
                    0,
                    PROFILE_ADDRESS_SRESERVED2 + 16,
                    2,
                    0,
                    10,
                    0x0000003E,
                    0x0000185B,
                    true,
                    VariableType(3)
                )
                profile.signal9!!.onDelay = SMRVariable(
                    "S9_On_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 16,
                    0,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )
                profile.signal9!!.offDelay = SMRVariable(
                    "S9_Off_Delay",
                    0,
                    PROFILE_ADDRESS_SONOFF_DELAY_PERCENT + 16,
                    2,
                    0,
                    10,
                    0x00000000,
                    0x0000FFFF,
                    true,
                    VariableType(3)
                )

                // The reserved bits use the last free positions, 6 and 7, in the first slot of
                // address 36.
                profile.reservedProfileBit0 = SMRVariable(
                    "reserved_Profile_Bit_0",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 6, 1, 0x00000000, 0x00000001, true,
                    VariableType(18)
                )
                profile.reservedProfileBit1 = SMRVariable(
                    "reserved_Profile_Bit_1",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 7, 1, 0x00000000, 0x00000001, true,
                    VariableType(18)
                )
                profile.reservedProfileBit2 = SMRVariable(
                    "reserved_Profile_Bit_2",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 3, 0, 1, 0x00000000, 0x0000000F, true,
                    VariableType(20)
                )
                profile.reservedProfileBit3 = SMRVariable(
                    "reserved_Profile_Bit_3",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 3, 4, 1, 0x00000000, 0x0000000F, true,
                    VariableType(20)
                )
                // These three bytes share address 39 with S9's selector at positions 1, 2 and 3.
                // Each accepts the full 0 to 0xFF range.
                profile.reservedProfileByte0 = SMRVariable(
                    "reserved_Profile_Byte_0",
                    0,
                    PROFILE_ADDRESS_RUN_DETECTION, 1, 0, 1, 0x00000000, 0x000000FF, true,
                    VariableType(14)
                )
                profile.reservedProfileByte1 = SMRVariable(
                    "reserved_Profile_Byte_1",
                    0,
                    PROFILE_ADDRESS_RUN_DETECTION, 2, 0, 1, 0x00000000, 0x000000FF, true,
                    VariableType(14)
                )
                profile.reservedProfileByte2 = SMRVariable(
                    "reserved_Profile_Byte_2",
                    0,
                    PROFILE_ADDRESS_RUN_DETECTION, 3, 0, 1, 0x00000000, 0x000000FF, true,
                    VariableType(14)
                )
                // The reserved words fill the halves of 60 to 63 left over by the analog high
                // limit. They run from 60/2 through 63/2, seven words in all.
                profile.reservedProfileWord0 = SMRVariable(
                    "reserved_Profile_Word_0",
                    0,
                    60, 2, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord1 = SMRVariable(
                    "reserved_Profile_Word_1",
                    0,
                    61, 0, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord2 = SMRVariable(
                    "reserved_Profile_Word_2",
                    0,
                    61, 2, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord3 = SMRVariable(
                    "reserved_Profile_Word_3",
                    0,
                    62, 0, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord4 = SMRVariable(
                    "reserved_Profile_Word_4",
                    0,
                    62, 2, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord5 = SMRVariable(
                    "reserved_Profile_Word_5",
                    0,
                    63, 0, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                profile.reservedProfileWord6 = SMRVariable(
                    "reserved_Profile_Word_6",
                    0,
                    63, 2, 0, 1, 0x00000000, 0x0000FFFF, true, VariableType(3)
                )
                // In Kotlin, 0xFFFFFFFF is a Long literal (4294967295), not −1, so it reaches this
                // argument as an unsigned 32-bit maximum.
                profile.reservedProfileDWord0 = SMRVariable(
                    "reserved_Profile_DWord_0",
                    0,
                    70, 0, 0, 1, 0x00000000, 0xFFFFFFFF, true, VariableType(4)
                )

                profile.relay1ResetFunction = SMRVariable(
                    "relay1ResetFunction",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 0, 1, 0x00000000, 0x00000001, true,
                    VariableType(25)
                )

                profile.relay2ResetFunction = SMRVariable(
                    "relay2ResetFunction",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 1, 1, 0x00000000, 0x00000001, true,
                    VariableType(25)
                )

                profile.relay3ResetFunction = SMRVariable(
                    "relay3ResetFunction",
                    0,
                    PROFILE_ADDRESS_SENSOR_TYPE, 0, 2, 1, 0x00000000, 0x00000001, true,
                    VariableType(25)
                )


                // The checksum is at 71, the highest address used in this profile. Like every
                // other entry here, it starts at 0.
                profile.parameterChecksum = SMRVariable(
                    "Parameter_Checksum",
                    0,
                    71, 0, 0, 1, 0x00000000, 0xFFFFFFFF, true, VariableType(4)
                )

                // This runs once per profile, only after every variable above has been assigned
                // for that profile.
                profile.initSMRProfile()
                i += 1
            }

            // This is reached only after all seven profiles have been built. The early return in
            // the loop skips it.
            setFactoryProfilesValues(device)
        }
    }
}
