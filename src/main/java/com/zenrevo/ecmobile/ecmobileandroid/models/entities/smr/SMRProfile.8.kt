package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.SignalEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelaySignalMappingType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType

import java.util.ArrayList
import kotlin.Pair

/**
 * Builds the lists of signal and cyclic switching function names and previews,
 * and the list of variables that the profile CRC covers.
 */
class SMRProfile {
    /**
     * Every lateinit property must be assigned before any getter here is read. Otherwise the read
     * throws UninitializedPropertyAccessException.
     */
    lateinit var sensorTypeChannel1: SMRVariable
    lateinit var sensorTypeChannel2: SMRVariable
    lateinit var sensorTypeChannel3: SMRVariable
    lateinit var analogOutputConfiguration: SMRVariable
    lateinit var reservedProfileBit0: SMRVariable
    lateinit var reservedProfileBit1: SMRVariable
    lateinit var reservedProfileBit2: SMRVariable
    lateinit var reservedProfileBit3: SMRVariable
    lateinit var reservedProfileByte0: SMRVariable
    lateinit var reservedProfileByte1: SMRVariable
    lateinit var reservedProfileByte2: SMRVariable
    lateinit var reservedProfileWord0: SMRVariable
    lateinit var reservedProfileWord1: SMRVariable
    lateinit var reservedProfileWord2: SMRVariable
    lateinit var reservedProfileWord3: SMRVariable
    lateinit var reservedProfileWord4: SMRVariable
    lateinit var reservedProfileWord5: SMRVariable
    lateinit var reservedProfileWord6: SMRVariable
    lateinit var reservedProfileDWord0: SMRVariable
    lateinit var principleWorkingRelay1: SMRVariable
    lateinit var relay1ResetFunction: SMRVariable
    lateinit var relay2ResetFunction: SMRVariable
    lateinit var relay3ResetFunction: SMRVariable
    lateinit var principleWorkingRelay2: SMRVariable
    lateinit var signalMappingRelay1: SMRVariable
    lateinit var principleWorkingRelay3: SMRVariable
    lateinit var signalMappingRelay2: SMRVariable
    lateinit var signalMappingRelay3: SMRVariable
    lateinit var cyclicSwitchingFunction1: SMRCyclicSwitchingFunction
    lateinit var cyclicSwitchingFunction2: SMRCyclicSwitchingFunction
    lateinit var cyclicSwitchingFunction3: SMRCyclicSwitchingFunction
    lateinit var analogOutputLowLimit: SMRVariable
    lateinit var analogOutputHighLimit: SMRVariable
    lateinit var signals: ArrayList<SMRSignal>
    lateinit var signal1: SMRSignal
    lateinit var signal2: SMRSignal
    lateinit var signal3: SMRSignal
    lateinit var signal4: SMRSignal
    lateinit var signal5: SMRSignal
    lateinit var signal6: SMRSignal
    lateinit var signal7: SMRSignal
    lateinit var signal8: SMRSignal
    lateinit var signal9: SMRSignal

    // Refreshes each signal's sources and preview, then pairs each signal name with its preview
    val signalsNameAndPreview: ArrayList<Pair<String, String>>
        get() {
            // A new component is created on each read of this property to obtain the device.
            val smrDevice: SMRDevice =
                DaggerSMRComponent.create().smrDeviceService.smrDevice
            // Only the first element of each channel's last value is used. This throws if the
            // channel has no value yet or its value is empty.
            val sensorType1: SensorType = SensorType(sensorTypeChannel1.lastValue!![0])
            val sensorType2: SensorType = SensorType(sensorTypeChannel2.lastValue!![0])
            val sensorType3: SensorType = SensorType(sensorTypeChannel3.lastValue!![0])
            // Every signal refreshes its sources and preview before any preview is read below.
            signal1.setSourcesValuesAndPreview(smrDevice.getDisplayTempUnit())
            signal2.setSourcesValuesAndPreview(smrDevice.getDisplayTempUnit())
            signal3.setSourcesValuesAndPreview(smrDevice.getDisplayTempUnit())
            signal4.setSourcesValuesAndPreview(smrDevice.getDisplayTempUnit())
            signal5.setSourcesValuesAndPreview(smrDevice.getDisplayTempUnit())
            signal6.setSourcesValuesAndPreview(smrDevice.getDisplayTempUnit())
            signal7.setSourcesValuesAndPreview(smrDevice.getDisplayTempUnit())
            signal8.setSourcesValuesAndPreview(smrDevice.getDisplayTempUnit())
            signal9.setSourcesValuesAndPreview(smrDevice.getDisplayTempUnit())
            val signalsList = ArrayList<Pair<String, String>>()
            // The SignalEnum ordinal serves both as the index into signals and as the code for the
            // display name.
            for (i in SignalEnum.SIGNAL_1.ordinal..SignalEnum.SIGNAL_9.ordinal) {
                signalsList.add(
                    Pair(
                        RelaySignalMappingType.toStringSingleSignal(i),
                        signals[i].getPreview(
                            SMRSignal.Companion.getAvailableThresholdSources(
                                SignalEnum.getEnumSignal(i),
                                sensorType1.sensorType,
                                sensorType2.sensorType,
                                sensorType3.sensorType
                            ),
                            sensorType1.sensorType,
                            sensorType2.sensorType,
                            sensorType3.sensorType
                        )
                    )
                )
            }
            return signalsList
        }

