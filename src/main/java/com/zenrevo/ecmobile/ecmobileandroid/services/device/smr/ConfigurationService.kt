/*
 * Edits the SMR device held by an SMRDeviceService: it selects, saves and lists profiles, and
 * writes settings, signal parameters, cyclic switching times and relay options into the device's
 * actual profile. Edited values arrive as AccordionItem objects or strings. They are clamped,
 * scaled and turned into byte arrays, then handed to each variable's setNewValue. When that
 * returns true, the actual profile is flagged pending. selectedProfileSetting mirrors the device's
 * activeProfile register and is kept in step by setActiveProfileVariable. setRelay reports the
 * refreshed relay list to relayEditDelegate when one is set.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr

import android.content.Context

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.SMRHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr.ConfigurationRelayEditDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRCyclicSwitchingFunction
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRProfile
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRProfileInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.CyclicSwitchingFunctionEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.RelayEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.SignalEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.AnaOutConfigType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BacklightOnTimeType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelayResetFunctionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelaySignalMappingType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SignalType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.google.zxing.common.BitArray

import javax.inject.Inject

/**
 * The device service comes from a DaggerSMRComponent created inside the class rather than through
 * the constructor, and every method reads and writes that service's smrDevice.
 */
class ConfigurationService @Inject constructor() {

    /**
     * Called by setRelay with the refreshed relay list whenever the mapping variable exists; when
     * null, nothing is notified.
     */
    var relayEditDelegate: ConfigurationRelayEditDelegate? = null
    /**
     * The profile that getAvailableProfiles marks as selected; it stays NO_SETTING until a profile
     * is read from the register, chosen or saved.
     */
    var selectedProfileSetting = ProfileSettingEnum.NO_SETTING
    private val smrDeviceService: SMRDeviceService = DaggerSMRComponent.create().getSmrDeviceService()

    // -------------------------- PROFILE --------------------------
    fun setSelectedProfileReadFromTag(){
        // Turns the raw bytes of the activeProfile register into an int and maps it to the enum;
        // only the local field changes, nothing is written back.
        selectedProfileSetting = ProfileSettingEnum.getEnumProfileSetting(ConverterHelper.bytesToInt(smrDeviceService.smrDevice.activeProfile.rawValue))
    }

    /**
     * Optionally resets the reserved registers to their defaults, makes the profile active, then
     * loads its stored values into the actual profile. getProfile must return a profile for this
     * enum, or the !! throws. Always returns true.
     */
    fun setSelectedProfile(profile: ProfileSettingEnum, setReservedRegistersValues: Boolean): Boolean{
        if(setReservedRegistersValues){
            smrDeviceService.smrDevice.setAllDefaultValueToReservedRegisters()
        }
        setActiveProfileVariable(profile)
        LogHelper.logE("", "SET SELECTED PROFILE: $profile")
        // Reads selectedProfileSetting, which setActiveProfileVariable has just set to profile, so
        // these two calls must stay in this order.
        smrDeviceService.smrDevice.actualProfile.copyValuesFromProfile(smrDeviceService.smrDevice.getProfile(selectedProfileSetting)!!)
        return true
    }

    /**
     * Refuses PRE_SETTING_1 through PRE_SETTING_7, comparing by enum declaration order, so any
     * constant declared between them is refused too. Otherwise the actual profile is copied into
     * profilesList at the enum's ordinal, that slot is marked saved and it becomes the active
     * profile.
     */
    fun saveActualProfileIntoProfile(indexProfile: ProfileSettingEnum): Boolean {
        if(indexProfile in ProfileSettingEnum.PRE_SETTING_1..ProfileSettingEnum.PRE_SETTING_7){
            LogHelper.logE("", "THIS PROFILE CAN'T BE OVERWRITTEN")
            return false
        }
        LogHelper.logE("", "SAVE ACTUAL PROFILE INTO PROFILE: $indexProfile")
        smrDeviceService.smrDevice.profilesList[indexProfile.ordinal].copyValuesFromProfile(smrDeviceService.smrDevice.actualProfile)
        smrDeviceService.smrDevice.profilesList[indexProfile.ordinal].isProfileSaved = true
        // On a simulated device the CURRENT_SETTING slot is flagged saved as well, so it counts as
        // saved wherever saved slots are listed.
        if(smrDeviceService.smrDevice.isSimulatedDevice){
            smrDeviceService.smrDevice.profilesList[ProfileSettingEnum.CURRENT_SETTING.ordinal].isProfileSaved = true
        }
        setActiveProfileVariable(indexProfile)
        return true
    }

