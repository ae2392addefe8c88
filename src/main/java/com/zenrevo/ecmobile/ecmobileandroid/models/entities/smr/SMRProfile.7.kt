package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import android.text.TextUtils
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.RelayEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.SignalEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelaySignalMappingType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import java.util.BitSet
import kotlin.Pair

class SMRProfile {
    lateinit var sensorTypeChannel1: SMRVariable
    lateinit var sensorTypeChannel2: SMRVariable
    lateinit var sensorTypeChannel3: SMRVariable

    lateinit var analogOutputConfiguration: SMRVariable
    lateinit var analogOutputLowLimit: SMRVariable
    lateinit var analogOutputHighLimit: SMRVariable

    lateinit var relayPrincipleWorkings: ArrayList<SMRVariable>
    lateinit var relaySignalMappings: ArrayList<SMRVariable>
    lateinit var relayResetFunction: ArrayList<SMRVariable>

    /**
     * Get a list of signal data to display (edit for a signal)
     */
    fun getSignalEditData(enumSignal: SignalEnum): ArrayList<AccordionItem> {
        var expandableList: ArrayList<AccordionItem> = ArrayList()

        val signal = getSignal(enumSignal) ?: return expandableList

        // Only the first byte of each channel's last value is used as the sensor type. A null or
        // empty last value throws here.
        val sensorTypeChannel1 = SensorType(this.sensorTypeChannel1.lastValue?.get(0)!!)
        val sensorTypeChannel2 = SensorType(this.sensorTypeChannel2.lastValue?.get(0)!!)
        val sensorTypeChannel3 = SensorType(this.sensorTypeChannel3.lastValue?.get(0)!!)

        val thresholdVariable = signal.threshold
        val offDelayVariable = signal.offDelay
        val onDelayVariable = signal.onDelay
        val hysteresisVariable = signal.hysteresis

        val smrDeviceService = DaggerSMRComponent.create().smrDeviceService
        val smrDevice = smrDeviceService.smrDevice

        val displayTempUnit = smrDevice.displayTempUnit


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
                expandableList.add(AccordionItem(" ", "No sensor configured.", " ", 0))
            } else {
                expandableList.add(AccordionItem(" ", "No configuration available.", " ", 0))
            }
        } else
            {
                // Adds the first item
                expandableList.add(SignalSourceEdit(signal, availableSources))

                // Adds the second item
                expandableList.add(ThresholdSourceEdit(signal, availableThrSources))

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
                    // The threshold is clamped into [minValue, maxValue] before display. The
                    // hysteresis value is passed through unclamped.
                    var thresholdValue = ValueHelper.constraintValue(
                        signal.getThresholdValue(displayTempUnit).toDouble(),
                        minValue,
                        maxValue
                    ).toString()
                    var hysteresisValue = signal.getHysteresisValue(displayTempUnit)
                    expandableList.add(
                        ThresholdEdit(thresholdValue, signal, displayTempUnit, hasNTCAsSource, thresholdVariable, smrDeviceService)
                    )
                    expandableList.add(
                        HysteresisEdit(hysteresisValue, signal, displayTempUnit, hasNTCAsSource, hysteresisVariable, smrDeviceService)
                    )
                } else {
                    expandableList.add(ThresholdUnavailable())
                    expandableList.add(HysteresisUnavailable())
                }

                // Adds the on delay item
                if (signal.isOnDelaySettable(
                        sensorTypeChannel1.sensorType,
                        sensorTypeChannel2.sensorType,
                        sensorTypeChannel3.sensorType
                    )) {
                    expandableList.add(OnDelayEdit(onDelayVariable))
                } else {
                    expandableList.add(OnDelayUnavailable())
                }

                // Adds the off delay item
                if (signal.isOffDelaySettable(
                        sensorTypeChannel1.sensorType,
                        sensorTypeChannel2.sensorType,
                        sensorTypeChannel3.sensorType
                    )) {
                    expandableList.add(OffDelayEdit(offDelayVariable))
                } else {
                    expandableList.add(OffDelayUnavailable())
                }
            }

        return expandableList
    }

    /**
     * Titles must match exactly. A null or unknown title returns null.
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
        // value2 is filled in getAllEnumRelays order and read here by position. That enum list
        // must have at least three entries in the same order as these labels.
        for((i, relay) in relays.withIndex()) {
            res.add(Tris(relay.first, relay.second, TextUtils.join(", ", value2[i])))
        }

        return res
    }

    fun getRelayPrincipleWorking(relay: RelayEnum): String {
        // These lists are indexed by relay ordinal, so each must hold one entry per relay in enum
        // order.
        return relayPrincipleWorkings[relay.ordinal].getLastValueAsString()
    }

    fun getRelayResetFunction(relay: RelayEnum): String {
        return relayResetFunction[relay.ordinal].getLastValueAsString()
    }

    private fun getRelaySignalsEnabledNamesList(relay: RelayEnum): ArrayList<String> {
        // Pending new values take precedence over the last read values. If neither exists, the
        // list is empty.
        return if (relaySignalMappings[relay.ordinal].getNewAllValuesAsString() != null) {
            relaySignalMappings[relay.ordinal].getNewAllValuesAsString()!!
        } else if (relaySignalMappings[relay.ordinal].getAllValuesAsString() != null) {
            relaySignalMappings[relay.ordinal].getAllValuesAsString()!!
        } else {
            ArrayList()
        }
    }

    /**
     * The returned triple holds (principle-of-working text, enabled signal names, reset-function
     * text), and callers read it by position.
     */
    fun getRelayEditData(relay: RelayEnum): Tris<String, ArrayList<String>, String> {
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
        // BitSet.valueOf reads bytes little-endian, so bit i is bit (i % 8) of byte (i / 8). For
        // example, a last value of [0x05] sets bits 0 and 2, so values becomes [0, 2].
        val bitSet = BitSet.valueOf(relaySignalMappings[selectedRelay.ordinal].lastValue)
        val values = ArrayList<Int>()
        // length() is the highest set bit plus one, so an all-clear mapping adds nothing to
        // values.
        for (i in 0 until bitSet.length()) {
            if (bitSet.get(i)) {
                values.add(i)
            }
        }

        val maxRelaySignalMappingType = RelaySignalMappingType.max
        // A negative max yields an empty list.
        if (maxRelaySignalMappingType >= 0) {
            for (i in 0..maxRelaySignalMappingType) {
                var selected = false
                for (j in values) {
                    if (i == j) {
                        selected = true
                        break
                    }
                }
                // Bus signal indices are listed only when the device reports Modbus. All other
                // indices up to max are always listed.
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
        val res = ArrayList<SMRProfileInfo>()

        // Sections
        val settings = SMRProfileInfo()
        val signals = SMRProfileInfo()
        val relays = SMRProfileInfo()


        settings.title = "Settings"
        // The Settings section always starts with an empty entry before the entry holding the
        // "title: value" lines.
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
        // Signals 1 through 9 are covered inclusively by ordinal. Each one rebuilds its full edit
        // data, and a signal with no sources contributes only its message line.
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
            // The !! below throws if getEnumRelay returns null for an ordinal in this range.
            val temp = RelayEnum.getEnumRelay(i)?.let { getRelayEditData(it) }
            // The first and third positions of the triple are added before the signal names.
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
}