    /**
     * Returns names for CF1 to CF3 in order. The preview is always empty because these functions
     * have none.
     */
    private val cyclicSwitchingFunctionsNames: ArrayList<Pair<String, String>>
        private get() {
            val CSFsList: ArrayList<Pair<String, String>> = ArrayList()
            CSFsList.add(
                Pair<String, String>(
                    RelaySignalMappingType.toStringSingleSignal(
                        RelaySignalMappingType.RelaySignalMappingTypeEnum.CF1.ordinal
                    ), ""
                )
            )
            CSFsList.add(
                Pair<String, String>(
                    RelaySignalMappingType.toStringSingleSignal(
                        RelaySignalMappingType.RelaySignalMappingTypeEnum.CF2.ordinal

                    ), ""
                )
            )
            CSFsList.add(
                Pair<String, String>(
                    RelaySignalMappingType.toStringSingleSignal(
                        RelaySignalMappingType.RelaySignalMappingTypeEnum.CF3.ordinal

                    ), ""
                )
            )
            return CSFsList
        }
    /**
     * Returns 12 entries: nine signals followed by three cyclic switching functions, each tagged
     * with an icon name.
     */
    val signalsAndCyclicFunctionsList: ArrayList<Tris<String, String, String>>
        get() {
            val cyclicsList = ArrayList<Tris<String, String, String>>()
            // The counter starts at 1, so signal icons are named ic_smr_signal1 to ic_smr_signal9.
            var cont1 = 1
            // Reading signalsNameAndPreview refreshes all nine signals again.
            for (pair in signalsNameAndPreview) {
                cyclicsList.add(
                    Tris<String, String, String>(
                        "ic_smr_signal$cont1", pair.first, pair.second
                    )
                )
                cont1++
            }
            // The counter restarts at 1, so cyclic function icons are named
            // ic_smr_cyclic_switch_function1 to 3.
            var cont2 = 1
            for (pair in cyclicSwitchingFunctionsNames) {
                cyclicsList.add(
                    Tris<String, String, String>(
                        "ic_smr_cyclic_switch_function$cont2", pair.first, pair.second
                    )
                )
                cont2++
            }
            return cyclicsList
        }
    /**
     * The CRC list is rebuilt on every read in a fixed sequence: 14 bit variables, 9 signal
     * variables, 3 bytes, 36 per-signal values, 5 words plus 7 reserved words, 3 relay mappings, 3
     * cycle times and one double word, 81 entries in all. Keep this sequence when adding or moving
     * entries.
     */
    val profileCRCVariables: ArrayList<SMRVariable>
        get() {
            val variablesList: ArrayList<SMRVariable> = ArrayList()

            //Profile Synch Variables
            variablesList.add(relay1ResetFunction)
            variablesList.add(relay2ResetFunction)
            variablesList.add(relay3ResetFunction)
            variablesList.add(principleWorkingRelay1)
            variablesList.add(principleWorkingRelay2)
            variablesList.add(principleWorkingRelay3)
            variablesList.add(reservedProfileBit0)
            variablesList.add(reservedProfileBit1)
            variablesList.add(sensorTypeChannel1)
            variablesList.add(sensorTypeChannel2)
            variablesList.add(sensorTypeChannel3)
            variablesList.add(analogOutputConfiguration)
            variablesList.add(reservedProfileBit2)
            variablesList.add(reservedProfileBit3)
            variablesList.add(signal1.getSignal())
            variablesList.add(signal2.getSignal())
            variablesList.add(signal3.getSignal())
            variablesList.add(signal4.getSignal())
            variablesList.add(signal5.getSignal())
            variablesList.add(signal6.getSignal())
            variablesList.add(signal7.getSignal())
            variablesList.add(signal8.getSignal())
            variablesList.add(signal9.getSignal())
            variablesList.add(reservedProfileByte0)
            variablesList.add(reservedProfileByte1)
            variablesList.add(reservedProfileByte2)
            // Each signal contributes threshold, hysteresis, on delay and off delay in turn, so 9
            // × 4 = 36 entries. This relies on signals holding at least nine entries ordered by
            // SignalEnum ordinal.
            for (i in SignalEnum.SIGNAL_1.ordinal..SignalEnum.SIGNAL_9.ordinal) {
                variablesList.add(signals[i].getThreshold())
                variablesList.add(signals[i].getHysteresis())
                variablesList.add(signals[i].getOnDelay())
                variablesList.add(signals[i].getOffDelay())
            }
            variablesList.add(cyclicSwitchingFunction1.onTime)
            variablesList.add(cyclicSwitchingFunction2.onTime)
            variablesList.add(cyclicSwitchingFunction3.onTime)
            variablesList.add(analogOutputLowLimit)
            variablesList.add(analogOutputHighLimit)
            variablesList.add(reservedProfileWord0)
            variablesList.add(reservedProfileWord1)
            variablesList.add(reservedProfileWord2)
            variablesList.add(reservedProfileWord3)
            variablesList.add(reservedProfileWord4)
            variablesList.add(reservedProfileWord5)
            variablesList.add(reservedProfileWord6)
            variablesList.add(signalMappingRelay1)
            variablesList.add(signalMappingRelay2)
            variablesList.add(signalMappingRelay3)
            variablesList.add(cyclicSwitchingFunction1.cycleTime)
            variablesList.add(cyclicSwitchingFunction2.cycleTime)
            variablesList.add(cyclicSwitchingFunction3.cycleTime)
            variablesList.add(reservedProfileDWord0)
            return variablesList
        }
}
