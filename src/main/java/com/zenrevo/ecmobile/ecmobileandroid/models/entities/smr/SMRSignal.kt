/*
 * Holds the five SMR variables that make up one signal (signal, threshold, hysteresis, ON-delay,
 * OFF-delay) and turns them into display text and editing limits. setSMRVariablesValues passes the
 * nfcMemory bytes to every variable, then decodes the first byte of the signal variable into a
 * signal source and a threshold source and builds a short preview string from them. Editing code
 * then asks, for the sensor types of the three channels, which sources are offered, whether
 * threshold, hysteresis and delays can be set, and which Celsius or Fahrenheit bounds apply.
 * Pending edits are committed, discarded or collected across all five variables together.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.SignalEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType.SensorTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SignalType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType

/**
 * All five lateinit SMRVariable fields must be assigned before any method here runs, because every
 * method reads at least one of them and an unassigned one throws
 * UninitializedPropertyAccessException.
 */
class SMRSignal() {

    lateinit var signal: SMRVariable
    lateinit var threshold: SMRVariable
    var signalSource : String = ""
    var thresholdSource : String = ""
    lateinit var hysteresis: SMRVariable
    lateinit var offDelay: SMRVariable
    lateinit var onDelay: SMRVariable
    var preview: String = ""
    /**
     * Unit strings are compared to this text ignoring case, and any other unit text, including an
     * empty string, takes the Celsius path in every conversion and bound method below.
     */
    private val fahrenheit: String = TempUnitType.toString(TempUnitType.TempUnitTypeEnum.Fahrenheit.ordinal)

    /**
     * Copies into the SMRVariable objects this signal already holds rather than swapping
     * references, so both signals must have all five variables assigned. The two source strings
     * and the preview are copied as they are, not rebuilt from the copied bytes.
     */
    fun copyValuesFromSignal(signal: SMRSignal) {
        this.signal.copySMRVariableValues(signal.signal)
        threshold.copySMRVariableValues(signal.threshold)
        hysteresis.copySMRVariableValues(signal.hysteresis)
        offDelay.copySMRVariableValues(signal.offDelay)
        onDelay.copySMRVariableValues(signal.onDelay)
        this.signalSource = signal.signalSource
        this.thresholdSource = signal.thresholdSource
        this.preview = signal.preview
    }

    /**
     * Resets the five variables only; signalSource, thresholdSource and preview keep their text
     * until setSourcesValuesAndPreview runs again.
     */
    fun resetSignal(){
        signal.resetVariable()
        threshold.resetVariable()
        hysteresis.resetVariable()
        onDelay.resetVariable()
        offDelay.resetVariable()
    }

    /**
     * Commits pending values on all five variables in the same order as resetSignal, so one call
     * settles the whole signal at once.
     */
    fun steadyPendingSignal(){
        signal.steadyPendingVariable()
        threshold.steadyPendingVariable()
        hysteresis.steadyPendingVariable()
        onDelay.steadyPendingVariable()
        offDelay.steadyPendingVariable()
    }

    /**
     * Drops pending values on all five variables; the source strings and the preview are left
     * unchanged.
     */
    fun discardPendingSignal(){
        signal.discardPendingValue()
        threshold.discardPendingValue()
        hysteresis.discardPendingValue()
        onDelay.discardPendingValue()
        offDelay.discardPendingValue()
    }

    /**
     * Returns the pending variables in the fixed order signal, threshold, hysteresis, ON-delay,
     * OFF-delay, and an empty list when none is pending.
     */
    fun getPendingVariables(): ArrayList<SMRVariable> {
        val arrayPendingVariables: ArrayList<SMRVariable> = ArrayList()
        if(signal.isPending){
            arrayPendingVariables.add(signal)
        }
        if(threshold.isPending){
            arrayPendingVariables.add(threshold)
        }
        if(hysteresis.isPending){
            arrayPendingVariables.add(hysteresis)
        }
        if(onDelay.isPending){
            arrayPendingVariables.add(onDelay)
        }
        if(offDelay.isPending) {
            arrayPendingVariables.add(offDelay)
        }
        return arrayPendingVariables
    }

