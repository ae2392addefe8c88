package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import java.util.ArrayList

/**
 * Every property below is lateinit, so none holds a value after construction. Reading one before
 * it is assigned throws UninitializedPropertyAccessException, and ::name.isInitialized is the only
 * way to check first.
 */
class SMRProfile (){

    lateinit var parameterChecksum: SMRVariable
    lateinit var sensorTypeChannel1: SMRVariable
    lateinit var sensorTypeChannel2: SMRVariable
    lateinit var sensorTypeChannel3: SMRVariable
    lateinit var signal1: SMRSignal
    lateinit var signal2: SMRSignal
    lateinit var signal3: SMRSignal
    lateinit var signal4: SMRSignal
    lateinit var signal5: SMRSignal
    lateinit var signal6: SMRSignal
    lateinit var signal7: SMRSignal
    lateinit var signal8: SMRSignal
    lateinit var signal9: SMRSignal
    lateinit var analogOutputConfiguration: SMRVariable
    lateinit var analogOutputLowLimit: SMRVariable
    lateinit var analogOutputHighLimit: SMRVariable
    lateinit var cyclicSwitchingFunction1: SMRCyclicSwitchingFunction
    lateinit var cyclicSwitchingFunction2: SMRCyclicSwitchingFunction
    lateinit var cyclicSwitchingFunction3: SMRCyclicSwitchingFunction
    lateinit var relay1ResetFunction: SMRVariable
    lateinit var relay2ResetFunction: SMRVariable
    lateinit var relay3ResetFunction: SMRVariable
    lateinit var signalMappingRelay1: SMRVariable
    lateinit var signalMappingRelay2: SMRVariable
    lateinit var signalMappingRelay3: SMRVariable
    lateinit var principleWorkingRelay1: SMRVariable
    lateinit var principleWorkingRelay2: SMRVariable
    lateinit var principleWorkingRelay3: SMRVariable
    lateinit var reservedProfileWord0: SMRVariable
    lateinit var reservedProfileWord1: SMRVariable
    lateinit var reservedProfileWord2: SMRVariable
    lateinit var reservedProfileWord3: SMRVariable
    lateinit var reservedProfileWord4: SMRVariable
    lateinit var reservedProfileWord5: SMRVariable
    lateinit var reservedProfileDWord0: SMRVariable
    lateinit var reservedProfileByte0: SMRVariable
    lateinit var reservedProfileByte1: SMRVariable
    lateinit var reservedProfileBit0: SMRVariable
    lateinit var reservedProfileBit1: SMRVariable
    lateinit var reservedProfileByte2: SMRVariable
    lateinit var reservedProfileBit2: SMRVariable
    lateinit var reservedProfileBit3: SMRVariable
    lateinit var reservedProfileWord6: SMRVariable
    /**
     * These lists are separate properties from the numbered fields above. Assigning one does not
     * set the other, so both must be filled before either is read.
     */
    lateinit var relayResetFunction: ArrayList<SMRVariable>
    lateinit var sensorTypeChannels: ArrayList<SMRVariable>
    lateinit var relaySignalMappings: ArrayList<SMRVariable>
    lateinit var relayPrincipleWorkings: ArrayList<SMRVariable>
    lateinit var signals: ArrayList<SMRSignal>
    lateinit var cyclicSwitchingFunctions: ArrayList<SMRCyclicSwitchingFunction>

    /**
     * Both flags start false and nothing here links them, so a profile can be saved and pending at
     * once unless callers prevent it.
     */
    var isProfileSaved : Boolean = false
    var isProfilePending : Boolean = false

    companion object {
        /**
         * Private, so these titles are visible only inside this class.
         */
        private val TITLE_CHANNEL1 = "Channel1"
        private val TITLE_CHANNEL2 = "Channel2"
        private val TITLE_CHANNEL3 = "Channel3"
        private val TITLE_ANALOGOUTPUT = "Analog Output"
        private val TITLE_ANALOGOUTPUT_LOW_LIMIT = "Analog Output Low Limit"
        private val TITLE_ANALOGOUTPUT_HIGH_LIMIT = "Analog Output High Limit"


    }
    }
