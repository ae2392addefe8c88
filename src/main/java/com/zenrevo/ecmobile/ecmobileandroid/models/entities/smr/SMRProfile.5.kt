package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Holds one full set of SMR settings: nine signals, plus separate variables and cyclic switching
 * functions for each of the three channels and relays.
 */
class SMRProfile {

    /**
     * Every lateinit property must be assigned before use. Reading one that was never set throws
     * UninitializedPropertyAccessException, including inside copyValuesFromProfile on either
     * profile.
     */
    lateinit var signal1: SMRSignal
    lateinit var signal2: SMRSignal
    lateinit var signal3: SMRSignal
    lateinit var signal4: SMRSignal
    lateinit var signal5: SMRSignal
    lateinit var signal6: SMRSignal
    lateinit var signal7: SMRSignal
    lateinit var signal8: SMRSignal
    lateinit var signal9: SMRSignal

    lateinit var sensorTypeChannel1: SMRVariable
    lateinit var sensorTypeChannel2: SMRVariable
    lateinit var sensorTypeChannel3: SMRVariable

    lateinit var principleWorkingRelay1: SMRVariable
    lateinit var principleWorkingRelay2: SMRVariable
    lateinit var principleWorkingRelay3: SMRVariable

    lateinit var cyclicSwitchingFunction1: SMRCyclicSwitchingFunction
    lateinit var cyclicSwitchingFunction2: SMRCyclicSwitchingFunction
    lateinit var cyclicSwitchingFunction3: SMRCyclicSwitchingFunction

    lateinit var signalMappingRelay1: SMRVariable
    lateinit var signalMappingRelay2: SMRVariable
    lateinit var signalMappingRelay3: SMRVariable

    lateinit var analogOutputConfiguration: SMRVariable

    lateinit var analogOutputLowLimit: SMRVariable
    lateinit var analogOutputHighLimit: SMRVariable

    lateinit var relay1ResetFunction: SMRVariable
    lateinit var relay2ResetFunction: SMRVariable
    lateinit var relay3ResetFunction: SMRVariable

    /**
     * Starts false and is set to true only by copyValuesFromProfile; nothing here clears it.
     */
    var isProfilePending: Boolean = false

    // Copies every signal, variable and cyclic switching function from the given profile
    // and marks this profile as pending.
    fun copyValuesFromProfile(profileToBeCopied: SMRProfile) {
        // Values are copied into this profile's existing objects and no property is reassigned, so
        // references to those objects stay the same.
        signal1.copyValuesFromSignal(profileToBeCopied.signal1)
        signal2.copyValuesFromSignal(profileToBeCopied.signal2)
        signal3.copyValuesFromSignal(profileToBeCopied.signal3)
        signal4.copyValuesFromSignal(profileToBeCopied.signal4)
        signal5.copyValuesFromSignal(profileToBeCopied.signal5)
        signal6.copyValuesFromSignal(profileToBeCopied.signal6)
        signal7.copyValuesFromSignal(profileToBeCopied.signal7)
        signal8.copyValuesFromSignal(profileToBeCopied.signal8)
        signal9.copyValuesFromSignal(profileToBeCopied.signal9)

        sensorTypeChannel1.copySMRVariableValues(profileToBeCopied.sensorTypeChannel1)
        sensorTypeChannel2.copySMRVariableValues(profileToBeCopied.sensorTypeChannel2)
        sensorTypeChannel3.copySMRVariableValues(profileToBeCopied.sensorTypeChannel3)
        principleWorkingRelay1.copySMRVariableValues(profileToBeCopied.principleWorkingRelay1)
        principleWorkingRelay2.copySMRVariableValues(profileToBeCopied.principleWorkingRelay2)
        principleWorkingRelay3.copySMRVariableValues(profileToBeCopied.principleWorkingRelay3)

        cyclicSwitchingFunction1.copyFromCyclicSwitchingFunction(profileToBeCopied.cyclicSwitchingFunction1)
        cyclicSwitchingFunction2.copyFromCyclicSwitchingFunction(profileToBeCopied.cyclicSwitchingFunction2)
        cyclicSwitchingFunction3.copyFromCyclicSwitchingFunction(profileToBeCopied.cyclicSwitchingFunction3)
        signalMappingRelay1.copySMRVariableValues(profileToBeCopied.signalMappingRelay1)
        signalMappingRelay2.copySMRVariableValues(profileToBeCopied.signalMappingRelay2)
        signalMappingRelay3.copySMRVariableValues(profileToBeCopied.signalMappingRelay3)

        analogOutputConfiguration.copySMRVariableValues(profileToBeCopied.analogOutputConfiguration)
        analogOutputLowLimit.copySMRVariableValues(profileToBeCopied.analogOutputLowLimit)
        analogOutputHighLimit.copySMRVariableValues(profileToBeCopied.analogOutputHighLimit)

        relay1ResetFunction.copySMRVariableValues(profileToBeCopied.relay1ResetFunction)
        relay2ResetFunction.copySMRVariableValues(profileToBeCopied.relay2ResetFunction)
        relay3ResetFunction.copySMRVariableValues(profileToBeCopied.relay3ResetFunction)

        // Set last, so if any copy above throws, the flag keeps its previous value while the
        // fields already copied stay changed.
        isProfilePending = true
    }
}
