package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.SignalEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.AnaOutConfigType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType

/**
 * Register map of one device profile. Every lateinit property must be assigned before any method
 * reads it, or the read throws UninitializedPropertyAccessException.
 */
class SMRProfile {

    lateinit var sensorTypeChannels: ArrayList<SMRVariable>
    lateinit var relayPrincipleWorkings: ArrayList<SMRVariable>
    lateinit var relayResetFunction: ArrayList<SMRVariable>
    lateinit var relaySignalMappings: ArrayList<SMRVariable>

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


    lateinit var cyclicSwitchingFunctions: ArrayList<SMRCyclicSwitchingFunction>

    lateinit var analogOutputConfiguration : SMRVariable
    lateinit var analogOutputLowLimit : SMRVariable
    lateinit var analogOutputHighLimit : SMRVariable

    lateinit var reservedProfileBit0 : SMRVariable
    lateinit var reservedProfileBit1 : SMRVariable
    lateinit var reservedProfileBit2 : SMRVariable
    lateinit var reservedProfileBit3 : SMRVariable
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
    lateinit var reservedProfileDWord0 : SMRVariable

    lateinit var parameterChecksum : SMRVariable

    /**
     * Decodes every field from the same memory image. The reserved fields and parameterChecksum
     * are refreshed here but are never returned by getSMRVariable.
     */
    fun setSMRVariablesValues(smrMemory: ByteArray?, displayTempUnit: String?){
        sensorTypeChannels.forEach { it.setSMRVariableValue(smrMemory) }
        relayPrincipleWorkings.forEach { it.setSMRVariableValue(smrMemory) }
        relayResetFunction.forEach { it.setSMRVariableValue(smrMemory) }
        relaySignalMappings.forEach { it.setSMRVariableValue(smrMemory) }

        // displayTempUnit!! is evaluated only inside the lambda, so a null unit throws only when
        // signals is non-empty.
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
     * Lookup order decides which variable wins when names repeat: signals, then cyclic switching
     * functions, then the four variable lists, then the analog output fields. The first match is
     * returned.
     */
    fun getSMRVariable(name: String): SMRVariable?{
        // forEach is inline, so the return inside the lambda returns from getSMRVariable, not just
        // from the lambda.
        this.signals.forEach {
            val smrVariable = it.getSMRVariable(name)
            if(smrVariable != null){ return smrVariable }
        }

        this.cyclicSwitchingFunctions.forEach {
            val smrVariable = it.getSMRVariable(name)
            if(smrVariable != null){ return smrVariable }
        }

        // The list lookups ignore case.
        sensorTypeChannels.find { it.name.equals(name, ignoreCase = true) }?.let { return it }
        relayPrincipleWorkings.find { it.name.equals(name, ignoreCase = true) }?.let { return it }
        relayResetFunction.find { it.name.equals(name, ignoreCase = true) }?.let { return it }
        relaySignalMappings.find { it.name.equals(name, ignoreCase = true) }?.let { return it }

        // These comparisons are case-sensitive, unlike the list lookups above.
        if(name == analogOutputConfiguration.name) { return analogOutputConfiguration}
        if(name == analogOutputLowLimit.name) { return analogOutputLowLimit}
        if(name == analogOutputHighLimit.name) { return analogOutputHighLimit}

        return null
    }

    /**
     * The when is an expression over the enum, so a new SignalEnum constant fails to compile until
     * it is mapped here.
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
     * Items with type 1 carry a list of choices in values. Items with type 2 carry a minValue and
     * maxValue range instead.
     */
    fun getSettings() = arrayListOf<AccordionItem>().apply{
        add(object: AccordionItem() {
            init {
                this.title = "Channel1"
                this.value = sensorTypeChannel1.getLastValueAsString()
                this.icon = "ic_log_in"
                this.type = 1
                this.values = SensorType.availableChannelList
            }
        })

        add(object: AccordionItem() {
            init {
                this.title = "Channel2"
                this.value = sensorTypeChannel2.getLastValueAsString()
                this.icon = "ic_log_in"
                this.type = 1
                this.values = SensorType.availableChannelList
            }
        })

        add(object: AccordionItem() {
            init {
                this.title = "Channel3"
                this.value = sensorTypeChannel3.getLastValueAsString()
                this.icon = "ic_log_in"
                this.type = 1
                this.values = SensorType.availableChannelList
            }
        })

        val smrDeviceService = DaggerSMRComponent.create().smrDeviceService
        val smrDevice = smrDeviceService.smrDevice
        // The analog output items are added only when the device reports an analog output.
        if(smrDevice.hasAnalogOutput()){
            add(object: AccordionItem() {
                init
                {
                    this.title = "Analog Output"
                    this.value = analogOutputConfiguration.getLastValueAsString()
                    this.icon = "ic_log_out"
                    this.type = 1
                    // Every configuration from the first one up to Max_Ch_0_10V is offered
                    val availableList = (0..AnaOutConfigType.AnaOutConfigTypeEnum.Max_Ch_0_10V.ordinal)
                            .map{AnaOutConfigType.toString(it)}
                    // The range is inclusive and follows declaration order. If Max_Ch_0_10V has
                    // ordinal 3, four entries are offered (0 to 3). Reordering the enum changes
                    // this list. The entries are appended to the item's existing values rather
                    // than replacing them.
                    this.values.addAll(availableList)
                }
            })
            add(object: AccordionItem() {
                init
                {
                    this.title = "Analog Output Low Limit"
                    this.value = analogOutputLowLimit.getLastValueAsString()
                    // Raw limits are divided by scale to give display units. For example, a raw
                    // maxValue of 1000 with a scale of 10 gives 100.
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
                    this.value = analogOutputHighLimit.getLastValueAsString()
                    this.minValue = analogOutputHighLimit.minValue / analogOutputHighLimit.scale
                    this.maxValue = analogOutputHighLimit.maxValue / analogOutputHighLimit.scale
                    this.icon = "ic_log_out"
                    this.type = 2
                }
            })
        }
    }

}