    /** FUNCTIONS TO SET SMR VARIABLES AND FORMATTED VALUES **/
    fun setSMRVariablesValues(nfcMemory: ByteArray?, unit: String) {
        // Every variable must be read before setSourcesValuesAndPreview runs, because the preview
        // needs the signal byte and the threshold value that these calls fill in.
        signal.setSMRVariableValue(nfcMemory)
        threshold.setSMRVariableValue(nfcMemory)
        hysteresis.setSMRVariableValue(nfcMemory)
        onDelay.setSMRVariableValue(nfcMemory)
        offDelay.setSMRVariableValue(nfcMemory)
        setSourcesValuesAndPreview(unit)
    }

    /**
     * Needs signal.lastValue to be non-null with at least one byte, and
     * threshold.lastValueAsString to be non-null, otherwise it throws. Both sources come from one
     * pair decoded from that first byte. For example, a pair of "Channel 1" and "Over-Temperature"
     * with a threshold of 80.0 gives "Ch 1 > 80.0" followed by the unit text, while a threshold
     * source that holds neither "over" nor "under" is appended after the shortened source as it
     * is.
     */
    fun setSourcesValuesAndPreview(tempUnit: String) {
        val signalByteValue: Byte = signal.lastValue!![0]
        signalSource = SignalType.getSignalThresholdDefinition(signalByteValue.toInt()).first
        thresholdSource = SignalType.getSignalThresholdDefinition(signalByteValue.toInt()).second
        val thresholdValue: String = getThresholdValue(tempUnit)
        preview = when {
            thresholdSource.contains("over", true) -> {
                "${getShortenedSignalSource(signalSource)} > $thresholdValue$tempUnit"
            }
            thresholdSource.contains("under", true) -> {
                "${getShortenedSignalSource(signalSource)} < $thresholdValue$tempUnit"
            }
            else -> {
                "${getShortenedSignalSource(signalSource)} $thresholdSource"
            }
        }
    }

    /**
     * A list with exactly one threshold source means the source is PTC, Bimetal Switch or the
     * empty placeholder. The preview is then valid only if it and that source both mention ptc, or
     * both mention bimetal, so the empty placeholder always gives "Not Valid".
     */
    fun getPreview(avlThresholdSource: ArrayList<String>, sensorTypeChannel_1: Int, sensorTypeChannel_2: Int, sensorTypeChannel_3: Int): String {
        if (avlThresholdSource.size == 1){
            return if (isPreviewAndSourceValidIfPTCorBimetal(avlThresholdSource[0])) {
                preview
            } else {
                "Not Valid"
            }
        }

        // A single channel source is rejected when the channel's sensor passes
        // isPT100orPT1000orNTC while the preview still speaks of ptc or bimetal, which means the
        // stored setting no longer fits the sensor now fitted.
        if (signalSource.equals("Channel 1", true)) {
            return if ((SensorType.isPT100orPT1000orNTC(sensorTypeChannel_1) &&
                        (preview.contains("ptc", true) || preview.contains("bimetal", true)))
            ) {
                "Not Valid"
            } else if ((SensorType.isPTCorBIMorNONE(sensorTypeChannel_1) &&
                        (!preview.contains("ptc", true) || !preview.contains("bimetal", true)))
            ) {
                "Not Valid"
            } else {
                preview
            }
        }
        if (signalSource.equals("Channel 2", true)) {
            return if ((SensorType.isPT100orPT1000orNTC(sensorTypeChannel_2) &&
                        (preview.contains("ptc", true) || preview.contains("bimetal", true)))
            ) {
                "Not Valid"
            } else if ((SensorType.isPTCorBIMorNONE(sensorTypeChannel_2) &&
                        (!preview.contains("ptc", true) || !preview.contains("bimetal", true)))
            ) {
                "Not Valid"
            } else {
                preview
            }
        }

        if (signalSource.equals("Channel 3", true)) {
            return if ((SensorType.isPT100orPT1000orNTC(sensorTypeChannel_3) &&
                        (preview.contains("ptc", true) || preview.contains("bimetal", true)))
            ) {
                "Not Valid"
            } else if ((SensorType.isPTCorBIMorNONE(sensorTypeChannel_3) &&
                        (!preview.contains("ptc", true) || !preview.contains("bimetal", true)))
            ) {
                "Not Valid"
            } else {
                preview
            }
        }

        // A difference source needs a real sensor on both channels, so it becomes "Not Valid" when
        // either channel passes isPTCorBIMorNONE. These checks compare exactly, with case, unlike
        // the channel checks above. Sources that match no branch fall through and return the
        // preview unchanged.
        if (signalSource == TITLE_CH1_DIFF_CH2 && (SensorType.isPTCorBIMorNONE(sensorTypeChannel_1) || SensorType.isPTCorBIMorNONE(sensorTypeChannel_2))) {
            return "Not Valid"
        }
        if (signalSource == TITLE_CH1_DIFF_CH3 && (SensorType.isPTCorBIMorNONE(sensorTypeChannel_1) || SensorType.isPTCorBIMorNONE(sensorTypeChannel_3))) {
            return "Not Valid"
        }
        if (signalSource == TITLE_CH2_DIFF_CH3 && (SensorType.isPTCorBIMorNONE(sensorTypeChannel_2) || SensorType.isPTCorBIMorNONE(sensorTypeChannel_3))) {
            return "Not Valid"
        }

        return preview
    }

