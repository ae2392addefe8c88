package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Holds one SMR profile as named fields, plus lists that group the per-channel, per-relay,
 * per-function and per-signal fields. All lateinit fields must be assigned before initSMRProfile
 * or discardSMRProfile runs, or Kotlin throws UninitializedPropertyAccessException.
 */
class SMRProfile {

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


	lateinit var sensorTypeChannel1: SMRVariable
	lateinit var sensorTypeChannel2: SMRVariable
	lateinit var sensorTypeChannel3: SMRVariable

	lateinit var sensorTypeChannels: ArrayList<SMRVariable>

	lateinit var analogOutputConfiguration: SMRVariable
	lateinit var analogOutputLowLimit: SMRVariable
	lateinit var analogOutputHighLimit: SMRVariable

	// Relays
    lateinit var principleWorkingRelay1: SMRVariable
	lateinit var principleWorkingRelay2: SMRVariable
    lateinit var principleWorkingRelay3: SMRVariable

	lateinit var relayPrincipleWorkings: ArrayList<SMRVariable>

	lateinit var relay1ResetFunction: SMRVariable
	lateinit var relay2ResetFunction: SMRVariable
	lateinit var relay3ResetFunction: SMRVariable
	
	lateinit var relayResetFunction: ArrayList<SMRVariable>

	lateinit var signalMappingRelay1: SMRVariable
	lateinit var signalMappingRelay2: SMRVariable
	lateinit var signalMappingRelay3: SMRVariable
	
	lateinit var relaySignalMappings: ArrayList<SMRVariable>

	// CyclicSwitching Functions
	lateinit var cyclicSwitchingFunction1: SMRCyclicSwitchingFunction
	lateinit var cyclicSwitchingFunction2: SMRCyclicSwitchingFunction
	lateinit var cyclicSwitchingFunction3: SMRCyclicSwitchingFunction
	
	lateinit var cyclicSwitchingFunctions: ArrayList<SMRCyclicSwitchingFunction>
	
	// Signals
	lateinit var signal1: SMRSignal
	lateinit var signal2: SMRSignal
	lateinit var signal3: SMRSignal
	lateinit var signal4: SMRSignal
	lateinit var signal5: SMRSignal
	lateinit var signal6: SMRSignal
	lateinit var signal7: SMRSignal
	lateinit var signal8: SMRSignal
	lateinit var signal9: SMRSignal
	lateinit var signals: ArrayList<SMRSignal>

	lateinit var parameterChecksum: SMRVariable

	private var isProfilePending : Boolean = false
	/**
	 * Drops pending edits on every profile field. The lists must already exist, so initSMRProfile
	 * has to run first.
	 */
	fun discardSMRProfile() {
		isProfilePending = false
		for (signal in signals) signal.discardPendingSignal()
		for (sensorTypeChannel in sensorTypeChannels) sensorTypeChannel.discardPendingValue()
		for (principleWorkingRelay in relayPrincipleWorkings) principleWorkingRelay.discardPendingValue()
		// The loop variable shadows the property of the same name. The list is read before the
		// loop starts, and inside the loop the name means the current element.
		for (relayResetFunction in relayResetFunction) relayResetFunction.discardPendingValue()
		for (relaySignalMapping in relaySignalMappings) relaySignalMapping.discardPendingValue()
		for (cyclicSwitchingFunction in cyclicSwitchingFunctions) cyclicSwitchingFunction.discardPendingCyclicSF()
		analogOutputConfiguration.discardPendingValue()
		analogOutputLowLimit.discardPendingValue()
		analogOutputHighLimit.discardPendingValue()
		relay1ResetFunction.discardPendingValue()
		relay2ResetFunction.discardPendingValue()
		relay3ResetFunction.discardPendingValue()
		reservedProfileBit0.discardPendingValue()
		reservedProfileBit1.discardPendingValue()
		reservedProfileBit2.discardPendingValue()
		reservedProfileBit3.discardPendingValue()
		reservedProfileByte0.discardPendingValue()
		reservedProfileByte1.discardPendingValue()
		reservedProfileByte2.discardPendingValue()
		reservedProfileWord0.discardPendingValue()
		reservedProfileWord1.discardPendingValue()
		reservedProfileWord2.discardPendingValue()
		reservedProfileWord3.discardPendingValue()
		reservedProfileWord4.discardPendingValue()
		reservedProfileWord5.discardPendingValue()
		reservedProfileWord6.discardPendingValue()
		reservedProfileDWord0.discardPendingValue()

		parameterChecksum.discardPendingValue()
	}
	/**
	 * Call this once every named field is assigned. The lists hold the same objects as the fields,
	 * so a change made through either is seen through both.
	 */
	fun initSMRProfile() {
		//sensorTypeChannels
		sensorTypeChannels = ArrayList()
		// List order follows channel number: index 0 is channel 1, and index 2 is channel 3.
		sensorTypeChannels.add(sensorTypeChannel1)
		sensorTypeChannels.add(sensorTypeChannel2)
		sensorTypeChannels.add(sensorTypeChannel3)

		//relayPrincipleWorkings
		relayPrincipleWorkings = ArrayList()
		relayPrincipleWorkings.add(principleWorkingRelay1)
		relayPrincipleWorkings.add(principleWorkingRelay2)
		relayPrincipleWorkings.add(principleWorkingRelay3)

		//relayResetFunction
		relayResetFunction = ArrayList()
		relayResetFunction.add(relay1ResetFunction)
		relayResetFunction.add(relay2ResetFunction)
		relayResetFunction.add(relay3ResetFunction)

		//relaySignalMapping
		relaySignalMappings = ArrayList()
		relaySignalMappings.add(signalMappingRelay1)
		relaySignalMappings.add(signalMappingRelay2)
		relaySignalMappings.add(signalMappingRelay3)

		//cyclicSwitchingFunctions
		cyclicSwitchingFunctions = ArrayList()
		cyclicSwitchingFunctions.add(cyclicSwitchingFunction1)
		cyclicSwitchingFunctions.add(cyclicSwitchingFunction2)
		cyclicSwitchingFunctions.add(cyclicSwitchingFunction3)

		//signals
		signals = ArrayList()
		// Index i holds signal i+1, so index 0 is signal1 and index 8 is signal9.
		signals.add(signal1)
		signals.add(signal2)
		signals.add(signal3)
		signals.add(signal4)
		signals.add(signal5)
		signals.add(signal6)
		signals.add(signal7)
		signals.add(signal8)
		signals.add(signal9)

		isProfilePending = false
	}
}
