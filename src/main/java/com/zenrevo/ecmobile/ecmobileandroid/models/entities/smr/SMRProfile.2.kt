package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Every lateinit property must be assigned before steadySMRProfile or resetSMRProfile runs.
 * Reading an unassigned one throws UninitializedPropertyAccessException.
 */
class SMRProfile{
    lateinit var signals : ArrayList<SMRSignal>
    lateinit var sensorTypeChannels : ArrayList<SMRVariable>
    lateinit var relayPrincipleWorkings : ArrayList<SMRVariable>
    lateinit var relayResetFunction : ArrayList<SMRVariable>
    lateinit var relaySignalMappings : ArrayList<SMRVariable>
    lateinit var cyclicSwitchingFunctions : ArrayList<SMRCyclicSwitchingFunction>
    lateinit var analogOutputConfiguration : SMRVariable
    lateinit var analogOutputLowLimit : SMRVariable
    lateinit var analogOutputHighLimit : SMRVariable
    lateinit var relay1ResetFunction : SMRVariable
    lateinit var relay2ResetFunction : SMRVariable
    lateinit var relay3ResetFunction : SMRVariable
    lateinit var reservedProfileBit0 : SMRVariable
    lateinit var reservedProfileBit1 : SMRVariable
    lateinit var reservedProfileBit2 : SMRVariable
    lateinit var reservedProfileBit3 : SMRVariable
    lateinit var reservedProfileByte0 : SMRVariable
    lateinit var reservedProfileByte1 : SMRVariable
    lateinit var reservedProfileByte2 : SMRVariable
    lateinit var reservedProfileWord0 : SMRVariable
    lateinit var reservedProfileWord1 : SMRVariable
    lateinit var reservedProfileWord2 : SMRVariable
    lateinit var reservedProfileWord3 : SMRVariable
    lateinit var reservedProfileWord4 : SMRVariable
    lateinit var reservedProfileWord5 : SMRVariable
    lateinit var reservedProfileWord6 : SMRVariable
    lateinit var reservedProfileDWord0 : SMRVariable
    lateinit var parameterChecksum : SMRVariable
    /**
     * Both flags start false. steadySMRProfile clears only the pending flag. resetSMRProfile
     * clears both.
     */
    var isProfilePending : Boolean = false
    var isProfileSaved : Boolean = false




    // Makes the pending values of every signal and variable in the profile the steady ones
    fun steadySMRProfile(){
        // The pending flag is cleared before any item is touched, so it stays false even if a
        // later call throws partway through.
        this.isProfilePending = false
        for(signal:SMRSignal in this.signals)signal.steadyPendingSignal()
        for(item:SMRVariable in this.sensorTypeChannels)item.steadyPendingVariable()
        for(item:SMRVariable in this.relayPrincipleWorkings)item.steadyPendingVariable()
        for(item:SMRVariable in this.relayResetFunction)item.steadyPendingVariable()
        for(item:SMRVariable in this.relaySignalMappings)item.steadyPendingVariable()
        for(item:SMRCyclicSwitchingFunction in this.cyclicSwitchingFunctions)item.steadyPendingCyclicSF()
        // From here on, every single variable, reserved ones included, must be assigned, or this
        // call throws.
        this.analogOutputConfiguration.steadyPendingVariable()
        this.analogOutputLowLimit.steadyPendingVariable()
        this.analogOutputHighLimit.steadyPendingVariable()
        this.relay1ResetFunction.steadyPendingVariable()
        this.relay2ResetFunction.steadyPendingVariable()
        this.relay3ResetFunction.steadyPendingVariable()
        this.reservedProfileBit0.steadyPendingVariable()
        this.reservedProfileBit1.steadyPendingVariable()
        this.reservedProfileBit2.steadyPendingVariable()
        this.reservedProfileBit3.steadyPendingVariable()
        this.reservedProfileByte0.steadyPendingVariable()
        this.reservedProfileByte1.steadyPendingVariable()
        this.reservedProfileByte2.steadyPendingVariable()
        this.reservedProfileWord0.steadyPendingVariable()
        this.reservedProfileWord1.steadyPendingVariable()
        this.reservedProfileWord2.steadyPendingVariable()
        this.reservedProfileWord3.steadyPendingVariable()
        this.reservedProfileWord4.steadyPendingVariable()
        this.reservedProfileWord5.steadyPendingVariable()
        this.reservedProfileWord6.steadyPendingVariable()
        this.reservedProfileDWord0.steadyPendingVariable()
        this.parameterChecksum.steadyPendingVariable()
    }
    // Resets signals and variables, clears the state flags and initialises the profile again
    fun resetSMRProfile(){
        // Each list is walked in its stored order. An empty list is simply skipped.
        for(signal:SMRSignal in this.signals)signal.resetSignal()
        for(item:SMRVariable in this.sensorTypeChannels)item.resetVariable()
        for(item:SMRVariable in this.relayPrincipleWorkings)item.resetVariable()
        for(item:SMRVariable in this.relayResetFunction)item.resetVariable()
        for(item:SMRVariable in this.relaySignalMappings)item.resetVariable()
        for(item:SMRCyclicSwitchingFunction in this.cyclicSwitchingFunctions)item.resetCyclicSF()
        this.analogOutputConfiguration.resetVariable()
        this.analogOutputLowLimit.resetVariable()
        this.analogOutputHighLimit.resetVariable()
        // Of the single variables, only the analog output ones and the checksum are reset here.
        // The relay reset functions and reserved variables are left as they are by this method.
        this.parameterChecksum.resetVariable()
        this.isProfilePending = false
        this.isProfileSaved = false
        // The flags are cleared before initSMRProfile runs, so it starts from a state that is
        // neither pending nor saved.
        this.initSMRProfile()
    }
}