    /**
     * Checks the two markers separately, so a PTC source with a bimetal preview gives false.
     */
    private fun isPreviewAndSourceValidIfPTCorBimetal(source: String): Boolean {
        return ((source.contains("ptc", true) && preview.contains("ptc", true)) || (source.contains("bimetal", true) && preview.contains("bimetal", true)))
    }

    /**
     * Looks a variable up by its own name, ignoring case; the first match in the order signal,
     * threshold, hysteresis, ON-delay, OFF-delay wins, and an unknown name gives null.
     */
    fun getSMRVariable(name: String): SMRVariable? {
        return when {
            signal.name.equals(name, true) -> signal
            threshold.name.equals(name, true) -> threshold
            hysteresis.name.equals(name, true) -> hysteresis
            onDelay.name.equals(name, true) -> onDelay
            offDelay.name.equals(name, true) -> offDelay
            else -> null
        }
    }

    fun getNFCVariableFromSignalByTitle(title: String): SMRVariable? {
        return when {
            // Both source titles map to the signal variable, because setSourcesValuesAndPreview
            // derives signalSource and thresholdSource from that one variable's first byte.
            TITLE_SIGNAL_SOURCE.equals(title, true) || TITLE_THR_SOURCE.equals(title, true) -> signal
            TITLE_THRESHOLD.equals(title, true) -> threshold
            TITLE_HYSTERESIS.equals(title, true) -> hysteresis
            TITLE_ON_DELAY.equals(title, true) -> onDelay
            TITLE_OFF_DELAY.equals(title, true) -> offDelay
            else -> null
        }
    }

    /** METHODS TO GET THE THRESHOLD VALUE**/
    fun getThresholdValue(tempUnit: String): String {
        // The raw string is scaled before conversion and divided by the same scale afterwards, so
        // the result stays in the variable's raw units. Differences between channels use the
        // relative conversion and single channels use the absolute one. For example, a raw "800"
        // with scale 0.1 goes into the converter as 80.0. A non-numeric string throws
        // NumberFormatException.
        val nfcValue: Double = (threshold.lastValueAsString!!.toDouble()) * threshold.scale
        val thresholdAsString: String
        if (tempUnit.equals(fahrenheit, true)) {
            thresholdAsString = if (hasChannelDifferenceAsSource())
                ConverterHelper.roundToOneDecimal(ConverterHelper.convertRelativeNToFahrenheit(nfcValue) / threshold.scale).toString()
            else
                ConverterHelper.roundToOneDecimal(ConverterHelper.convertAbsNToFahrenheit(nfcValue) / threshold.scale).toString()
        } else {
            thresholdAsString = if (hasChannelDifferenceAsSource())
                ConverterHelper.roundToOneDecimal(ConverterHelper.convertRelativeNToCelsius(nfcValue) / threshold.scale).toString()
            else
                ConverterHelper.roundToOneDecimal(ConverterHelper.convertAbsNToCelsius(nfcValue) / threshold.scale).toString()
        }
        return thresholdAsString
    }

