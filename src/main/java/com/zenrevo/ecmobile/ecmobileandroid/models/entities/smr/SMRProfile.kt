/*
 * Keeps one device profile as named SMRVariable, SMRSignal and SMRCyclicSwitchingFunction fields,
 * fills them from a device memory byte array, and turns them into lists and rows for the screens.
 * initSMRProfile groups the individual fields into lists, so it must run after every lateinit
 * field is assigned and before any method that iterates those lists; otherwise Kotlin throws
 * UninitializedPropertyAccessException. Edits live as pending values in each variable:
 * steadySMRProfile keeps them, discardSMRProfile drops them, and getPendingVariables collects them
 * for writing, but only while isProfilePending is true. Several builders look up the device each
 * time through DaggerSMRComponent.create().smrDeviceService.smrDevice to read its temperature
 * unit, analog output and Modbus capabilities.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import java.util.ArrayList
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.SignalEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.AnaOutConfigType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import android.text.TextUtils
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.RelayEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelaySignalMappingType
import java.util.BitSet
import kotlin.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum

/**
 * Has an empty constructor and gives no defaults, so whoever builds an instance must assign every
 * lateinit field before calling initSMRProfile.
 */
class SMRProfile (){

    /**
     * Handled last by steady, discard and setSMRVariablesValues, and appended after everything
     * else in getPendingVariables; it is not part of profileCRCVariables.
     */
    lateinit var parameterChecksum: SMRVariable
    /**
     * The first byte of each channel's lastValue is read as a SensorType code by getSignalEditData
     * and signalsNameAndPreview, so a null or empty value makes those calls throw.
     */
    lateinit var sensorTypeChannel1: SMRVariable
    lateinit var sensorTypeChannel2: SMRVariable
    lateinit var sensorTypeChannel3: SMRVariable
	// Signals
    lateinit var signal1: SMRSignal
    /**
     * signal1 to signal9 are placed in the signals list in this order, and profileCRCVariables and
     * signalsNameAndPreview index that list by SignalEnum ordinals.
     */
    lateinit var signal2: SMRSignal
    lateinit var signal3: SMRSignal
    lateinit var signal4: SMRSignal
    lateinit var signal5: SMRSignal
    lateinit var signal6: SMRSignal
    lateinit var signal7: SMRSignal
    lateinit var signal8: SMRSignal
    lateinit var signal9: SMRSignal
    /**
     * Shown by getSettings only when the device reports an analog output; its choices run from
     * configuration 0 up to Max_Ch_0_10V.
     */
    lateinit var analogOutputConfiguration: SMRVariable
    /**
     * Both limits are shown as ranges whose bounds are the variable's minValue and maxValue
     * divided by its scale.
     */
    lateinit var analogOutputLowLimit: SMRVariable
    lateinit var analogOutputHighLimit: SMRVariable
	// CyclicSwitching Functions
    lateinit var cyclicSwitchingFunction1: SMRCyclicSwitchingFunction
    lateinit var cyclicSwitchingFunction2: SMRCyclicSwitchingFunction
    lateinit var cyclicSwitchingFunction3: SMRCyclicSwitchingFunction
    /**
     * The same objects are also stored in the relayResetFunction list, which getRelayResetFunction
     * indexes by RelayEnum ordinal.
     */
    lateinit var relay1ResetFunction: SMRVariable
    lateinit var relay2ResetFunction: SMRVariable
    lateinit var relay3ResetFunction: SMRVariable
    /**
     * Read as a bit set by getRelaySignalsEnabled: each set bit i marks relay signal mapping type
     * i as enabled for that relay.
     */
    lateinit var signalMappingRelay1: SMRVariable
    lateinit var signalMappingRelay2: SMRVariable
    lateinit var signalMappingRelay3: SMRVariable
	// Relays
    lateinit var principleWorkingRelay1: SMRVariable
    lateinit var principleWorkingRelay2: SMRVariable
    lateinit var principleWorkingRelay3: SMRVariable
    /**
     * Reserved variables are loaded from memory, steadied and discarded with the rest, and
     * setAllDefaultValueToReservedRegisters sets them to zero bytes sized to their width;
     * getPendingVariables reports them only when a non-reserved variable is also pending.
     */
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
     * Built by initSMRProfile from relay1ResetFunction to relay3ResetFunction, so index 0 belongs
     * to relay 1; getRelayResetFunction indexes it by RelayEnum ordinal.
     */
    lateinit var relayResetFunction: ArrayList<SMRVariable>
    /**
     * Built by initSMRProfile in channel order 1, 2, 3; getSMRVariable searches it by name,
     * ignoring case.
     */
    lateinit var sensorTypeChannels: ArrayList<SMRVariable>
    /**
     * Indexed by RelayEnum ordinal in getRelaySignalsEnabled and getRelaySignalsEnabledNamesList,
     * so the order set in initSMRProfile must follow the enum.
     */
    lateinit var relaySignalMappings: ArrayList<SMRVariable>
    /**
     * Indexed by RelayEnum ordinal in getRelayPrincipleWorking; the elements are the
     * principleWorkingRelay fields themselves.
     */
    lateinit var relayPrincipleWorkings: ArrayList<SMRVariable>
    /**
     * Indexed by SignalEnum ordinal in signalsNameAndPreview and profileCRCVariables.
     */
    lateinit var signals: ArrayList<SMRSignal>
    /**
     * Holds the three cyclic switching function fields in order; getSMRVariable searches them
     * after the signals.
     */
    lateinit var cyclicSwitchingFunctions: ArrayList<SMRCyclicSwitchingFunction>