    /**
     * Keeps the field and the device register in step by writing the enum's ordinal as a single
     * byte through setNewValue.
     */
    fun setActiveProfileVariable(profile: ProfileSettingEnum) {
        selectedProfileSetting = profile
        smrDeviceService.smrDevice.activeProfile.setNewValue(byteArrayOf(profile.ordinal.toByte()))
    }

    /**
     * Maps a position in the getAvailableProfiles list back to an enum through the entry's name.
     * An index outside that list throws IndexOutOfBoundsException.
     */
    fun getProfileInAvailableProfiles(index: Int): ProfileSettingEnum {
        val availableProfiles = getAvailableProfiles()
        return ProfileSettingEnum.getEnumProfileSetting(ProfileSettingEnum.getEnumProfileIndex(availableProfiles[index].first))
    }

    // get the list of available profiles
    fun getAvailableProfiles(): ArrayList<Pair<String, Boolean>> {
        val availableProfiles = ArrayList<Pair<String, Boolean>>()
        if (!smrDeviceService.isDataReadyAndRealDevice()) {
            smrDeviceService.smrDevice.profilesList.forEachIndexed { index: Int, profile: SMRProfile ->
                if ( profile.isProfileSaved ) {
                    // The slot index is read as an enum value, so profilesList must follow the
                    // enum's declaration order.
                    availableProfiles.add(SMRProfile.getProfileName(ProfileSettingEnum.getEnumProfileSetting(index)) )
                }
            }
        }
        availableProfiles.addAll(SMRProfile.getProfilesNames(smrDeviceService.isDataReadyAndRealDevice()))
        // put true in the string that is the selected one
        for (i in availableProfiles) {
            // Only the first entry whose name equals the selected profile's string gets true;
            // every other entry keeps the flag it was built with.
            if (i.first == ProfileSettingEnum.toString(selectedProfileSetting)) {
                val newSetting = Pair(i.first,  true)
                // set replaces an element without changing the list's size, so the for loop can go
                // on safely, and the break ends the loop right after the change.
                availableProfiles[availableProfiles.indexOf(i)] = newSetting
                break
            }
        }
        return availableProfiles
    }

    // get the list of profiles info for the detail view
    fun getProfileDetail(profile: ProfileSettingEnum): Pair<String, ArrayList<SMRProfileInfo>> {
        val name = ProfileSettingEnum.toString(profile)
        // getProfile must return a profile for this enum, or the !! throws.
        val profileInfos = smrDeviceService.smrDevice.getProfile(profile)!!.getProfileInfos()
        return Pair(name, profileInfos)
    }

    fun getUserProfilesNames(): ArrayList<String> {
        return SMRProfile.userProfilesNames
    }

    // ------------------ Configuration ---------------------------
    fun getSettingsFromActualProfile(): ArrayList<AccordionItem> {
        return smrDeviceService.smrDevice.actualProfile.getSettings()
    }

    fun setSetting(setting: AccordionItem) {
        // The item's title, not its name, is the key used to find the variable.
        setSetting(setting.title, setting.value, setting.minValue, setting.maxValue)
    }

    /**
     * Chooses the conversion by the variable's varType. Types 2, 5, 10 and 22 map the text to one
     * byte through their type helpers. Every other type is treated as a number. A title with no
     * matching variable changes nothing.
     */
    private fun setSetting(nameVariable: String?, value: String?, minValue: Float, maxValue: Float) {
        // "Power on delay" is clamped to its range, a non-numeric text giving the minimum, before
        // the value is converted.
        val valueC = if (nameVariable == "Power on delay") {
            ValueHelper.constraintValue(value, min = minValue, max = maxValue)
        } else {
            value
        }

        val variable = smrDeviceService.smrDevice.actualProfile.getVariableFromTitle(nameVariable)
        if(variable != null) {
            val valueBytes: ByteArray
            when (variable.variableType.varType) {
                // sensor type
                2 ->
                    valueBytes = byteArrayOf(SensorType.getEnumSensor(valueC).toByte())
                // temperature unit
                5 ->
                    valueBytes = byteArrayOf(TempUnitType.getEnum(valueC).toByte())
                // analog output configuration
                10 ->
                    valueBytes = byteArrayOf(AnaOutConfigType.getEnum(valueC).toByte())
                // backlight on time
                22 ->
                    valueBytes = byteArrayOf(BacklightOnTimeType.getEnum(valueC).toByte())
                else -> {
                    try {
                        // The value is clamped to the item's range, scaled and truncated toward
                        // zero, so "2.5" with scale 10 gives 25. A non-numeric string is logged
                        // and leaves the variable untouched.
                        val intValue = (ValueHelper.constraintValue(valueC!!.toDouble(), min = minValue, max = maxValue) * variable.scale).toInt()
                        // The int is packed into variable.byteLength bytes, and the !! throws if
                        // the converter returns null.
                        valueBytes = ConverterHelper.intToByteArray(intValue, variable.byteLength)!!
                    } catch (ex: NumberFormatException) {
                        LogHelper.logE("", ex.toString())
                        return
                    }
                }
            }
            // Only a value that really changed marks the profile pending and saved. In that case
            // the active profile is switched to CURRENT_SETTING unless it already is.
            if (variable.setNewValue(valueBytes)) {
                smrDeviceService.smrDevice.actualProfile.isProfilePending = true
                smrDeviceService.smrDevice.actualProfile.isProfileSaved = true
                if(haveToChangeActiveProfile()){
                    setActiveProfileVariable(ProfileSettingEnum.CURRENT_SETTING)
                }
            }
        }
    }

