/*
 * Converts the state of the SMR device held by SMRDeviceService into an SMRConfiguration object
 * and back. On export, exportConfiguration asks getFileName for a timestamped name and
 * getConfiguration for a snapshot, serializes it with Gson, and saves it through MediaHelper in
 * the "smr_configuration" folder. On import, importConfiguration calls setConfiguration, which
 * parses the JSON and runs setCommonVariables, setDashboardVariables and setProfiles in that
 * order, then notifies the device-info and monitoring delegates once. Both directions read and
 * write the single smrDevice reached through smrDeviceService, so the text formats written by
 * getConfiguration (such as the "s" and "min" suffixes and list positions) are exactly what the
 * import parsers expect.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.SMRHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRProfile
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.configuration.SMRConfiguration
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.CyclicSwitchingFunctionEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.RelayEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.SignalEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BacklightOnTimeType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.EventHistoryType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.OperatingHoursType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelayResetFunctionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelaySignalMappingType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelayStateTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorStatusType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SignalType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.UserDefinedTextType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.WorkingPrincipleType
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Holds no state of its own beyond the two services below. Export and import are independent
 * public entry points and may be called in any order.
 */
class ConfigurationImportExportService @Inject constructor() {

    /**
     * Obtained from a DaggerSMRComponent created when this service is constructed. Every read
     * during export and every write during import goes through its smrDevice.
     */
    val smrDeviceService: SMRDeviceService = DaggerSMRComponent.create().getSmrDeviceService()
    /**
     * Used only during import, to call setActiveProfileVariable when the imported profile is the
     * current setting.
     */
    val configurationService: ConfigurationService =
        DaggerConfigurationComponent.create().getConfigurationService()