    /**
     * Within this class it is only written by resetSMRProfile, which clears it.
     */
    var isProfileSaved : Boolean = false
    /**
     * Set by copyValuesFromProfile and setAllDefaultValueToReservedRegisters, cleared by steady,
     * discard, reset and init; while it is false getPendingVariables returns an empty list,
     * whatever the variables hold.
     */
    var isProfilePending : Boolean = false

    companion object {
        /**
         * getSettings and getVariableFromTitle write these same titles as literals, so changing a
         * title means changing it in both methods, or the lookup back from an item to its variable
         * returns null.
         */
        private val TITLE_CHANNEL1 = "Channel1"
        private val TITLE_CHANNEL2 = "Channel2"
        private val TITLE_CHANNEL3 = "Channel3"
        private val TITLE_ANALOGOUTPUT = "Analog Output"
        private val TITLE_ANALOGOUTPUT_LOW_LIMIT = "Analog Output Low Limit"
        private val TITLE_ANALOGOUTPUT_HIGH_LIMIT = "Analog Output High Limit"


        /**
         * This method returns the profiles names list with an array containing a pair with the profile name and its active state (always false here)
         *  in function of the value of [isRealDevice]
         * @param isRealDevice indicates if the device is a real one, if it isn't the CURRENT and USER profiles aren't included in the list
         * @return A list of profiles names with its active state
         */
        fun getProfilesNames(isRealDevice: Boolean): ArrayList<Pair<String, Boolean>> {
            // The list is always rebuilt: for a real device it holds CURRENT, USER 1 to 4 and then
            // PRE 1 to 7, 5 + 7 = 12 entries; otherwise it holds only the 7 presets. Every flag
            // starts false.
            val profiles = ArrayList<Pair<String, Boolean>>()
            if (isRealDevice) { // We include the CURRENT and USER profiles only if the device is a real one
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.CURRENT_SETTING), false))
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_1), false))
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_2), false))
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_3), false))
                profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_4), false))
            }
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_1), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_2), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_3), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_4), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_5), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_6), false))
            profiles.add(Pair(ProfileSettingEnum.toString(ProfileSettingEnum.PRE_SETTING_7), false))
            return profiles
        }

        /**
         * This function returns the profile name and its active state (always false here) in function of [enumProfile]
         * @param enumProfile The profile ID to get the name.
         * @return The profile name with its active state
         *
         * @see ProfileSettingEnum.toString
         * @see Pair
         */
        fun getProfileName(enumProfile: ProfileSettingEnum): Pair<String, Boolean> {
            return Pair(ProfileSettingEnum.toString(enumProfile), false)
        }

        /**
         * This method returns the names of the user profiles.
         *
         * @return The user profiles names.
         */
        val userProfilesNames: ArrayList<String>
            get() {
                // A new list is built on every read, always with the four user setting names in
                // order 1 to 4.
                val profiles = ArrayList<String>()
                profiles.add(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_1))
                profiles.add(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_2))
                profiles.add(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_3))
                profiles.add(ProfileSettingEnum.toString(ProfileSettingEnum.USER_SETTING_4))
                return profiles
            }
    }



    // Makes the pending values of every signal and variable in the profile the steady ones
    fun steadySMRProfile(){
        // The flag is cleared first, then every list and individual field has its pending value
        // made steady. signalMappingRelay1 to 3 are reached only through relaySignalMappings.
        this.isProfilePending = false
        for(signal:SMRSignal in this.signals)signal.steadyPendingSignal()
        for(item:SMRVariable in this.sensorTypeChannels)item.steadyPendingVariable()
        for(item:SMRVariable in this.relayPrincipleWorkings)item.steadyPendingVariable()
        for(item:SMRVariable in this.relayResetFunction)item.steadyPendingVariable()
        for(item:SMRVariable in this.relaySignalMappings)item.steadyPendingVariable()
        for(item:SMRCyclicSwitchingFunction in this.cyclicSwitchingFunctions)item.steadyPendingCyclicSF()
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
        // Only signals, the grouped lists, the analog output variables and the checksum are reset;
        // reserved variables keep their values. initSMRProfile then replaces every list with a new
        // ArrayList holding the same field objects, so a list reference taken earlier no longer
        // matches the profile's lists.
        for(signal:SMRSignal in this.signals)signal.resetSignal()
        for(item:SMRVariable in this.sensorTypeChannels)item.resetVariable()
        for(item:SMRVariable in this.relayPrincipleWorkings)item.resetVariable()
        for(item:SMRVariable in this.relayResetFunction)item.resetVariable()
        for(item:SMRVariable in this.relaySignalMappings)item.resetVariable()
        for(item:SMRCyclicSwitchingFunction in this.cyclicSwitchingFunctions)item.resetCyclicSF()
        this.analogOutputConfiguration.resetVariable()
        this.analogOutputLowLimit.resetVariable()
        this.analogOutputHighLimit.resetVariable()
        this.parameterChecksum.resetVariable()
        this.isProfilePending = false
        this.isProfileSaved = false
        this.initSMRProfile()
    }

	/**
	 * Mirrors steadySMRProfile, but throws the pending values away instead of keeping them, so
	 * each variable goes back to its last steady value.
	 */
	fun discardSMRProfile() {
		isProfilePending = false
		for (signal in signals) signal.discardPendingSignal()
		for (sensorTypeChannel in sensorTypeChannels) sensorTypeChannel.discardPendingValue()
		for (principleWorkingRelay in relayPrincipleWorkings) principleWorkingRelay.discardPendingValue()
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
	 * Builds each list from its fields in numeric order, which fixes the index-to-enum mapping
	 * used by the relay and signal lookups. Any field still unassigned here throws
	 * UninitializedPropertyAccessException.
	 */
	fun initSMRProfile() {
		//sensorTypeChannels
		sensorTypeChannels = ArrayList()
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
		signals.add(signal1)
		signals.add(signal2)
		signals.add(signal3)
		signals.add(signal4)
		signals.add(signal5)
		signals.add(signal6)
		signals.add(signal7)
		signals.add(signal8)
		signals.add(signal9)

		// A freshly grouped profile starts with nothing pending.
		isProfilePending = false
	}


    /**
     * Collects pending variables in a fixed order: channels, relay principle workings, reset
     * functions, signal mappings, each signal's and each cyclic function's own pending variables,
     * analog output, the three reset function fields, reserved variables, and finally the
     * checksum. A variable found both in a list and as a field is checked in both places.
     */
    fun getPendingVariables(): ArrayList<SMRVariable> {
        val pendingVariables = ArrayList<SMRVariable>()
        // The profile flag gates everything: even a variable with isPending set is not reported
        // unless something set isProfilePending first.
        if (!isProfilePending) {
            return pendingVariables
        }

        for (variable in sensorTypeChannels) {
            if (variable.isPending) {
                pendingVariables.add(variable)
            }
        }
        for (variable in relayPrincipleWorkings) {
            if (variable.isPending) {
                pendingVariables.add(variable)
            }
        }
        for (variable in relayResetFunction) {
            if (variable.isPending) {
                pendingVariables.add(variable)
            }
        }
        for (variable in relaySignalMappings) {
            if (variable.isPending) {
                pendingVariables.add(variable)
            }
        }

        for (signal in signals) {
            pendingVariables.addAll(signal.getPendingVariables())
        }

        for (function in cyclicSwitchingFunctions) {
            pendingVariables.addAll(function.getPendingVariables())
        }

        if (analogOutputConfiguration.isPending) {
            pendingVariables.add(analogOutputConfiguration)
        }
        if (analogOutputLowLimit.isPending) {
            pendingVariables.add(analogOutputLowLimit)
        }
        if (analogOutputHighLimit.isPending) {
            pendingVariables.add(analogOutputHighLimit)
        }
        if (relay1ResetFunction.isPending) {
            pendingVariables.add(relay1ResetFunction)
        }
        if (relay2ResetFunction.isPending) {
            pendingVariables.add(relay2ResetFunction)
        }
        if (relay3ResetFunction.isPending) {
            pendingVariables.add(relay3ResetFunction)
        }
        // Reserved variables are only included when something else is pending
        if (pendingVariables.isNotEmpty()) {
            // Example: with only reservedProfileWord0 and parameterChecksum pending, the list is
            // still empty here, so the reserved word is skipped and the result is just
            // parameterChecksum.
            if (reservedProfileBit0.isPending) {
                pendingVariables.add(reservedProfileBit0)
            }
            if (reservedProfileBit1.isPending) {
                pendingVariables.add(reservedProfileBit1)
            }
            if (reservedProfileBit2.isPending) {
                pendingVariables.add(reservedProfileBit2)
            }
            if (reservedProfileBit3.isPending) {
                pendingVariables.add(reservedProfileBit3)
            }
            if (reservedProfileByte0.isPending) {
                pendingVariables.add(reservedProfileByte0)
            }
            if (reservedProfileByte1.isPending) {
                pendingVariables.add(reservedProfileByte1)
            }
            if (reservedProfileByte2.isPending) {
                pendingVariables.add(reservedProfileByte2)
            }
            if (reservedProfileWord0.isPending) {
                pendingVariables.add(reservedProfileWord0)
            }
            if (reservedProfileWord1.isPending) {
                pendingVariables.add(reservedProfileWord1)
            }
            if (reservedProfileWord2.isPending) {
                pendingVariables.add(reservedProfileWord2)
            }
            if (reservedProfileWord3.isPending) {
                pendingVariables.add(reservedProfileWord3)
            }
            if (reservedProfileWord4.isPending) {
                pendingVariables.add(reservedProfileWord4)
            }
            if (reservedProfileWord5.isPending) {
                pendingVariables.add(reservedProfileWord5)
            }
            if (reservedProfileWord6.isPending) {
                pendingVariables.add(reservedProfileWord6)
            }
            if (reservedProfileDWord0.isPending) {
                pendingVariables.add(reservedProfileDWord0)
            }
        }
        // Checked outside the reserved block, so the checksum can be the only entry returned.
        if (parameterChecksum.isPending) {
            pendingVariables.add(parameterChecksum)
        }

        return pendingVariables
    }


    // Copies every signal, variable and cyclic switching function from the given profile
    // and marks this profile as pending.
    fun copyValuesFromProfile(profileToBeCopied: SMRProfile) {
        // Copies field by field from the same-named fields of the other profile rather than
        // through the lists. Reserved variables and parameterChecksum are not copied.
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

        // Marks the profile so that getPendingVariables reports the copied values.
        isProfilePending = true
    }


    /**
     * Each variable takes its own value from smrMemory; the list loops also cover
     * relay1ResetFunction to relay3ResetFunction and signalMappingRelay1 to 3, which are the same
     * objects. A null displayTempUnit throws at the signals step, after the channel and relay
     * variables have already been set.
     */
    fun setSMRVariablesValues(smrMemory: ByteArray?, displayTempUnit: String?){
        sensorTypeChannels.forEach { it.setSMRVariableValue(smrMemory) }
        relayPrincipleWorkings.forEach { it.setSMRVariableValue(smrMemory) }
        relayResetFunction.forEach { it.setSMRVariableValue(smrMemory) }
        relaySignalMappings.forEach { it.setSMRVariableValue(smrMemory) }

        signals.forEach { it.setSMRVariablesValues(smrMemory, displayTempUnit!!) }
        cyclicSwitchingFunctions.forEach { it.setSMRVariablesValues(smrMemory) }

        analogOutputConfiguration.setSMRVariableValue(smrMemory)
        analogOutputLowLimit.setSMRVariableValue(smrMemory)
        analogOutputHighLimit.setSMRVariableValue(smrMemory)

        reservedProfileBit0.setSMRVariableValue(smrMemory)
        reservedProfileBit1.setSMRVariableValue(smrMemory)
        reservedProfileBit2.setSMRVariableValue(smrMemory)
        reservedProfileBit3.setSMRVariableValue(smrMemory)
        reservedProfileByte0.setSMRVariableValue(smrMemory)
        reservedProfileByte1.setSMRVariableValue(smrMemory)
        reservedProfileByte2.setSMRVariableValue(smrMemory)
        reservedProfileWord0.setSMRVariableValue(smrMemory)
        reservedProfileWord1.setSMRVariableValue(smrMemory)
        reservedProfileWord2.setSMRVariableValue(smrMemory)
        reservedProfileWord3.setSMRVariableValue(smrMemory)
        reservedProfileWord4.setSMRVariableValue(smrMemory)
        reservedProfileWord5.setSMRVariableValue(smrMemory)
        reservedProfileWord6.setSMRVariableValue(smrMemory)
        reservedProfileDWord0.setSMRVariableValue(smrMemory)

        parameterChecksum.setSMRVariableValue(smrMemory)

    }

    /**
     * Returns the first match, searching signals, then cyclic functions, then the four lists
     * ignoring case, then the analog output variables with an exact, case-sensitive match.
     * Reserved variables and parameterChecksum are never found, so their names give null.
     */
    fun getSMRVariable(name: String): SMRVariable?{
        this.signals.forEach {
            val smrVariable = it.getSMRVariable(name)
            if(smrVariable != null){ return smrVariable }
        }

        this.cyclicSwitchingFunctions.forEach {
            val smrVariable = it.getSMRVariable(name)
            if(smrVariable != null){ return smrVariable }
        }

        sensorTypeChannels.find { it.name.equals(name, ignoreCase = true) }?.let { return it }
        relayPrincipleWorkings.find { it.name.equals(name, ignoreCase = true) }?.let { return it }
        relayResetFunction.find { it.name.equals(name, ignoreCase = true) }?.let { return it }
        relaySignalMappings.find { it.name.equals(name, ignoreCase = true) }?.let { return it }

        // Unlike the list searches above, these comparisons are case-sensitive, so a name
        // differing only in case from an analog output variable returns null.
        if(name == analogOutputConfiguration.name) { return analogOutputConfiguration}
        if(name == analogOutputLowLimit.name) { return analogOutputLowLimit}
        if(name == analogOutputHighLimit.name) { return analogOutputHighLimit}

        return null
    }

    /**
     * NO_SIGNAL maps to null, which getSignalEditData turns into an empty list.
     */
    fun getSignal(signal: SignalEnum) : SMRSignal?
            = when(signal){
        SignalEnum.SIGNAL_1 -> signal1
        SignalEnum.SIGNAL_2 -> signal2
        SignalEnum.SIGNAL_3 -> signal3
        SignalEnum.SIGNAL_4 -> signal4
        SignalEnum.SIGNAL_5 -> signal5
        SignalEnum.SIGNAL_6 -> signal6
        SignalEnum.SIGNAL_7 -> signal7
        SignalEnum.SIGNAL_8 -> signal8
        SignalEnum.SIGNAL_9 -> signal9
        SignalEnum.NO_SIGNAL -> null
    }


    /**
     * Always adds the three channel items, then three analog output items only when the device has
     * an analog output. Items of type 1 carry a list of choices, and items of type 2 carry min and
     * max bounds. A new component is created on every call to reach the device.
     */
    fun getSettings() = arrayListOf<AccordionItem>().apply{
        add(object: AccordionItem() {
            init {
                this.title = "Channel1"
                // The shown value is the variable's last steady value as text.
                this.value = sensorTypeChannel1.lastValueAsString
                this.icon = "ic_log_in"
                this.type = 1
                this.values = SensorType.availableChannelList
            }
        })

        add(object: AccordionItem() {
            init {
                this.title = "Channel2"
                this.value = sensorTypeChannel2.lastValueAsString
                this.icon = "ic_log_in"
                this.type = 1
                this.values = SensorType.availableChannelList
            }
        })

        add(object: AccordionItem() {
            init {
                this.title = "Channel3"
                this.value = sensorTypeChannel3.lastValueAsString
                this.icon = "ic_log_in"
                this.type = 1
                this.values = SensorType.availableChannelList
            }
        })

        val smrDeviceService = DaggerSMRComponent.create().smrDeviceService
        val smrDevice = smrDeviceService.smrDevice
        if(smrDevice.hasAnalogOutput()){
            add(object: AccordionItem() {
                init
                {
                    this.title = "Analog Output"
                    this.value = analogOutputConfiguration.lastValueAsString
                    this.icon = "ic_log_out"
                    this.type = 1
                    // Every configuration from the first one up to Max_Ch_0_10V is offered
                    val availableList = (0..AnaOutConfigType.AnaOutConfigTypeEnum.Max_Ch_0_10V.ordinal)
                            .map{AnaOutConfigType.toString(it)}
                    // Appended to the item's existing values list. If Max_Ch_0_10V had ordinal 3,
                    // the range 0..3 would give four names.
                    this.values.addAll(availableList)
                }
            })
            add(object: AccordionItem() {
                init
                {
                    this.title = "Analog Output Low Limit"
                    this.value = analogOutputLowLimit.lastValueAsString
                    // Bounds are converted to display units by dividing by scale: a raw maximum of
                    // 1000 with scale 10 shows as 100.
                    this.minValue = analogOutputLowLimit.minValue / analogOutputLowLimit.scale
                    this.maxValue = analogOutputLowLimit.maxValue / analogOutputLowLimit.scale
                    this.icon = "ic_log_out"
                    this.type = 2
                }
            })

            add(object: AccordionItem() {
                init
                {
                    this.title = "Analog Output High Limit"
                    this.value = analogOutputHighLimit.lastValueAsString
                    // Same conversion as the low limit, using the high limit's own range and
                    // scale.
                    this.minValue = analogOutputHighLimit.minValue / analogOutputHighLimit.scale
                    this.maxValue = analogOutputHighLimit.maxValue / analogOutputHighLimit.scale
                    this.icon = "ic_log_out"
                    this.type = 2
                }
            })
        }
    }


    /**
     * Get a list of signal data to display (edit for a signal)
     */
    fun getSignalEditData(enumSignal: SignalEnum): ArrayList<AccordionItem> {
        // Returns a single message row when no source is available; otherwise it returns exactly
        // six rows in this order: source, threshold source, threshold, hysteresis, on delay, off
        // delay. Header rows stand in where a value is not settable, so positions stay fixed.
        var expandableList: ArrayList<AccordionItem> = ArrayList()

        // NO_SIGNAL has no SMRSignal, so the caller gets an empty list.
        val signal = getSignal(enumSignal) ?: return expandableList

        // These locals shadow the channel fields; a null lastValue throws at the !!, and an empty
        // one throws on get(0).
        val sensorTypeChannel1 = SensorType(this.sensorTypeChannel1.lastValue?.get(0)!!)
        val sensorTypeChannel2 = SensorType(this.sensorTypeChannel2.lastValue?.get(0)!!)
        val sensorTypeChannel3 = SensorType(this.sensorTypeChannel3.lastValue?.get(0)!!)

        val thresholdVariable = signal.threshold
        val offDelayVariable = signal.offDelay
        val onDelayVariable = signal.onDelay
        val hysteresisVariable = signal.hysteresis

        val smrDeviceService = DaggerSMRComponent.create().smrDeviceService
        val smrDevice = smrDeviceService.smrDevice

        // Passed to the threshold and hysteresis conversions so values are shown in the device's
        // temperature unit.
        val displayTempUnit = smrDevice.displayTempUnit


        // The allowed sources depend on the edited signal and on all three channel sensor types;
        // the threshold source list below is computed from the same inputs.
        val availableSources = SMRSignal.getAvailableSignalSources(
            enumSignal,
            sensorTypeChannel1.sensorType,
            sensorTypeChannel2.sensorType,
            sensorTypeChannel3.sensorType
        )

        val availableThrSources = SMRSignal.getAvailableThresholdSources(
            enumSignal,
            sensorTypeChannel1.sensorType,
            sensorTypeChannel2.sensorType,
            sensorTypeChannel3.sensorType
        )

        // If there are no available Sources, display a text message.
        if (availableSources.isEmpty()) {
            // Don't show rows
            if (
                sensorTypeChannel1.sensorType == SensorType.SensorTypeEnum.none.ordinal
                || sensorTypeChannel2.sensorType == SensorType.SensorTypeEnum.none.ordinal
                || sensorTypeChannel3.sensorType == SensorType.SensorTypeEnum.none.ordinal
            )
            {
                // Chosen when at least one channel has sensor type none; when all three channels
                // have a sensor but no source fits, the next branch shows a different message.
                expandableList.add(AccordionItem(" ", "No sensor configured.", " ", 0))
            } else {
                expandableList.add(AccordionItem(" ", "No configuration available.", " ", 0))
            }
        } else
            {
                // Adds the first item
                expandableList.add(SignalSourceItem(signal, availableSources))

                // Adds the second item
                expandableList.add(ThresholdSourceItem(signal, availableThrSources))

                // Whether the signal uses an NTC sensor changes the threshold range returned by
                // getThrMinValue and getThrMaxValue.
                val hasNTCAsSource = SMRSignal.hasNTCAsSource(
                    signal,
                    sensorTypeChannel1.sensorType,
                    sensorTypeChannel2.sensorType,
                    sensorTypeChannel3.sensorType
                )

                if (signal.isThresholdAndHysteresisAvailable(
                        sensorTypeChannel1.sensorType,
                        sensorTypeChannel2.sensorType,
                        sensorTypeChannel3.sensorType
                    )) {
                    val minValue = signal.getThrMinValue(
                        displayTempUnit,
                        hasNTCAsSource
                    )
                    val maxValue = signal.getThrMaxValue(
                        displayTempUnit,
                        hasNTCAsSource
                    )
                    // The stored threshold is clamped into the range before display, so a stored
                    // 120 against a range of 0 to 100 is shown as 100. The hysteresis below is
                    // shown unclamped.
                    var thresholdValue = ValueHelper.constraintValue(
                        signal.getThresholdValue(displayTempUnit).toDouble(),
                        minValue,
                        maxValue
                    ).toString()
                    var hysteresisValue = signal.getHysteresisValue(displayTempUnit)
                    expandableList.add(
                        ThresholdItem(thresholdValue, signal, displayTempUnit, hasNTCAsSource, thresholdVariable, smrDeviceService)
                    )
                    expandableList.add(
                        HysteresisItem(hysteresisValue, signal, displayTempUnit, hasNTCAsSource, hysteresisVariable, smrDeviceService)
                    )
                } else {
                    // Header-only rows keep the threshold and hysteresis positions when those
                    // values cannot be set for this source.
                    expandableList.add(ThresholdHeaderItem())
                    expandableList.add(HysteresisHeaderItem())
                }

                // Adds the on delay item
                if (signal.isOnDelaySettable(
                        sensorTypeChannel1.sensorType,
                        sensorTypeChannel2.sensorType,
                        sensorTypeChannel3.sensorType
                    )) {
                    // The row wraps the signal's onDelay variable, the same object that
                    // profileCRCVariables lists.
                    expandableList.add(OnDelayItem(onDelayVariable))
                } else {
                    expandableList.add(OnDelayHeaderItem())
                }

                // Adds the off delay item
                if (signal.isOffDelaySettable(
                        sensorTypeChannel1.sensorType,
                        sensorTypeChannel2.sensorType,
                        sensorTypeChannel3.sensorType
                    )) {
                    expandableList.add(OffDelayItem(offDelayVariable))
                } else {
                    expandableList.add(OffDelayHeaderItem())
                }
            }

        return expandableList
    }

    /**
     * Turns a title from getSettings back into its variable. The match is exact and
     * case-sensitive; any other title, or null, gives null.
     */
    fun getVariableFromTitle(title: String?) : SMRVariable? {
        when (title) {
            "Channel1" -> return sensorTypeChannel1
            "Channel2" -> return sensorTypeChannel2
            "Channel3" -> return sensorTypeChannel3
            "Analog Output" -> return analogOutputConfiguration
            "Analog Output Low Limit" -> return analogOutputLowLimit
            "Analog Output High Limit" -> return analogOutputHighLimit
        }
        return null
    }

    /**
     * Produces one row per relay: icon name, relay label and a comma-separated list of mapped
     * names that contain "Signal ". value2[i] is paired with row i, so getAllEnumRelays must
     * return relays in relay 1, 2, 3 order.
     */
    fun getRelayListAndPreview(): ArrayList<Tris<String,String,String>> {
        val relays: ArrayList<Pair<String, String>> = ArrayList()
        relays.add(Pair("ic_smr_switch", "Relay 1"))
        relays.add(Pair("ic_smr_switch", "Relay 2"))
        relays.add(Pair("ic_smr_switch", "Relay 3"))

        val value2: ArrayList<ArrayList<String>> = ArrayList()
        RelayEnum.getAllEnumRelays().forEach { relay ->
            val values: ArrayList<String> = ArrayList()
            getRelaySignalsEnabledNamesList(relay).forEach { signal ->
                if (signal.contains("Signal ")) {
                    values.add(signal)
                }
            }
            value2.add(values)
        }

        val res: ArrayList<Tris<String, String, String>> = ArrayList()
        for((i, relay) in relays.withIndex()) {
            res.add(Tris(relay.first, relay.second, TextUtils.join(", ", value2[i])))
        }

        return res
    }

    fun getRelayPrincipleWorking(relay: RelayEnum): String {
        // Indexed by RelayEnum ordinal; the !! throws if the variable has no text value yet.
        return relayPrincipleWorkings[relay.ordinal].lastValueAsString!!
    }

    fun getRelayResetFunction(relay: RelayEnum): String {
        return relayResetFunction[relay.ordinal].lastValueAsString!!
    }

    private fun getRelaySignalsEnabledNamesList(relay: RelayEnum): ArrayList<String> {
        // Prefers the pending mapping names, then the steady ones, and returns an empty list when
        // neither is set, so previews show edits that are not yet saved.
        return if (relaySignalMappings[relay.ordinal].newAllValuesAsString != null) {
            relaySignalMappings[relay.ordinal].newAllValuesAsString!!
        } else if (relaySignalMappings[relay.ordinal].allValuesAsString != null) {
            relaySignalMappings[relay.ordinal].allValuesAsString!!
        } else {
            ArrayList()
        }
    }

    fun getRelayEditData(relay: RelayEnum): Tris<String, ArrayList<String>, String> {
        // The first slot holds the principle-working text and the third slot the reset-function
        // text, whatever the local names say; getProfileInfos adds them in that order.
        val resetFunction = getRelayPrincipleWorking(relay)
        val signals = getRelaySignalsEnabledNamesList(relay)
        val principleOfOperation = getRelayResetFunction(relay)
        return Tris(resetFunction, signals, principleOfOperation)
    }

    /**
     * Lists every relay signal mapping with whether it is enabled for the selected relay.
     * Bus signals are only listed when the device has Modbus.
     */
    fun getRelaySignalsEnabled(selectedRelay: RelayEnum): ArrayList<Pair<String, Boolean>> {
        var value = ArrayList<Pair<String, Boolean>>()
        // BitSet.valueOf reads bytes little-endian: byte k gives bits 8k to 8k+7. For example, a
        // lastValue of 0x05 sets bits 0 and 2.
        val bitSet = BitSet.valueOf(relaySignalMappings[selectedRelay.ordinal].lastValue)
        val values = ArrayList<Int>()
        // length() is one past the highest set bit, so an all-zero mapping gives no indices.
        for (i in 0 until bitSet.length()) {
            if (bitSet.get(i)) {
                values.add(i)
            }
        }

        val maxRelaySignalMappingType = RelaySignalMappingType.getMax()
        // A negative maximum means there are no mapping types, and the result is empty.
        if (maxRelaySignalMappingType >= 0) {
            for (i in 0..maxRelaySignalMappingType) {
                var selected = false
                for (j in values) {
                    if (i == j) {
                        selected = true
                        break
                    }
                }
                // Bus signal entries between BusSignal1 and BusSignal3 are listed only when the
                // device has Modbus, so the list index does not always equal the mapping type
                // index. The device is looked up again for each bus entry.
                if (i >= RelaySignalMappingType.RelaySignalMappingTypeEnum.BusSignal1.ordinal && i <= RelaySignalMappingType.RelaySignalMappingTypeEnum.BusSignal3.ordinal) {
                    if (DaggerSMRComponent.create().smrDeviceService.smrDevice.hasModbus()) {
                        value.add(Pair(RelaySignalMappingType.toStringSingleSignal(i), selected))
                    }
                } else {
                    value.add(Pair(RelaySignalMappingType.toStringSingleSignal(i), selected))
                }
            }
        }

        return value
    }


    /**
     * Builds the profile info sections for settings, signals and relays
     */
    fun getProfileInfos(): ArrayList<SMRProfileInfo> {
        // Builds three sections. Settings has a leading empty entry followed by a single entry of
        // "title: value" lines. Signals has one entry per signal, built from getSignalEditData.
        // Relays has one entry per relay holding principle working, reset function and then the
        // enabled names.
        val res = ArrayList<SMRProfileInfo>()

        // Sections
        val settings = SMRProfileInfo()
        val signals = SMRProfileInfo()
        val relays = SMRProfileInfo()


        settings.title = "Settings"
        settings.info.add(
            Pair(
                "", arrayListOf()
            )
        )
        val sgInfo = Pair(
            "", arrayListOf<String>()
            )
        getSettings().forEach { sg ->
            sgInfo.second.add(sg.title + ": " + sg.value)
        }
        settings.info.add(sgInfo)
        res.add(settings)

        signals.title = "Signals"
        // The label number is the SignalEnum ordinal plus one, and each signal's rows come from
        // getSignalEditData, which throws if a channel value is null or empty.
        for (i in SignalEnum.SIGNAL_1.ordinal..SignalEnum.SIGNAL_9.ordinal) {
            val sig = Pair(
                "Signal " + (i + 1),
                arrayListOf<String>()
            )
            getSignalEditData(SignalEnum.getEnumSignal(i)).forEach { sg ->
                sig.second.add(sg.title + ": " + sg.value)
            }
            signals.info.add(sig)
        }
        res.add(signals)

        relays.title = "Relays"
        for (i in RelayEnum.RELAY_1.ordinal..RelayEnum.RELAY_3.ordinal) {
            val relay = Pair(
                "Relay " + (i + 1),
                arrayListOf<String>()
            )
            // getEnumRelay can return null, and the !! below then throws a NullPointerException
            // instead of skipping the relay.
            val temp = RelayEnum.getEnumRelay(i)?.let { getRelayEditData(it) }
            relay.second.add(temp!!.first)
            relay.second.add(temp!!.third)
            temp!!.second.forEach { sg ->
                relay.second.add(sg)
            }
            relays.info.add(relay)
        }
        res.add(relays)

        return res
    }

    /**
     * Builds the lists of signal and cyclic switching function names and previews,
     * and the list of variables that the profile CRC covers.
     */

    // Refreshes each signal's sources and preview, then pairs each signal name with its preview
    val signalsNameAndPreview: ArrayList<Pair<String, String>>
        get() {
            // Every read recomputes the previews and changes each signal through
            // setSourcesValuesAndPreview; the channel values must be non-null and non-empty or the
            // !! and [0] throw.
            val smrDevice: SMRDevice =
                DaggerSMRComponent.create().smrDeviceService.smrDevice
            val sensorType1: SensorType = SensorType(sensorTypeChannel1.lastValue!![0])
            val sensorType2: SensorType = SensorType(sensorTypeChannel2.lastValue!![0])
            val sensorType3: SensorType = SensorType(sensorTypeChannel3.lastValue!![0])
            signal1.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
            signal2.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
            signal3.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
            signal4.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
            signal5.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
            signal6.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
            signal7.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
            signal8.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
            signal9.setSourcesValuesAndPreview(smrDevice.displayTempUnit)
            val signalsList = ArrayList<Pair<String, String>>()
            for (i in SignalEnum.SIGNAL_1.ordinal..SignalEnum.SIGNAL_9.ordinal) {
                // The name comes from the relay signal mapping type with the same ordinal as the
                // signal, so the first mapping types must follow SignalEnum's order.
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

    private val cyclicSwitchingFunctionsNames: ArrayList<Pair<String, String>>
        private get() {
            // Always three entries for CF1, CF2 and CF3, each with an empty preview.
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
    val signalsAndCyclicFunctionsList: ArrayList<Tris<String, String, String>>
        get() {
            // Reads signalsNameAndPreview, so the previews are refreshed first. Icons are numbered
            // from 1: ic_smr_signal1 to ic_smr_signal9, then ic_smr_cyclic_switch_function1 to 3,
            // for twelve rows.
            val cyclicsList = ArrayList<Tris<String, String, String>>()
            var cont1 = 1
            for (pair in signalsNameAndPreview) {
                cyclicsList.add(
                    Tris<String, String, String>(
                        "ic_smr_signal$cont1", pair.first, pair.second
                    )
                )
                cont1++
            }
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
    val profileCRCVariables: ArrayList<SMRVariable>
        get() {
            // Returns 81 entries in a fixed order: 26 before the loop, 36 from the per-signal loop
            // (4 × 9), then 19 more. parameterChecksum is not included. Any code that consumes
            // this list sees exactly this sequence, so inserting or moving an entry changes what
            // it sees.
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
            variablesList.add(signal1.signal)
            variablesList.add(signal2.signal)
            variablesList.add(signal3.signal)
            variablesList.add(signal4.signal)
            variablesList.add(signal5.signal)
            variablesList.add(signal6.signal)
            variablesList.add(signal7.signal)
            variablesList.add(signal8.signal)
            variablesList.add(signal9.signal)
            variablesList.add(reservedProfileByte0)
            variablesList.add(reservedProfileByte1)
            variablesList.add(reservedProfileByte2)
            // Each signal contributes four variables in the order threshold, hysteresis, onDelay,
            // offDelay.
            for (i in SignalEnum.SIGNAL_1.ordinal..SignalEnum.SIGNAL_9.ordinal) {
                variablesList.add(signals[i].threshold)
                variablesList.add(signals[i].hysteresis)
                variablesList.add(signals[i].onDelay)
                variablesList.add(signals[i].offDelay)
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


    fun setAllDefaultValueToReservedRegisters() {
        // The profile flag is set, but getPendingVariables still reports these reserved variables
        // only when some other variable is also pending.
        isProfilePending = true

        // The number of zero bytes matches each register's width: one for bit and byte registers,
        // two for words, and four for the double word.
        reservedProfileBit0.setNewValue(byteArrayOf(0x00))
        reservedProfileBit1.setNewValue(byteArrayOf(0x00))
        reservedProfileBit2.setNewValue(byteArrayOf(0x00))
        reservedProfileBit3.setNewValue(byteArrayOf(0x00))
        reservedProfileByte0.setNewValue(byteArrayOf(0x00))
        reservedProfileByte1.setNewValue(byteArrayOf(0x00))
        reservedProfileByte2.setNewValue(byteArrayOf(0x00))
        reservedProfileWord0.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord1.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord2.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord3.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord4.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord5.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileWord6.setNewValue(byteArrayOf(0x00, 0x00))
        reservedProfileDWord0.setNewValue(byteArrayOf(0x00, 0x00, 0x00, 0x00))
    }
}