    private fun haveToChangeActiveProfile() : Boolean {
        // True unless the register's lastValue is exactly the one byte holding CURRENT_SETTING's
        // ordinal. lastValue must not be null.
        return !smrDeviceService.smrDevice.activeProfile.lastValue!!.contentEquals(byteArrayOf(ProfileSettingEnum.CURRENT_SETTING.ordinal.toByte()))
    }

    // ------------------ Signal Mapping ---------------------------
    fun getSignalsAndCyclicFunctionsNamesList(): ArrayList<Tris<String, String, String>> {
        return smrDeviceService.smrDevice.actualProfile.signalsAndCyclicFunctionsList
    }

    fun getSignalEditDataFromActualProfile(signal: SignalEnum): ArrayList<AccordionItem> {
        return smrDeviceService.smrDevice.actualProfile.getSignalEditData(signal)
    }

    /**
     * Each item is matched to a signal variable by its name. getSignal must return a signal and
     * every item name must be non-null, or the !! throws.
     */
    fun setSignal(signal: SignalEnum, valueItems: ArrayList<AccordionItem>) {
        val smrSignal = smrDeviceService.smrDevice.actualProfile.getSignal(signal)

        for(item in valueItems) {
            val variable = smrSignal!!.getNFCVariableFromSignalByTitle(item.name!!)

            // the signal type is built from both the signal source and the threshold source
            if (item.name == "Signal Source" || item.name == "Threshold Source") {
                if(variable != null) {
                    val signalSource = valueItems.find { it.name == "Signal Source" }
                    val thresholdSource = valueItems.find { it.name == "Threshold Source" }

                    if (signalSource != null && thresholdSource != null) {
                        // change value into tag
                        val newValue = ByteArray(1)
                        newValue[0] = SignalType.getSignalType(signalSource.value!!, thresholdSource.value!!)
                        if (variable.setNewValue(newValue)) {
                            smrDeviceService.smrDevice.actualProfile.isProfilePending = true
                            smrSignal.setSourcesValuesAndPreview(smrDeviceService.smrDevice.displayTempUnit)
                        }
                    }
                }
            } else if(item.value != null){
                // Every other item needs a "Signal Source" item with a value in the same list, or
                // the !! throws.
                val signalSource = valueItems.find { it.name == "Signal Source" }!!.value
                val isTemperature = SMRHelper.hasChannelDifferenceAsSource(signalSource!!)
                // The caller's item is changed in place: it is clamped, then scaled, so "1.5" with
                // scale 10 becomes "15.0". Threshold and Hysteresis are then converted by
                // SMRHelper for the display temperature unit when the source is a channel
                // difference.
                ValueHelper.constraintValue(item)
                item.value = (item.value!!.toDouble() * item.scale).toString()
                if (item.name == "Threshold" || item.name == "Hysteresis") {
                    item.value = SMRHelper.convertTemperature(item, isTemperature, smrDeviceService.smrDevice.displayTempUnit)
                }
                if(variable != null) {
                    // The decimal string is truncated toward zero before packing into the
                    // variable's byte length.
                    val valueBytes = ConverterHelper.intToByteArray(item.value!!.toFloat().toInt(), variable.byteLength)
                    if(variable.setNewValue(valueBytes)) {
                        smrDeviceService.smrDevice.actualProfile.isProfilePending = true
                        smrDeviceService.smrDevice.actualProfile.isProfileSaved = true
                    }
                }
            }
        }
    }