    /**
     * Builds the export file name from the current time, formatted with the pattern
     * dd-MM-yyyy_HH:mm:ss. The "Demo_" prefix is added unless isDataReadyAndRealDevice returns
     * true, so exports from a simulated or not-yet-read device can be told apart by name.
     */
    private fun getFileName(): String {
        return if (smrDeviceService.isDataReadyAndRealDevice()) {
            // Locale.ROOT keeps the formatted digits and separators independent of the phone's
            // language settings, so file names have the same shape on every device.
            val format = SimpleDateFormat("dd-MM-yyyy_HH:mm:ss", Locale.ROOT)
            val date = Calendar.getInstance().time
            "CM-TCN.011@nfcSettings(${
                format.format(
                    date
                )
            }).smr"
        } else {
            val format = SimpleDateFormat("dd-MM-yyyy_HH:mm:ss", Locale.ROOT)
            val date = Calendar.getInstance().time
            "Demo_CM-TCN.011@nfcSettings(${
                format.format(
                    date
                )
            }).smr"
        }
    }

    /**
     * Lists the same "smr_configuration" folder that exportConfiguration writes into, so
     * previously exported files appear here as import candidates.
     */
    fun getSettingsFiles(context: Context): Array<File> {
        return MediaHelper.getFiles(context, "smr_configuration")
    }

    /**
     * Applies every value from the file first and only then fires the two delegate callbacks, so
     * listeners refresh once with the complete imported state. The delegates are optional; a null
     * delegate is simply skipped. If reading or parsing throws, the exception leaves this method
     * before any delegate is called.
     */
    fun importConfiguration(file: File) {
        setConfiguration(file)
        smrDeviceService.deviceInfoDelegate?.onUpdatedDeviceInfo()
        smrDeviceService.monitoringDelegate?.onUpdatedMonitoring()
    }

    /**
     * Returns whatever MediaHelper.saveFile reports, so the caller learns whether writing
     * succeeded. The whole snapshot is serialized in one Gson call; sections left null by
     * getConfiguration are omitted from the JSON by Gson's default behaviour.
     */
    fun exportConfiguration(context: Context): Boolean {
        return MediaHelper.saveFile(
            context,
            getFileName(),
            "smr_configuration",
            Gson().toJson(getConfiguration())
        )
    }

    /**
     * Builds the export snapshot in four sections: device information and monitoring only for a
     * non-simulated device, then configuration profiles and common settings for every device.
     * Values are stored as display strings, often with unit suffixes, and list entries are placed
     * at fixed positions that the import methods read back by index.
     */
    private fun getConfiguration(): SMRConfiguration {
        val configuration = SMRConfiguration()
        val smrDevice = smrDeviceService.smrDevice

        // Nullable 2D-code fields are replaced with empty strings so every device-information
        // entry in the JSON is a string.
        if (!smrDeviceService.smrDevice.isSimulatedDevice) {
            configuration.deviceInformation = SMRConfiguration.DeviceInformation()
            configuration.deviceInformation!!.identificationNumber =
                smrDevice.code2D.identificationNumber ?: ""
            configuration.deviceInformation!!.index = smrDevice.code2D.index ?: ""
            configuration.deviceInformation!!.deviceType = smrDevice.code2D.deviceType ?: ""
            configuration.deviceInformation!!.productionDate =
                smrDevice.code2D.productionDate ?: ""
            configuration.deviceInformation!!.baInst = smrDevice.code2D.baInst ?: ""
            configuration.deviceInformation!!.factory = smrDevice.code2D.factory ?: ""
            configuration.deviceInformation!!.year = smrDevice.code2D.year ?: ""
            configuration.deviceInformation!!.serialNumber =
                smrDevice.code2D.serialNumber ?: ""

            // Firmware parts are stored as their string values; setDashboardVariables assigns them
            // back to valueAsString directly.
            configuration.deviceInformation!!.firmwareVersionHigh =
                smrDevice.firmwareVersionHigh.valueAsString ?: ""
            configuration.deviceInformation!!.firmwareVersionLow =
                smrDevice.firmwareVersionLow.valueAsString ?: ""
            configuration.deviceInformation!!.firmwareVersionRelease =
                smrDevice.firmwareVersionRelease.valueAsString ?: ""
        }

        // Monitoring is filled only for a real device. When this section is null,
        // setDashboardVariables skips every monitoring and diagnosis write on import.
        if (!smrDeviceService.smrDevice.isSimulatedDevice) {
            configuration.monitoring = SMRConfiguration.Monitoring()
            // The list is read at positions 0 to 2, one per channel. Each pair's first value goes
            // into the channel entry and its second into sensorsStatus, which import maps back
            // through SensorStatusType.getEnum.
            val tempSenTypMonList =
                smrDevice.getChannelsList(false)
            // The raw resistance bytes are turned into an int and saved as decimal text. Import
            // parses that text with toInt and rebuilds bytes with intToByteArray at the variable's
            // byteLength, so the raw value round-trips.
            val utilResistance1 =
                ConverterHelper.bytesToIntDWord(
                    smrDeviceService.smrDevice.temperatureResistanceChannel1.rawValue
                )
            configuration.monitoring!!.channels.add(
                SMRConfiguration.Channel(
                    tempSenTypMonList[0].first ?: "",
                    utilResistance1.toString()
                )
            )
            configuration.monitoring!!.sensorsStatus.add(tempSenTypMonList[0].second ?: "")
            val utilResistance2 =
                ConverterHelper.bytesToIntDWord(
                    smrDeviceService.smrDevice.temperatureResistanceChannel2.rawValue
                )
            configuration.monitoring!!.channels.add(
                SMRConfiguration.Channel(
                    tempSenTypMonList[1].first ?: "",
                    utilResistance2.toString()
                )
            )
            configuration.monitoring!!.sensorsStatus.add(tempSenTypMonList[1].second ?: "")
            val utilResistance3 =
                ConverterHelper.bytesToIntDWord(
                    smrDeviceService.smrDevice.temperatureResistanceChannel3.rawValue
                )
            configuration.monitoring!!.channels.add(
                SMRConfiguration.Channel(
                    tempSenTypMonList[2].first ?: "",
                    utilResistance3.toString()
                )
            )
            configuration.monitoring!!.sensorsStatus.add(tempSenTypMonList[2].second ?: "")
            // Only the state string of each relay is read back on import, through
            // RelayStateTypeEnum.getEnum; principleWorking is exported for reading only.
            val relaysMonList: List<Pair<String, String>> =
                smrDevice.getRelaysStateList(ProfileSettingEnum.CURRENT_SETTING)
            val relay1 = SMRConfiguration.StateRelay()
            relay1.principleWorking = relaysMonList[0].first
            relay1.state = smrDevice.relayState1.valueAsString!!
            configuration.monitoring!!.relays.add(relay1)
            val relay2 = SMRConfiguration.StateRelay()
            relay2.principleWorking = relaysMonList[1].first
            relay2.state = smrDevice.relayState2.valueAsString!!
            configuration.monitoring!!.relays.add(relay2)
            val relay3 = SMRConfiguration.StateRelay()
            relay3.principleWorking = relaysMonList[2].first
            relay3.state = smrDevice.relayState3.valueAsString!!
            configuration.monitoring!!.relays.add(relay3)

            // Each event is written as "<first>: <second>". setDashboardVariables splits on ": "
            // and keeps an entry only when exactly two parts result, so the separator must stay
            // exactly ": ".
            val eventsHistoryList =
                smrDevice.getEventHistory_2()
            for (event in eventsHistoryList) {
                configuration.monitoring!!.diagnosis.eventsHistory.add(
                    "${event.first}: ${event.second}"
                )
            }
            // An empty list leaves the defaults in place. A non-empty list is read at positions 0
            // to 4, so it must hold at least five entries: time since power-on, operating hours,
            // then one per relay.
            val operatingHoursList = smrDevice.getOperatingHours_2()
            if (operatingHoursList.isNotEmpty()) {
                configuration.monitoring!!.diagnosis.operatingHours.timeSincePowerOn =
                    operatingHoursList[0].second.toString()
                configuration.monitoring!!.diagnosis.operatingHours.operatingHours =
                    operatingHoursList[1].second.toString()
                configuration.monitoring!!.diagnosis.operatingHours.operatingHoursRelay1 =
                    operatingHoursList[2].second.toString()
                configuration.monitoring!!.diagnosis.operatingHours.operatingHoursRelay2 =
                    operatingHoursList[3].second.toString()
                configuration.monitoring!!.diagnosis.operatingHours.operatingHoursRelay3 =
                    operatingHoursList[4].second.toString()
            }
            // A non-empty list is read at positions 0 to 5: actual trip counters for relays 1 to
            // 3, then total trip counters for relays 1 to 3. Import writes the first three with 2
            // bytes and the last three with 4 bytes.
            val maintenanceCountersList = smrDevice.getMaintenanceCounters()
            if (maintenanceCountersList.isNotEmpty()) {
                configuration.monitoring!!.diagnosis.maintenanceCounters.actualTripCounterRelay1 =
                    maintenanceCountersList[0].second.toString()
                configuration.monitoring!!.diagnosis.maintenanceCounters.actualTripCounterRelay2 =
                    maintenanceCountersList[1].second.toString()
                configuration.monitoring!!.diagnosis.maintenanceCounters.actualTripCounterRelay3 =
                    maintenanceCountersList[2].second.toString()
                configuration.monitoring!!.diagnosis.maintenanceCounters.tripCounterRelay1 =
                    maintenanceCountersList[3].second.toString()
                configuration.monitoring!!.diagnosis.maintenanceCounters.tripCounterRelay2 =
                    maintenanceCountersList[4].second.toString()
                configuration.monitoring!!.diagnosis.maintenanceCounters.tripCounterRelay3 =
                    maintenanceCountersList[5].second.toString()
            }
            // Each statistics entry pairs the display text from statisticsList with the raw value
            // at the same position in valuesStatistics, so both lists need nine entries whenever
            // statisticsList is non-empty. setStatistics reads only the raw value back, in the
            // order min, max, avg for channel 1, then channel 2, then channel 3.
            val statisticsList = smrDevice.getStatistics(false)
            val valuesStatistics = smrDevice.getRawStatistics()
            if (statisticsList.isNotEmpty()) {
                configuration.monitoring!!.diagnosis.statistics.add(
                    SMRConfiguration.Channel(
                        statisticsList[0].second.toString(), valuesStatistics[0]
                    )
                )
                configuration.monitoring!!.diagnosis.statistics.add(
                    SMRConfiguration.Channel(
                        statisticsList[1].second.toString(), valuesStatistics[1]
                    )
                )
                configuration.monitoring!!.diagnosis.statistics.add(
                    SMRConfiguration.Channel(
                        statisticsList[2].second.toString(), valuesStatistics[2]
                    )
                )
                configuration.monitoring!!.diagnosis.statistics.add(
                    SMRConfiguration.Channel(
                        statisticsList[3].second.toString(), valuesStatistics[3]
                    )
                )
                configuration.monitoring!!.diagnosis.statistics.add(
                    SMRConfiguration.Channel(
                        statisticsList[4].second.toString(), valuesStatistics[4]
                    )
                )
                configuration.monitoring!!.diagnosis.statistics.add(
                    SMRConfiguration.Channel(
                        statisticsList[5].second.toString(), valuesStatistics[5]
                    )
                )
                configuration.monitoring!!.diagnosis.statistics.add(
                    SMRConfiguration.Channel(
                        statisticsList[6].second.toString(), valuesStatistics[6]
                    )
                )
                configuration.monitoring!!.diagnosis.statistics.add(
                    SMRConfiguration.Channel(
                        statisticsList[7].second.toString(), valuesStatistics[7]
                    )
                )
                configuration.monitoring!!.diagnosis.statistics.add(
                    SMRConfiguration.Channel(
                        statisticsList[8].second.toString(), valuesStatistics[8]
                    )
                )
            }
            // Position 0 holds the counter and position 1 the timestamp. Import converts both with
            // stringToByteArray at each variable's byteLength.
            val passwordResetCounterList = smrDevice.getPasswordResetCounter_2()
            if (passwordResetCounterList.isNotEmpty()) {
                configuration.monitoring!!.diagnosis.passwordResetCounter.passwordResetCounter =
                    passwordResetCounterList[0].second.toString()
                configuration.monitoring!!.diagnosis.passwordResetCounter.lastPasswordResetTimestamp =
                    passwordResetCounterList[1].second.toString()
            }
            // Exported for reading only: setDashboardVariables never reads the factoryReset
            // section back.
            val factoryResetList = smrDevice.getFactoryReset_2()
            if (factoryResetList.isNotEmpty()) {
                configuration.monitoring!!.diagnosis.factoryReset.factoryReset =
                    factoryResetList[0].second.toString()
                configuration.monitoring!!.diagnosis.factoryReset.acknowledgeFactoryReset =
                    factoryResetList[1].second.toString()
            }
        }

        // The loop runs over ordinals from CURRENT_SETTING to USER_SETTING_4 inclusive, so it
        // depends on those enum constants being declared contiguously in that order.
        configuration.configuration = SMRConfiguration.Configuration()
        for (index in ProfileSettingEnum.CURRENT_SETTING.ordinal..ProfileSettingEnum.USER_SETTING_4.ordinal) {
            val profile =
                smrDevice.getProfile(ProfileSettingEnum.getEnumProfileSetting(index))
            // A real device exports every profile in the range. A simulated device exports only
            // profiles already marked as saved, which setProfiles marks again on import.
            if (!smrDevice.isSimulatedDevice || profile!!.isProfileSaved) {
                val newProfile = SMRConfiguration.Profile()
                // The name is the enum's text form; setProfiles turns it back into a profile with
                // getEnumProfileIndex, so the two conversions must stay inverse.
                newProfile.name =
                    ProfileSettingEnum.toString(
                        ProfileSettingEnum.getEnumProfileSetting(index)
                    )

                // The first three accordion values are the sensor types of channels 1 to 3.
                // setProfiles maps each back with SensorType.getEnumSensor.
                val profileSettings: ArrayList<AccordionItem> = profile!!.getSettings()
                if (profileSettings.size > 0) {
                    newProfile.settings.channels.add(profileSettings[0].value!!)
                    newProfile.settings.channels.add(profileSettings[1].value!!)
                    newProfile.settings.channels.add(profileSettings[2].value!!)
                }

                // An entry is added for each of the nine signals even when no data is available,
                // so list position i always matches signal i. setProfiles relies on that when it
                // indexes signals[i].
                for (i in SignalEnum.SIGNAL_1.ordinal..SignalEnum.SIGNAL_9.ordinal) {
                    val signalData: ArrayList<AccordionItem> =
                        profile.getSignalEditData(SignalEnum.getEnumSignal(i))
                    val signal = SMRConfiguration.Signal()

                    // When present, the edit data is read by position: 0 signal source, 1
                    // threshold source, 2 threshold text, 3 hysteresis text, 4 on-delay, 5
                    // off-delay. With one item or fewer, the signal keeps its default empty
                    // fields.
                    if (signalData.size > 1) {
                        signal.signalSource = signalData[0].value!!
                        signal.thresholdSource = signalData[1].value!!

                        // The raw threshold is stored alongside its display text, but import uses
                        // only stringValue, rescaling it through setThresholdOrHysteresis.
                        val utilThreshold =
                            ConverterHelper.bytesToIntDWord(
                                profile.getSignal(SignalEnum.getEnumSignal(i))!!.threshold.lastValue
                            )
                        signal.threshold.rawValue = utilThreshold.toString()
                        signal.threshold.stringValue = signalData[2].value ?: ""
                        val utilHysteresis =
                            ConverterHelper.bytesToIntDWord(
                                profile.getSignal(SignalEnum.getEnumSignal(i))!!.hysteresis.lastValue
                            )
                        signal.hysteresis.rawValue = utilHysteresis.toString()
                        signal.hysteresis.stringValue = signalData[3].value ?: ""

                        // Delays gain an "s" suffix, for example "2.5" becomes "2.5s"; null or
                        // blank stays "". Import strips the suffix with split("s") and writes two
                        // zero bytes for an empty result.
                        signal.onDelay =
                            if (signalData[4].value != null && signalData[4].value != "") "${
                                signalData[4].value
                            }s" else ""
                        signal.offDelay =
                            if (signalData[5].value != null && signalData[5].value != "") "${
                                signalData[5].value
                            }s" else ""
                    }
                    newProfile.signals.signals.add(signal)
                }

                // Times are stored with a "min" suffix, for example "10" becomes "10min".
                // setProfiles cuts at "min" and converts "10" back to bytes at the variable's
                // byteLength.
                newProfile.signals.cyclicSwitchingFunctions.add(
                    SMRConfiguration.CyclicSwitchingFunction(
                        "${profile.cyclicSwitchingFunction1.cycleTime.lastValueAsString!!}min",
                        "${profile.cyclicSwitchingFunction1.onTime.lastValueAsString!!}min"
                    )
                )
                newProfile.signals.cyclicSwitchingFunctions.add(
                    SMRConfiguration.CyclicSwitchingFunction(
                        "${profile.cyclicSwitchingFunction2.cycleTime.lastValueAsString!!}min",
                        "${profile.cyclicSwitchingFunction2.onTime.lastValueAsString!!}min"
                    )
                )
                newProfile.signals.cyclicSwitchingFunctions.add(
                    SMRConfiguration.CyclicSwitchingFunction(
                        "${profile.cyclicSwitchingFunction3.cycleTime.lastValueAsString!!}min",
                        "${profile.cyclicSwitchingFunction3.onTime.lastValueAsString!!}min"
                    )
                )

                // getRelayEditData returns a triple: first is the working principle, second the
                // enabled signals, third the reset function. Import maps them back with
                // WorkingPrincipleType, RelaySignalMappingType and RelayResetFunctionType.
                for (i in RelayEnum.RELAY_1.ordinal..RelayEnum.RELAY_3.ordinal) {
                    val utilRelay =
                        profile.getRelayEditData(RelayEnum.getEnumRelay(i)!!)
                    val newUtilRelay = SMRConfiguration.Relay()
                    newUtilRelay.workingPrinciple = utilRelay.first!!
                    newUtilRelay.relayResetFunction = utilRelay.third!!
                    for (signal in utilRelay.second) {
                        newUtilRelay.signalsEnabled.add(signal)
                    }
                    newProfile.relays.relays.add(newUtilRelay)
                }

                configuration.configuration!!.profiles.add(newProfile)
            }
        }

        // Common settings are always exported. Positions 0 to 5 are the temperature unit, power-on
        // delay, backlight on time and the three user-defined texts.
        configuration.commonSettings = SMRConfiguration.CommonSettings()
        val commonVariables = smrDevice.getCommonVariables()
        if (commonVariables.size > 0) {
            configuration.commonSettings!!.temperatureUnit = commonVariables[0].value!!
            // The "s" suffix is what setCommonVariables strips before rescaling the delay.
            configuration.commonSettings!!.powerOnDelay = "${commonVariables[1].value!!}s"
            configuration.commonSettings!!.displayBacklightOnTime = commonVariables[2].value!!
            val userText1 = SMRConfiguration.UserDefinedText()
            userText1.userDefinedText = commonVariables[3].value!!
            configuration.commonSettings!!.userDefinedTexts.add(userText1)
            val userText2 = SMRConfiguration.UserDefinedText()
            userText2.userDefinedText = commonVariables[4].value!!
            configuration.commonSettings!!.userDefinedTexts.add(userText2)
            val userText3 = SMRConfiguration.UserDefinedText()
            userText3.userDefinedText = commonVariables[5].value!!
            configuration.commonSettings!!.userDefinedTexts.add(userText3)
        }

        return configuration
    }

    /**
     * The stream is closed by use after reading all bytes, and the content is decoded as UTF-8
     * before Gson builds the SMRConfiguration. The three setters run in a fixed order: common
     * settings, then device and monitoring data, then profiles.
     */
    private fun setConfiguration(file: File) {
        val configurationFile = FileInputStream(file)
        val json = configurationFile.use { it.readBytes() }.toString(Charsets.UTF_8)
        val importedConfiguration =
            Gson().fromJson(json, SMRConfiguration::class.java)

        setCommonVariables(importedConfiguration)
        setDashboardVariables(importedConfiguration)
        setProfiles(importedConfiguration)
    }

    /**
     * Configuration values go through setNewValue. Monitoring and diagnosis values use setValue
     * with isReadFromTag = false, and importConfiguration refreshes the UI once at the end.
     */
    private fun setCommonVariables(importedConfiguration: SMRConfiguration) {
        // The whole block is skipped when the file has no commonSettings. When present,
        // userDefinedTexts must hold at least three entries.
        if (importedConfiguration.commonSettings != null) {
            smrDeviceService.smrDevice.displayTemperatureUnit.setNewValue(
                byteArrayOf(
                    TempUnitType.getEnum(importedConfiguration.commonSettings!!.temperatureUnit)
                        .toByte()
                )
            )
            // Strips the "s" suffix, multiplies by the variable's scale and truncates toward zero.
            // For example, "1.5s" with a scale of 10 becomes 15, written in byteLength bytes.
            smrDeviceService.smrDevice.powerOnDelay
                .setNewValue(
                    ConverterHelper.intToByteArray(
                        (importedConfiguration.commonSettings!!.powerOnDelay.split("s")[0].toDouble() * smrDeviceService.smrDevice
                            .powerOnDelay.scale).toInt(),
                        smrDeviceService.smrDevice.powerOnDelay.byteLength
                    )
                )
            smrDeviceService.smrDevice.displayBacklightOnTime.setNewValue(
                byteArrayOf(
                    BacklightOnTimeType.getEnum(importedConfiguration.commonSettings!!.displayBacklightOnTime)
                        .toByte()
                )
            )
            // UserDefinedTextType.setNewValue receives the text and the list of variables for that
            // text slot; each of the three slots is handled separately.
            UserDefinedTextType.setNewValue(
                importedConfiguration.commonSettings!!.userDefinedTexts[0].userDefinedText,
                smrDeviceService.smrDevice.userDefinedText1List
            )
            UserDefinedTextType.setNewValue(
                importedConfiguration.commonSettings!!.userDefinedTexts[1].userDefinedText,
                smrDeviceService.smrDevice.userDefinedText2List
            )
            UserDefinedTextType.setNewValue(
                importedConfiguration.commonSettings!!.userDefinedTexts[2].userDefinedText,
                smrDeviceService.smrDevice.userDefinedText3List
            )
        }
    }

    /**
     * Writes device information and monitoring values into the device model. Unlike configuration
     * values, monitoring values go through setValue with isReadFromTag = false, so they replace
     * the displayed readings directly.
     */
    private fun setDashboardVariables(importedConfiguration: SMRConfiguration) {
        val smrDevice = smrDeviceService.smrDevice
        // Device information is assigned as plain properties on code2D and on the firmware
        // valueAsString, with no byte conversion.
        if (importedConfiguration.deviceInformation != null) {
            smrDevice.code2D.identificationNumber = importedConfiguration.deviceInformation!!.identificationNumber
            smrDevice.code2D.index = importedConfiguration.deviceInformation!!.index
            smrDevice.code2D.deviceType = importedConfiguration.deviceInformation!!.deviceType
            smrDevice.code2D.productionDate = importedConfiguration.deviceInformation!!.productionDate
            smrDevice.code2D.baInst = importedConfiguration.deviceInformation!!.baInst
            smrDevice.code2D.factory = importedConfiguration.deviceInformation!!.factory
            smrDevice.code2D.year = importedConfiguration.deviceInformation!!.year
            smrDevice.code2D.serialNumber = importedConfiguration.deviceInformation!!.serialNumber

            smrDevice.firmwareVersionHigh.valueAsString =
                importedConfiguration.deviceInformation!!.firmwareVersionHigh
            smrDevice.firmwareVersionLow.valueAsString =
                importedConfiguration.deviceInformation!!.firmwareVersionLow
            smrDevice.firmwareVersionRelease.valueAsString =
                importedConfiguration.deviceInformation!!.firmwareVersionRelease
        }

        // Each list is checked only for being non-empty and is then read at positions 0 to 2, so
        // any non-empty list needs three entries.
        if (importedConfiguration.monitoring != null) {
            if (importedConfiguration.monitoring!!.channels.isNotEmpty()) {
                // Reused for all three channels. Text that does not parse as an int, including an
                // empty string, becomes 0 before conversion to bytes.
                var utilResistance: Int
                try {
                    utilResistance =
                        importedConfiguration.monitoring!!.channels[0].rawValue.toInt()
                } catch (ignore: NumberFormatException) {
                    utilResistance = 0
                }
                smrDevice.temperatureResistanceChannel1
                    .setValue(
                        ConverterHelper.intToByteArray(
                            utilResistance,
                            smrDevice.temperatureResistanceChannel1.byteLength
                        )!!,
                        isReadFromTag = false
                    )
                try {
                    utilResistance =
                        importedConfiguration.monitoring!!.channels[1].rawValue.toInt()
                } catch (ignore: NumberFormatException) {
                    utilResistance = 0
                }
                smrDevice.temperatureResistanceChannel2
                    .setValue(
                        ConverterHelper.intToByteArray(
                            utilResistance,
                            smrDevice.temperatureResistanceChannel2.byteLength
                        )!!,
                        isReadFromTag = false
                    )
                try {
                    utilResistance =
                        importedConfiguration.monitoring!!.channels[2].rawValue.toInt()
                } catch (ignore: NumberFormatException) {
                    utilResistance = 0
                }
                smrDevice.temperatureResistanceChannel3
                    .setValue(
                        ConverterHelper.intToByteArray(
                            utilResistance,
                            smrDevice.temperatureResistanceChannel3.byteLength
                        )!!,
                        isReadFromTag = false
                    )
            }
            // Status text is mapped to a single byte through SensorStatusType.getEnum.
            if (importedConfiguration.monitoring!!.sensorsStatus.isNotEmpty()) {
                smrDevice.sensorStatusCh1
                    .setValue(
                        byteArrayOf(
                            SensorStatusType.getEnum(importedConfiguration.monitoring!!.sensorsStatus[0])
                                .toByte()
                        ), isReadFromTag = false
                    )
                smrDevice.sensorStatusCh2
                    .setValue(
                        byteArrayOf(
                            SensorStatusType.getEnum(importedConfiguration.monitoring!!.sensorsStatus[1])
                                .toByte()
                        ), isReadFromTag = false
                    )
                smrDevice.sensorStatusCh3
                    .setValue(
                        byteArrayOf(
                            SensorStatusType.getEnum(importedConfiguration.monitoring!!.sensorsStatus[2])
                                .toByte()
                        ), isReadFromTag = false
                    )
            }
            // Relay state text is mapped to a single byte through RelayStateTypeEnum.getEnum,
            // matching the valueAsString written on export.
            if (importedConfiguration.monitoring!!.relays.isNotEmpty()) {
                smrDevice.relayState1
                    .setValue(
                        byteArrayOf(
                            RelayStateTypeEnum.getEnum(importedConfiguration.monitoring!!.relays[0].state)
                                .toByte()
                        ), isReadFromTag = false
                    )
                smrDevice.relayState2
                    .setValue(
                        byteArrayOf(
                            RelayStateTypeEnum.getEnum(importedConfiguration.monitoring!!.relays[1].state)
                                .toByte()
                        ), isReadFromTag = false
                    )
                smrDevice.relayState3
                    .setValue(
                        byteArrayOf(
                            RelayStateTypeEnum.getEnum(importedConfiguration.monitoring!!.relays[2].state)
                                .toByte()
                        ), isReadFromTag = false
                    )
            }
        }

        // The position of each event in the imported list is used directly as the index into
        // eventHistoryVariables and eventHistoryTimestampVariables, so the list must not be longer
        // than the device's event slots.
        if (importedConfiguration.monitoring != null) {
            for ((index, eventHistory) in importedConfiguration.monitoring!!.diagnosis.eventsHistory.withIndex()) {
                val parseEventHistory = eventHistory.split(": ")
                if (parseEventHistory.size == 2) {
                    // The text after ": " is cut at the first "s", so "120s" becomes "120".
                    // "undefined" contains no "s" and survives the cut unchanged, which lets the
                    // check below match it.
                    var timestamp = parseEventHistory[1].split("s")[0]
                    // An undefined timestamp is stored as 0xFFFFFFFF
                    if (timestamp == "undefined") {
                        timestamp = "4294967295"
                    }
                    smrDevice.eventHistory.eventHistoryVariables[index]
                        .setValue(
                            byteArrayOf(EventHistoryType.getEnum(parseEventHistory[0]).toByte()),
                            isReadFromTag = false
                        )
                    smrDevice.eventHistory.eventHistoryTimestampVariables[index]
                        .setValue(
                            ConverterHelper.stringToByteArray(timestamp, 4)!!,
                            isReadFromTag = false
                        )
                }
            }

            // The text before "s" must parse as an int. Anything else, such as "1.5s" or an empty
            // string, makes this write an empty byte array instead of a number.
            val operatingHours = importedConfiguration.monitoring!!.diagnosis.operatingHours
            smrDevice.timeSincePowerOn.setValue(
                try {
                    ConverterHelper.intToByteArray(
                        operatingHours.timeSincePowerOn.split("s")[0].toInt(),
                        4
                    )!!
                } catch (e: NumberFormatException) {
                    ByteArray(0)
                }, isReadFromTag = false
            )
            // OperatingHoursType.getMinutes converts each text value into the bytes passed to
            // setValue.
            smrDevice.operatingHours
                .setValue(
                    OperatingHoursType.getMinutes(operatingHours.operatingHours),
                    isReadFromTag = false
                )
            smrDevice.operatingHoursRelay1.setValue(
                OperatingHoursType.getMinutes(operatingHours.operatingHoursRelay1),
                isReadFromTag = false
            )
            smrDevice.operatingHoursRelay2.setValue(
                OperatingHoursType.getMinutes(operatingHours.operatingHoursRelay2),
                isReadFromTag = false
            )
            smrDevice.operatingHoursRelay3.setValue(
                OperatingHoursType.getMinutes(operatingHours.operatingHoursRelay3),
                isReadFromTag = false
            )

            // Actual trip counters are written as 2-byte values and total trip counters as 4-byte
            // values. These widths are fixed here rather than taken from each variable's
            // byteLength.
            val maintenanceCounters =
                importedConfiguration.monitoring!!.diagnosis.maintenanceCounters
            smrDevice.actualTripCounterRelay1.setValue(
                ConverterHelper.stringToByteArray(maintenanceCounters.actualTripCounterRelay1, 2)!!,
                isReadFromTag = false
            )
            smrDevice.actualTripCounterRelay2.setValue(
                ConverterHelper.stringToByteArray(maintenanceCounters.actualTripCounterRelay2, 2)!!,
                isReadFromTag = false
            )
            smrDevice.actualTripCounterRelay3.setValue(
                ConverterHelper.stringToByteArray(maintenanceCounters.actualTripCounterRelay3, 2)!!,
                isReadFromTag = false
            )
            smrDevice.tripCounterRelay1.setValue(
                ConverterHelper.stringToByteArray(maintenanceCounters.tripCounterRelay1, 4)!!,
                isReadFromTag = false
            )
            smrDevice.tripCounterRelay2.setValue(
                ConverterHelper.stringToByteArray(maintenanceCounters.tripCounterRelay2, 4)!!,
                isReadFromTag = false
            )
            smrDevice.tripCounterRelay3.setValue(
                ConverterHelper.stringToByteArray(maintenanceCounters.tripCounterRelay3, 4)!!,
                isReadFromTag = false
            )

            // Statistics are applied only when present; setStatistics reads nine positions.
            if (importedConfiguration.monitoring!!.diagnosis.statistics.isNotEmpty()) {
                setStatistics(importedConfiguration.monitoring!!.diagnosis)
            }

            // Both values use the target variable's own byteLength, unlike the fixed widths used
            // for the trip counters above.
            val passwordResetCounter =
                importedConfiguration.monitoring!!.diagnosis.passwordResetCounter
            smrDevice.passwordResetCounter
                .setValue(
                    ConverterHelper.stringToByteArray(
                        passwordResetCounter.passwordResetCounter,
                        smrDevice.passwordResetCounter.byteLength
                    )!!,
                    isReadFromTag = false
                )
            smrDevice.lastPasswordResetTimestamp
                .setValue(
                    ConverterHelper.stringToByteArray(
                        passwordResetCounter.lastPasswordResetTimestamp,
                        smrDevice.lastPasswordResetTimestamp.byteLength
                    )!!,
                    isReadFromTag = false
                )
        }
    }

    /**
     * Reads positions 0 to 8 of the statistics list as min, max and avg for channel 1, then
     * channel 2, then channel 3, matching the export order. Each raw value that is not a valid int
     * becomes 0 and is written at the variable's byteLength.
     */
    private fun setStatistics(diagnosis: SMRConfiguration.Diagnosis) {
        val smrDevice = smrDeviceService.smrDevice
        var value: Int
        try {
            value = diagnosis.statistics[0].rawValue.toInt()
        } catch (ignore: NumberFormatException) {
            value = 0
        }
        smrDevice.minValueCh1
            .setValue(
                ConverterHelper.intToByteArray(
                    value,
                    smrDevice.minValueCh1.byteLength
                )!!, isReadFromTag = false
            )
        try {
            value = diagnosis.statistics[1].rawValue.toInt()
        } catch (ignore: NumberFormatException) {
            value = 0
        }
        smrDevice.maxValueCh1
            .setValue(
                ConverterHelper.intToByteArray(
                    value,
                    smrDevice.maxValueCh1.byteLength
                )!!, isReadFromTag = false
            )
        try {
            value = diagnosis.statistics[2].rawValue.toInt()
        } catch (ignore: NumberFormatException) {
            value = 0
        }
        smrDevice.avgValueCh1
            .setValue(
                ConverterHelper.intToByteArray(
                    value,
                    smrDevice.avgValueCh1.byteLength
                )!!, isReadFromTag = false
            )
        try {
            value = diagnosis.statistics[3].rawValue.toInt()
        } catch (ignore: NumberFormatException) {
            value = 0
        }
        smrDevice.minValueCh2
            .setValue(
                ConverterHelper.intToByteArray(
                    value,
                    smrDevice.minValueCh2.byteLength
                )!!, isReadFromTag = false
            )
        try {
            value = diagnosis.statistics[4].rawValue.toInt()
        } catch (ignore: NumberFormatException) {
            value = 0
        }
        smrDevice.maxValueCh2
            .setValue(
                ConverterHelper.intToByteArray(
                    value,
                    smrDevice.maxValueCh2.byteLength
                )!!, isReadFromTag = false
            )
        try {
            value = diagnosis.statistics[5].rawValue.toInt()
        } catch (ignore: NumberFormatException) {
            value = 0
        }
        smrDevice.avgValueCh2
            .setValue(
                ConverterHelper.intToByteArray(
                    value,
                    smrDevice.avgValueCh2.byteLength
                )!!,
                isReadFromTag = false
            )
        try {
            value = diagnosis.statistics[6].rawValue.toInt()
        } catch (ignore: NumberFormatException) {
            value = 0
        }
        smrDevice.minValueCh3
            .setValue(
                ConverterHelper.intToByteArray(
                    value,
                    smrDevice.minValueCh3.byteLength
                )!!, isReadFromTag = false
            )
        try {
            value = diagnosis.statistics[7].rawValue.toInt()
        } catch (ignore: NumberFormatException) {
            value = 0
        }
        smrDevice.maxValueCh3
            .setValue(
                ConverterHelper.intToByteArray(
                    value,
                    smrDevice.maxValueCh3.byteLength
                )!!, isReadFromTag = false
            )
        try {
            value = diagnosis.statistics[8].rawValue.toInt()
        } catch (ignore: NumberFormatException) {
            value = 0
        }
        smrDevice.avgValueCh3
            .setValue(
                ConverterHelper.intToByteArray(
                    value,
                    smrDevice.avgValueCh3.byteLength
                )!!, isReadFromTag = false
            )
    }

    /**
     * Parses the display value (0.0 when unparsable), multiplies it by the variable's scale, and
     * passes the result as text to SMRHelper.convertTemperature. The label, the channel-difference
     * flag derived from the signal source and the temperature unit are passed along with it. The
     * converted text is parsed as a float, truncated to an int and written at byteLength. For
     * example, "21.5" with a scale of 10 gives "215.0" before conversion.
     */
    private fun setThresholdOrHysteresis(
        newValue: String,
        varToChange: SMRVariable,
        signalSource: String,
        tempUnit: String,
        isThreshold: Boolean
    ) {
        var value: Double
        try {
            value = newValue.toDouble()
        } catch (ignore: NumberFormatException) {
            value = 0.0
        }

        val rawValue = (value * varToChange.scale).toString()
        val convertedValue = if (isThreshold) {
            SMRHelper.convertTemperature(
                "Threshold",
                rawValue,
                SMRHelper.hasChannelDifferenceAsSource(signalSource),
                tempUnit
            )
        } else {
            SMRHelper.convertTemperature(
                "Hysteresis",
                rawValue,
                SMRHelper.hasChannelDifferenceAsSource(signalSource),
                tempUnit
            )
        }
        // toFloat accepts a decimal string such as "215.0", which toInt alone would reject. toInt
        // then drops the fraction, truncating toward zero.
        varToChange.setNewValue(
            ConverterHelper.intToByteArray(
                convertedValue!!.toFloat().toInt(), varToChange.byteLength
            )
        )
    }

    /**
     * Parses the delay in seconds (0.0 when unparsable), scales it and truncates toward zero. For
     * example, "2.5" with a scale of 10 writes 25, and "0.05" with the same scale writes 0.
     */
    private fun setDelay(newValue: String, varToChange: SMRVariable) {
        var value: Double
        try {
            value = newValue.toDouble()
        } catch (ignore: NumberFormatException) {
            value = 0.0
        }

        val rawValue = (value * varToChange.scale).toInt()
        varToChange.setNewValue(
            ConverterHelper.intToByteArray(
                rawValue, varToChange.byteLength
            )
        )
    }

    /**
     * Applies each imported profile to the device profile of the same name and marks it saved.
     * Sensor types, cyclic switching times, all nine signals and all three relays are then written
     * with setNewValue. The temperature unit is read once, before the loop, and reused for every
     * threshold and hysteresis conversion.
     */
    private fun setProfiles(importedConfiguration: SMRConfiguration) {
        val tempUnit = smrDeviceService.smrDevice.displayTemperatureUnit.lastValueAsString!!
        if (importedConfiguration.configuration != null) {
            for (profile in importedConfiguration.configuration!!.profiles) {
                val profileIndex = ProfileSettingEnum.getEnumProfileIndex(profile.name)
                val profileSetting = ProfileSettingEnum.getEnumProfileSetting(profileIndex)
                val smrProfile: SMRProfile =
                    smrDeviceService.smrDevice.getProfile(profileSetting)!!
                smrProfile.isProfileSaved = true

                // Only the current-setting profile updates the active profile variable; user
                // profiles are written without changing which profile is active.
                if (profileSetting == ProfileSettingEnum.CURRENT_SETTING) {
                    configurationService.setActiveProfileVariable(profileSetting)
                }

                // withIndex over 0..2 yields pairs whose index equals the value, so settingsIndex
                // and i both run 0, 1, 2 and address the same channel.
                for ((settingsIndex, i) in (0..2).withIndex()) {
                    smrProfile.sensorTypeChannels[settingsIndex]
                        .setNewValue(
                            byteArrayOf(
                                SensorType.getEnumSensor(
                                    profile.settings.channels[i]
                                ).toByte()
                            )
                        )
                }

                // The enum ordinals double as list indices into both the imported cyclic functions
                // and the profile's variables, so both lists need three entries in the same order.
                for (i in CyclicSwitchingFunctionEnum.CYCLIC_SWITCHING_FUNCTION_1.ordinal..CyclicSwitchingFunctionEnum.CYCLIC_SWITCHING_FUNCTION_3.ordinal) {
                    val cycleTime = ConverterHelper.stringToByteArray(
                        (profile.signals.cyclicSwitchingFunctions[i]).cycleTime.split("min")[0],
                        smrProfile.cyclicSwitchingFunctions[i].cycleTime.byteLength
                    )
                    val onTime = ConverterHelper.stringToByteArray(
                        (profile.signals.cyclicSwitchingFunctions[i]).onTime.split("min")[0],
                        smrProfile.cyclicSwitchingFunctions[i].onTime.byteLength
                    )
                    smrProfile.cyclicSwitchingFunctions[i].cycleTime.setNewValue(cycleTime)
                    smrProfile.cyclicSwitchingFunctions[i].onTime.setNewValue(onTime)
                }

                // Each imported signal list must hold nine entries, which getConfiguration
                // guarantees by adding an entry for every signal.
                for (i in SignalEnum.SIGNAL_1.ordinal..SignalEnum.SIGNAL_9.ordinal) {
                    val signalSource =
                        profile.signals.signals[i].signalSource
                    val thresholdSource =
                        profile.signals.signals[i].thresholdSource
                    // The signal source and threshold source together determine the single type
                    // byte written to the signal variable.
                    val signalType =
                        SignalType.getSignalType(signalSource, thresholdSource)
                    smrProfile.signals[i].signal.setNewValue(byteArrayOf(signalType))

                    val threshold = profile.signals.signals[i].threshold.stringValue
                    // An empty threshold is written as two zero bytes. The width is fixed at two
                    // here, while the non-empty path uses the variable's byteLength.
                    if (threshold.isEmpty()) {
                        smrProfile.signals[i].threshold
                            .setNewValue(byteArrayOf(0.toByte(), 0.toByte()))
                    } else {
                        setThresholdOrHysteresis(
                            threshold,
                            smrProfile.signals[i].threshold,
                            signalSource,
                            tempUnit,
                            true
                        )
                    }
                    val hysteresis = profile.signals.signals[i].hysteresis.stringValue
                    if (hysteresis.isEmpty()) {
                        smrProfile.signals[i].hysteresis
                            .setNewValue(byteArrayOf(0.toByte(), 0.toByte()))
                    } else {
                        setThresholdOrHysteresis(
                            hysteresis,
                            smrProfile.signals[i].hysteresis,
                            signalSource,
                            tempUnit,
                            false
                        )
                    }

                    // Strips the "s" suffix added on export. An empty result, from a blank delay,
                    // becomes two zero bytes.
                    val onDelay =
                        profile.signals.signals[i].onDelay.split("s")[0]
                    if (onDelay.isEmpty()) {
                        smrProfile.signals[i].onDelay
                            .setNewValue(byteArrayOf(0.toByte(), 0.toByte()))
                    } else {
                        setDelay(onDelay, smrProfile.signals[i].onDelay)
                    }

                    val offDelay = profile.signals.signals[i].offDelay.split("s")[0]
                    if (offDelay.isEmpty()) {
                        smrProfile.signals[i].offDelay
                            .setNewValue(byteArrayOf(0.toByte(), 0.toByte()))
                    } else {
                        setDelay(offDelay, smrProfile.signals[i].offDelay)
                    }
                }

                // Relays are read at positions 0 to 2 via the RelayEnum ordinals, mirroring the
                // export loop.
                for (i in RelayEnum.RELAY_1.ordinal..RelayEnum.RELAY_3.ordinal) {
                    val workingPrinciple =
                        profile.relays.relays[i].workingPrinciple
                    val enumWorkingPrinciple =
                        WorkingPrincipleType.getEnumWorkingPrinciple(workingPrinciple)
                    smrProfile.relayPrincipleWorkings[i]
                        .setNewValue(byteArrayOf(enumWorkingPrinciple.toByte()))

                    val relayResetFunction =
                        profile.relays.relays[i].relayResetFunction
                    val enumRelayResetFunction =
                        RelayResetFunctionType.getEnum(relayResetFunction).toByte()
                    smrProfile.relayResetFunction[i]
                        .setNewValue(byteArrayOf(enumRelayResetFunction))

                    // The list of enabled signal names is packed into a single mapping value by
                    // RelaySignalMappingType, and that value is written as-is.
                    val signalsEnabled = profile.relays.relays[i].signalsEnabled
                    val binaryFormat = RelaySignalMappingType
                        .getRelaysSignalMappingValue(signalsEnabled)
                    smrProfile.relaySignalMappings[i].setNewValue(binaryFormat)
                }
            }
        }
    }
}