    /**
     * A difference source takes precedence over NTC here, so NTC sensors compared with each other
     * share the difference minimum. The Fahrenheit values equal the Celsius ones times 1.8 plus 32
     * for absolute values (-200 °C gives -328 °F) and times 1.8 for differences (1.0 gives 1.8).
     */
    fun getThrMinValue(tempUnit: String, hasNTCAsSource: Boolean): Float {
        return if (tempUnit.equals(fahrenheit, true)) {
            // Fahrenheit
            when {
                (hasChannelDifferenceAsSource()) -> MIN_THR_DIFF_FAHRENHEIT
                (hasNTCAsSource) -> MIN_THR_NTC_FAHRENHEIT
                else -> MIN_THR_PT_FAHRENHEIT
            }
        } else {
            // Celsius
            when {
                (hasChannelDifferenceAsSource()) -> MIN_THR_DIFF_CELSIUS
                (hasNTCAsSource) -> MIN_THR_NTC_CELSIUS
                else -> MIN_THR_PT_CELSIUS
            }
        }.toFloat()
    }

    /**
     * Unlike the minimum, the maximum combines both flags, giving four cases per unit. For
     * example, Fahrenheit with an NTC difference source gives 133.2, which is 74 × 1.8.
     */
    fun getThrMaxValue(tempUnit: String, hasNTCAsSource: Boolean): Float {
        return if (tempUnit.equals(fahrenheit, true)) {
            when {
                hasChannelDifferenceAsSource() -> {
                    when {
                        (hasNTCAsSource) -> MAX_THR_NTC_DIFF_FAHRENHEIT
                        else -> MAX_THR_PT_DIFF_FAHRENHEIT
                    }
                }
                else -> {
                    when {
                        (hasNTCAsSource) -> MAX_THR_NTC_FAHRENHEIT
                        else -> MAX_THR_PT_FAHRENHEIT
                    }
                }
            }
        } else {
            when {
                (hasChannelDifferenceAsSource()) -> {
                    when {
                        (hasNTCAsSource) -> MAX_THR_NTC_DIFF_CELSIUS
                        else -> MAX_THR_PT_DIFF_CELSIUS
                    }
                }
                else -> {
                    when {
                        (hasNTCAsSource) -> MAX_THR_NTC_CELSIUS
                        else -> MAX_THR_PT_CELSIUS
                    }
                }
            }
        }.toFloat()
    }

    /** METHODS TO GET THE HYSTERESIS VALUE**/
    fun getHysteresisValue(tempUnit: String): String {
        // Hysteresis is always converted as a relative span, whatever the source, so in Fahrenheit
        // only the factor 1.8 applies and no 32 offset. The value is scaled and unscaled as in
        // getThresholdValue.
        val nfcValue: Double = (hysteresis.lastValueAsString!!.toDouble()) * hysteresis.scale
        val hysAsString: String
        if (tempUnit.equals(fahrenheit, true)) {
            hysAsString = ConverterHelper.roundToOneDecimal(ConverterHelper.convertRelativeNToFahrenheit(nfcValue) / hysteresis.scale).toString()
        } else {
            hysAsString = ConverterHelper.roundToOneDecimal(ConverterHelper.convertRelativeNToCelsius(nfcValue) / hysteresis.scale).toString()
        }
        return hysAsString
    }

    /**
     * The lower bound does not depend on the sensor: 1.0 °C, or 1.8 °F, which is the same span.
     */
    fun getHysMinValueToShow(tempUnit: String): Float {
        return if (tempUnit.equals(fahrenheit, true)) {
            // Fahrenheit
            MIN_HYS_FAHRENHEIT
        } else {
            // Celsius
            MIN_HYS_CELSIUS
        }.toFloat()
    }

    /**
     * Upper bounds per sensor family; 99.9 °C times 1.8 gives 179.82, stored as 179.8.
     */
    fun getHysMaxValueToShow(tempUnit: String, hasNTCAsSource: Boolean): Float {
        return if (tempUnit.equals(fahrenheit, true)) {
            // Fahrenheit
            if ((hasNTCAsSource)) MAX_HYS_NTC_FAHRENHEIT else MAX_HYS_PT_FAHRENHEIT
        } else {
            // Celsius
            if ((hasNTCAsSource)) MAX_HYS_NTC_CELSIUS else MAX_HYS_PT_CELSIUS
        }.toFloat()
    }