    // ------------------ Cyclic Switching Function ---------------------------

    fun getCyclicSwitchingFunction(context: Context, cyclicSwitchingFunction: CyclicSwitchingFunctionEnum): ArrayList<AccordionItem> {
        val valueItems: ArrayList<AccordionItem> = ArrayList()
        val cyclicSwitchingFunctionSelected: SMRCyclicSwitchingFunction = when(cyclicSwitchingFunction){
            CyclicSwitchingFunctionEnum.CYCLIC_SWITCHING_FUNCTION_1 -> smrDeviceService.smrDevice.actualProfile.cyclicSwitchingFunction1
            CyclicSwitchingFunctionEnum.CYCLIC_SWITCHING_FUNCTION_2 -> smrDeviceService.smrDevice.actualProfile.cyclicSwitchingFunction2
            CyclicSwitchingFunctionEnum.CYCLIC_SWITCHING_FUNCTION_3 -> smrDeviceService.smrDevice.actualProfile.cyclicSwitchingFunction3
            CyclicSwitchingFunctionEnum.NO_CYCLIC_SWITCHING_FUNCTION -> throw IllegalArgumentException(cyclicSwitchingFunction.toString())
        }
        val accordionItemCycleTime = object : AccordionItem() {
            init {
                name = cyclicSwitchingFunctionSelected.cycleTime.name
                // The title is looked up as a string resource named "smr_configuration_" plus the
                // variable's name in lower case.
                title = UtilityService.getStringResource(context, "smr_configuration_"+cyclicSwitchingFunctionSelected.cycleTime.name.lowercase())

                value = cyclicSwitchingFunctionSelected.cycleTime.newValueAsString ?: cyclicSwitchingFunctionSelected.cycleTime.valueAsString
                icon = "ic_smr_cycling_time"
                unit = "min"
                type = 2
                minValue = cyclicSwitchingFunctionSelected.cycleTime.minValue
                maxValue = cyclicSwitchingFunctionSelected.cycleTime.maxValue
            }
        }
        val accordionItemOnTime = object : AccordionItem() {
            init {
                name = cyclicSwitchingFunctionSelected.onTime!!.name
                title = UtilityService.getStringResource(context, "smr_configuration_"+cyclicSwitchingFunctionSelected.onTime!!.name.lowercase())

                value = cyclicSwitchingFunctionSelected.onTime!!.newValueAsString ?: cyclicSwitchingFunctionSelected.onTime!!.valueAsString
                icon = "ic_smr_cycling_time"
                unit = "min"
                type = 2
                minValue = cyclicSwitchingFunctionSelected.onTime!!.minValue
                maxValue = cyclicSwitchingFunctionSelected.onTime!!.maxValue
            }
        }

        valueItems.add(accordionItemCycleTime)
        valueItems.add(accordionItemOnTime)
        return valueItems
    }

    /**
     * Each item is clamped in place, then scaled by its variable's scale and truncated, so "3"
     * with scale 60 gives 180. It is packed with the unsigned converter. A name with no variable
     * throws at the !!.
     */
    fun setCyclicSwitchingFunction(valueItems: ArrayList<AccordionItem>) {
        for (item in valueItems) {
            ValueHelper.constraintValue(item)
            val variable = smrDeviceService.smrDevice.actualProfile.getSMRVariable(item.name!!)
            val value = (item.value!!.toDouble() * variable!!.scale).toInt()
            val valueBytes = ConverterHelper.intToUnsignedByteArray(value, variable.byteLength)
            if (variable.setNewValue(valueBytes)) {
                smrDeviceService.smrDevice.actualProfile.isProfilePending = true
                smrDeviceService.smrDevice.actualProfile.isProfileSaved = true
            }
        }
    }

    // ------------------ Relay ---------------------------
    fun getRelayListAndPreviewFromActualProfile(): ArrayList<Tris<String, String, String>> {
        return smrDeviceService.smrDevice.actualProfile.getRelayListAndPreview()
    }