    /** METHODS TO CHECK IF THE THRESHOLD, HYSTERESIS, ON AND OFF DELAY ARE AVAILABLE FOR CONFIGURATION **/
    fun isThresholdAndHysteresisAvailable(sensorTypeChannel_1: Int, sensorTypeChannel_2: Int, sensorTypeChannel_3: Int): Boolean {
        // Only the channel named by signalSource is checked. A channel source counts only when its
        // sensor passes isPT100orPT1000orNTC, and any difference source counts whatever the sensor
        // types. A source such as an empty string gives false.
        if (this.signalSource.equals("Channel 1", true)){
            if(SensorType.isPT100orPT1000orNTC(sensorTypeChannel_1)){
                return true
            }
        } else if (this.signalSource.equals("Channel 2", true)){
            if(SensorType.isPT100orPT1000orNTC(sensorTypeChannel_2)){
                return true
            }
        } else if (this.signalSource.equals("Channel 3", true)){
            if(SensorType.isPT100orPT1000orNTC(sensorTypeChannel_3)){
                return true
            }
        }
        if(hasChannelDifferenceAsSource()){
            return true
        }
        return false
    }

    /**
     * Uses the same rule as isThresholdAndHysteresisAvailable, so the ON-delay can be set exactly
     * when the threshold and hysteresis can.
     */
    fun isOnDelaySettable(sensorTypeChannel_1: Int, sensorTypeChannel_2: Int, sensorTypeChannel_3: Int): Boolean {
        if (this.signalSource.equals("Channel 1", true)){
            if(SensorType.isPT100orPT1000orNTC(sensorTypeChannel_1)){
                return true
            }
        } else if (this.signalSource.equals("Channel 2", true)){
            if(SensorType.isPT100orPT1000orNTC(sensorTypeChannel_2)){
                return true
            }
        } else if (this.signalSource.equals("Channel 3", true)){
            if(SensorType.isPT100orPT1000orNTC(sensorTypeChannel_3)){
                return true
            }
        }
        if(hasChannelDifferenceAsSource()){
            return true
        }
        return false
    }

    /**
     * The reverse default of the ON-delay rule: the OFF-delay is blocked only when the selected
     * single channel holds a bimetal switch. Difference sources and unmatched sources give true.
     */
    fun isOffDelaySettable(sensorTypeChannel_1: Int, sensorTypeChannel_2: Int, sensorTypeChannel_3: Int): Boolean {
        if (this.signalSource.equals("Channel 1", true) && sensorTypeChannel_1 == SensorTypeEnum.BimetalSwitch.ordinal) {
            return false
        } else if (this.signalSource.equals("Channel 2", true) && sensorTypeChannel_2 == SensorTypeEnum.BimetalSwitch.ordinal) {
            return false
        } else if (this.signalSource.equals("Channel 3", true) && sensorTypeChannel_3 == SensorTypeEnum.BimetalSwitch.ordinal) {
            return false
        }
        return true
    }

    /// Check if Channel Difference is the source
    private fun hasChannelDifferenceAsSource(): Boolean {
        // Compares exactly, so the difference titles must match the constants letter for letter,
        // including case.
        return (signalSource == TITLE_CH1_DIFF_CH2 || signalSource == TITLE_CH1_DIFF_CH3 || signalSource == TITLE_CH2_DIFF_CH3)
    }

    /**
     * Only "Channel" with this capital letter is shortened, so "Channel 3" becomes "Ch 3". The
     * difference titles already use "Ch" and do not contain "Channel", so they come back
     * unchanged.
     */
    private fun getShortenedSignalSource(signalSource: String): String{
        if (signalSource.contains(other = "Channel", true)){
            return signalSource.replace("Channel", "Ch",false)
        }
        return signalSource
    }

    companion object {
        /** CONSTANTS **/
        const val MIN_THR_PT_CELSIUS = -200.0
        /**
         * Each Fahrenheit constant is its Celsius partner converted: absolute limits by ×1.8+32
         * (850 gives 1562, 80 gives 176, 155 gives 311) and span limits by ×1.8 (525 gives 945).
         */
        const val MIN_THR_PT_FAHRENHEIT = -328.0
        const val MIN_THR_DIFF_CELSIUS = 1.0
        const val MIN_THR_DIFF_FAHRENHEIT = 1.8
        const val MIN_THR_NTC_CELSIUS = 80.0
        const val MIN_THR_NTC_FAHRENHEIT = 176.0

        const val MAX_THR_PT_CELSIUS = 850.0
        const val MAX_THR_PT_FAHRENHEIT = 1562.0
        const val MAX_THR_PT_DIFF_CELSIUS = 525.0
        const val MAX_THR_PT_DIFF_FAHRENHEIT = 945.0
        const val MAX_THR_NTC_CELSIUS = 155.0
        const val MAX_THR_NTC_FAHRENHEIT = 311.0
        const val MAX_THR_NTC_DIFF_CELSIUS = 74.0
        const val MAX_THR_NTC_DIFF_FAHRENHEIT = 133.2

        const val MAX_HYS_PT_CELSIUS = 99.9
        const val MAX_HYS_PT_FAHRENHEIT = 179.8
        const val MAX_HYS_NTC_CELSIUS = 74.0 // 75 - 1 (1 is min hyst)
        const val MAX_HYS_NTC_FAHRENHEIT = 133.2
        const val MIN_HYS_CELSIUS = 1.0
        const val MIN_HYS_FAHRENHEIT = 1.8

        /** TITLES **/
        const val TITLE_SIGNAL_SOURCE = "Signal Source"
        /**
         * These titles must equal the strings produced for signalSource, because
         * hasChannelDifferenceAsSource and getPreview compare against them exactly.
         */
        const val TITLE_THRESHOLD = "Threshold"
        const val TITLE_THR_SOURCE = "Threshold Source"
        const val TITLE_CH1 = "Channel 1"
        const val TITLE_CH2 = "Channel 2"
        const val TITLE_CH3 = "Channel 3"
        const val TITLE_CH1_DIFF_CH2 = "Difference Ch1/Ch2"
        const val TITLE_CH1_DIFF_CH3 = "Difference Ch1/Ch3"
        const val TITLE_CH2_DIFF_CH3 = "Difference Ch2/Ch3"
        const val TITLE_HYSTERESIS = "Hysteresis"
        const val TITLE_OFF_DELAY = "OFF-delay"
        const val TITLE_ON_DELAY = "ON-delay"

        /** MESSAGES**/
        const val MSG_CONFIGURATION_NOT_POSSIBLE = "No sensor configured."
        const val MSG_CONFIGURATION_NOT_ALLOWED = "No configuration available."

        /** Returns all Channel with configured sensors **/
        fun getAvailableSignalSources(
            selectedSignal: SignalEnum,
            sensorTypeChannel_1: Int,
            sensorTypeChannel_2: Int,
            sensorTypeChannel_3: Int
        ): ArrayList<String> {
            // The range check relies on SIGNAL_1 to SIGNAL_3 being declared one after another in
            // SignalEnum. When the matching channel holds a PTC or bimetal sensor, that channel is
            // the only choice and the method returns at once.
            val uniqueSensors: ArrayList<String> = ArrayList()
            if (selectedSignal.ordinal >= SignalEnum.SIGNAL_1.ordinal && selectedSignal.ordinal <= SignalEnum.SIGNAL_3.ordinal) { // Signals from 1 to 3
                if (selectedSignal == SignalEnum.SIGNAL_1 && SensorType.isPTCorBIM(sensorTypeChannel_1)) {
                    uniqueSensors.add(TITLE_CH1)
                    return uniqueSensors
                } else if (selectedSignal == SignalEnum.SIGNAL_2 && SensorType.isPTCorBIM(sensorTypeChannel_2)) {
                    uniqueSensors.add(TITLE_CH2)
                    return uniqueSensors
                } else if (selectedSignal == SignalEnum.SIGNAL_3 && SensorType.isPTCorBIM(sensorTypeChannel_3)) {
                    uniqueSensors.add(TITLE_CH3)
                    return uniqueSensors
                }
            }

            // Otherwise each channel with a sensor that is not PTC, bimetal or none is listed,
            // followed by each pair that areChannelReferredToSameSensors accepts. The list can be
            // empty when no channel qualifies, and getAvailableThresholdSources relies on that
            // case.
            if (!SensorType.isPTCorBIMorNONE(sensorTypeChannel_1)) {
                uniqueSensors.add(TITLE_CH1)
            }
            if (!SensorType.isPTCorBIMorNONE(sensorTypeChannel_2)) {
                uniqueSensors.add(TITLE_CH2)
            }
            if (!SensorType.isPTCorBIMorNONE(sensorTypeChannel_3)) {
                uniqueSensors.add(TITLE_CH3)
            }

            // Difference Ch1/Ch2
            if (SensorType.areChannelReferredToSameSensors(sensorTypeChannel_1, sensorTypeChannel_2)) {
                uniqueSensors.add(
                    TITLE_CH1_DIFF_CH2
                )
            }
            // Difference Ch1/Ch3
            if (SensorType.areChannelReferredToSameSensors(sensorTypeChannel_1, sensorTypeChannel_3)) {
                uniqueSensors.add(
                    TITLE_CH1_DIFF_CH3
                )
            }
            // Difference Ch2/Ch3
            if (SensorType.areChannelReferredToSameSensors(sensorTypeChannel_2, sensorTypeChannel_3)) {
                uniqueSensors.add(
                    TITLE_CH2_DIFF_CH3
                )
            }
            return uniqueSensors
        }

        /** Returns all Available Attribute for Source Threshold of the Signal **/
        fun getAvailableThresholdSources(
            signalToEdit: SignalEnum,
            sensorTypeChannel_1: Int,
            sensorTypeChannel_2: Int,
            sensorTypeChannel_3: Int
        ): ArrayList<String> {
            // && binds tighter than ||, so the groups without brackets read the same as the
            // bracketed ones. Bimetal is checked before PTC, and each case yields exactly one
            // entry. With no available signal source the single entry is an empty string, so the
            // list still has one element, and getPreview then reports "Not Valid".
            val thresholdSources: ArrayList<String> = ArrayList()
            if((signalToEdit == SignalEnum.SIGNAL_1 && sensorTypeChannel_1 == SensorTypeEnum.BimetalSwitch.ordinal)
                || signalToEdit == SignalEnum.SIGNAL_2 && sensorTypeChannel_2 == SensorTypeEnum.BimetalSwitch.ordinal
                || signalToEdit == SignalEnum.SIGNAL_3 && sensorTypeChannel_3 == SensorTypeEnum.BimetalSwitch.ordinal){
                thresholdSources.add("Bimetal Switch")
            } else if((signalToEdit == SignalEnum.SIGNAL_1 && sensorTypeChannel_1 == SensorTypeEnum.PTC.ordinal)
                || (signalToEdit == SignalEnum.SIGNAL_2 && sensorTypeChannel_2 == SensorTypeEnum.PTC.ordinal)
                || signalToEdit == SignalEnum.SIGNAL_3 && sensorTypeChannel_3 == SensorTypeEnum.PTC.ordinal){
                thresholdSources.add("PTC")
            } else {
                if(getAvailableSignalSources(signalToEdit, sensorTypeChannel_1, sensorTypeChannel_2, sensorTypeChannel_3).isEmpty()){
                    thresholdSources.add("")
                }else{
                    thresholdSources.add("Over-Temperature")
                    thresholdSources.add("Under-Temperature")
                }
            }
            return thresholdSources
        }

        // Check if NTC is source
        fun hasNTCAsSource(signal: SMRSignal, sensorTypeChannel_1: Int, sensorTypeChannel_2: Int, sensorTypeChannel_3: Int): Boolean {
            // A single channel counts as NTC when its own sensor is NTC. A difference source
            // counts only when both of its channels are NTC. Every title is compared ignoring
            // case, unlike hasChannelDifferenceAsSource.
            if (signal.signalSource.equals("Channel 1",true) && sensorTypeChannel_1 == SensorTypeEnum.NTC.ordinal) return true
            else if (signal.signalSource.equals("Channel 2", true) && sensorTypeChannel_2 == SensorTypeEnum.NTC.ordinal) return true
            else if (signal.signalSource.equals("Channel 3", true) && sensorTypeChannel_3 == SensorTypeEnum.NTC.ordinal) return true
            else if (signal.signalSource.equals("Difference Ch1/Ch2",true)
                && sensorTypeChannel_1 == SensorTypeEnum.NTC.ordinal && sensorTypeChannel_2 == SensorTypeEnum.NTC.ordinal) return true
            else if (signal.signalSource.equals("Difference Ch1/Ch3",true)
                && sensorTypeChannel_1 == SensorTypeEnum.NTC.ordinal && sensorTypeChannel_3 == SensorTypeEnum.NTC.ordinal) return true
            else if (signal.signalSource.equals("Difference Ch2/Ch3",true)
                && sensorTypeChannel_2 == SensorTypeEnum.NTC.ordinal && sensorTypeChannel_3 == SensorTypeEnum.NTC.ordinal) return true
            return false
        }
    }

}