    /**
     * Pairs each relay mapping entry and its enabled flag with a preview string for the relay edit
     * view.
     */
    fun getRelayDependencies(relay: RelayEnum): ArrayList<Tris<String, Boolean, String>> {
        val signalMapping = ArrayList<Tris<String, Boolean, String>>()
        val mapping = smrDeviceService.smrDevice.actualProfile.getRelaySignalsEnabled(relay)
        val signalsName = smrDeviceService.smrDevice.actualProfile.signalsNameAndPreview
        for (i in mapping.indices) {
            // A signal entry ("Signal 1".."Signal 9", not "BusSignal1") takes its preview from
            // signalsName at the same index, so both lists must share one order. Other entries get
            // an empty preview.
            if(mapping[i].first.contains("Signal ")) {
                signalMapping.add(Tris(mapping[i].first, mapping[i].second, signalsName[i].second))
            } else {
                signalMapping.add(Tris(mapping[i].first, mapping[i].second, ""))
            }
        }
        return signalMapping
    }

    fun getRelayPrincipleWorkingFromActualProfile(relay: RelayEnum): String {
        return smrDeviceService.smrDevice.actualProfile.getRelayPrincipleWorking(relay)
    }

    fun getRelayResetFunctionFromActualProfile(relay: RelayEnum): String {
        return smrDeviceService.smrDevice.actualProfile.getRelayResetFunction(relay)
    }

    /**
     * Returns at once for an empty list. Otherwise the flags are packed in list order into a zxing
     * BitArray. toBytes places the first appended bit in the most significant bit of byte 0. The
     * first three bytes then pass through RelaySignalMappingType.reverseBitsByte, and the fourth
     * byte is kept as packed.
     */
    fun setRelay(relay: RelayEnum, signals: List<Tris<String, Boolean, String>>) {
        // send to tag the new Relay signal mapping
        val signalMappingArray = BitArray(0)
        for (signal in signals) {
            signalMappingArray.appendBit(signal.second)
        }
        if (signalMappingArray.size == 0) {
            return
        }
        // The key uses the relay's ordinal plus one, so the first relay maps to
        // "Relay1_Signal_Mapping".
        val name = "Relay" + (relay.ordinal + 1).toString() + "_Signal_Mapping"
        val smrVariable = smrDeviceService.smrDevice.actualProfile.getSMRVariable(name)
        if (smrVariable != null) {
            val nfcValue = ByteArray(4)
            signalMappingArray.toBytes(0, nfcValue, 0, 4)
            nfcValue[0] = RelaySignalMappingType.reverseBitsByte(nfcValue[0])
            nfcValue[1] = RelaySignalMappingType.reverseBitsByte(nfcValue[1])
            nfcValue[2] = RelaySignalMappingType.reverseBitsByte(nfcValue[2])
            if (smrVariable.setNewValue(nfcValue)) {
                smrDeviceService.smrDevice.actualProfile.isProfilePending = true
            }
            // Runs whenever the variable exists, even if setNewValue reported no change.
            relayEditDelegate?.onUpdateRelays(getRelayListAndPreviewFromActualProfile())
        }
    }

    fun setRelaysWorkingPrinciple(relay: RelayEnum, workingPrinciple: String) {
        // The key is "Operation_Principle_Relay_" plus the ordinal plus one. If no variable has
        // that key, nothing is written.
        val name = "Operation_Principle_Relay_" + (relay.ordinal + 1).toString()
        val smrVariable = smrDeviceService.smrDevice.actualProfile.getSMRVariable(name)
        if (smrVariable != null) {
            // Only the exact string "NC" gives 0x01; any other text gives 0x00.
            val workingPrincipleBytes = if (workingPrinciple == "NC") byteArrayOf(0x01) else byteArrayOf(
                0x00
            )
            if (smrVariable.setNewValue(workingPrincipleBytes)) {
                smrDeviceService.smrDevice.actualProfile.isProfilePending = true
            }
        }
    }

    fun setRelaysResetFunction(relay: RelayEnum, resetType: String) {
        // The key starts with a lower-case "relay", unlike the signal mapping key. A missing
        // variable is skipped.
        val name = "relay" + (relay.ordinal + 1).toString() + "_Reset_Function"
        val smrVariable = smrDeviceService.smrDevice.actualProfile.getSMRVariable(name)
        if (smrVariable != null) {
            // Compares against the enum constant's name: ManualRemoteReset gives 0x01 and any
            // other string 0x00. A change flags the profile pending only.
            val resetFunctionBytes = if (resetType == RelayResetFunctionType.RelayResetFunctionTypeEnum.ManualRemoteReset.name) byteArrayOf(
                0x01
            ) else byteArrayOf(0x00)
            if (smrVariable.setNewValue(resetFunctionBytes)) {
                smrDeviceService.smrDevice.actualProfile.isProfilePending = true
            }
        }
    }
}
