package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BaudRateType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BusFaultReactionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.FramingType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelayStateTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.TempUnitType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.WorkingPrincipleType
import java.math.BigDecimal
import java.math.RoundingMode

class SMRDevice {

    private val LOG_TAG = SMRDevice::class.java.canonicalName

    //SENSOR CHANNEL
    lateinit var temperatureResistanceChannel1: SMRVariable

    /**
     * Reading any lateinit variable before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var simulationMeasurementCh1: SMRVariable
    lateinit var simulationMeasurementCh2: SMRVariable
    lateinit var simulationMeasurementCh3: SMRVariable
    lateinit var simulationRelay1: SMRVariable
    lateinit var simulationRelay2: SMRVariable
    lateinit var simulationRelay3: SMRVariable

    lateinit var ackFactoryReset: SMRVariable
    lateinit var factoryReset: SMRVariable

    private var actualProfile: SMRProfile = SMRProfile() //CurrentSettings
    private val userProfile1: SMRProfile = SMRProfile() //UserSettings1
    private val userProfile2: SMRProfile = SMRProfile() //UserSettings2
    private val userProfile3: SMRProfile = SMRProfile() //UserSettings3
    private val userProfile4: SMRProfile = SMRProfile() //UserSettings4
    private val factoryProfile1: SMRProfile = SMRProfile() //PreSetting1
    private val factoryProfile2: SMRProfile = SMRProfile() //PreSetting2
    private val factoryProfile3: SMRProfile = SMRProfile() //PreSetting3
    private val factoryProfile4: SMRProfile = SMRProfile() //PreSetting4
    private val factoryProfile5: SMRProfile = SMRProfile() //PreSetting5
    private val factoryProfile6: SMRProfile = SMRProfile() //PreSetting6
    private val factoryProfile7: SMRProfile = SMRProfile() //PreSetting7

    lateinit var displayTemperatureUnit: SMRVariable

    /**
     * The Fahrenheit label is resolved once and compared case-insensitively against unit strings.
     */
    private val fahrenheit = TempUnitType.toString(TempUnitType.TempUnitTypeEnum.Fahrenheit.ordinal)

    private var relaysStateList: ArrayList<SMRVariable> = ArrayList()

    fun getSimulationMode(): List<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()

        // Throws if a channel has no last value or it is not numeric. The unit is taken from
        // displayTemperatureUnit, not a parameter.
        var ch1: Double = simulationMeasurementCh1.lastValueAsString!!.toDouble() * simulationMeasurementCh1.scale
        var ch2: Double = simulationMeasurementCh2.lastValueAsString!!.toDouble() * simulationMeasurementCh2.scale
        var ch3: Double = simulationMeasurementCh3.lastValueAsString!!.toDouble() * simulationMeasurementCh3.scale

        if (displayTemperatureUnit.lastValueAsString!!.equals(fahrenheit, ignoreCase = true)) {
            ch1 = ConverterHelper.convertAbsNToFahrenheit(ch1)
            ch2 = ConverterHelper.convertAbsNToFahrenheit(ch2)
            ch3 = ConverterHelper.convertAbsNToFahrenheit(ch3)
        } else {
            ch1 = ConverterHelper.convertAbsNToCelsius(ch1)
            ch2 = ConverterHelper.convertAbsNToCelsius(ch2)
            ch3 = ConverterHelper.convertAbsNToCelsius(ch3)
        }
        // Dividing by scale returns each channel to its raw scale before rounding to one decimal.
        list.add(
            Pair(
                simulationMeasurementCh1.name,
                (ConverterHelper.roundToOneDecimal(ch1 / simulationMeasurementCh1.scale)).toString()
            )
        )
        list.add(
            Pair(
                simulationMeasurementCh2.name,
                (ConverterHelper.roundToOneDecimal(ch2 / simulationMeasurementCh2.scale)).toString()
            )
        )
        list.add(
            Pair(
                simulationMeasurementCh3.name,
                (ConverterHelper.roundToOneDecimal(ch3 / simulationMeasurementCh3.scale)).toString()
            )
        )

        // Relay entries use the current value, not the last one.
        list.add(Pair(simulationRelay1.name, simulationRelay1.valueAsString))
        list.add(Pair(simulationRelay2.name, simulationRelay2.valueAsString))
        list.add(Pair(simulationRelay3.name, simulationRelay3.valueAsString))

        return list
    }

    fun getFactoryReset_2(): List<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()

        // The reset command comes before its acknowledgement, in the order callers receive them.
        list.add(Pair(factoryReset.name, factoryReset.valueAsString))
        list.add(Pair(ackFactoryReset.name, ackFactoryReset.valueAsString))

        return list
    }

    private fun getTemperatureString(
        tempUnit: String,
        variable: SMRVariable,
        enumSensor: SensorType,
        addUdm: Boolean
    ): String {
        if (variable.lastValueAsString == null)
            return "-"
        if (enumSensor.sensorType == SensorType.SensorTypeEnum.BimetalSwitch.ordinal ||
            enumSensor.sensorType == SensorType.SensorTypeEnum.none.ordinal
        )
            return "-"

        // A non-numeric reading gives "-", the same as a missing reading or a sensor with no
        // temperature.
        val value =
            try {
                variable.lastValueAsString!!.toDouble()
            } catch (e: NumberFormatException) {
                return "-"
            }
        // PTC sensors report a resistance, shown as is
        if (enumSensor.sensorType == SensorType.SensorTypeEnum.PTC.ordinal) {
            return if (addUdm)
                variable.lastValueAsString!! + "\u03A9"
            else
                variable.lastValueAsString!!
        }

        var res: String
        // Any unit other than the Fahrenheit label, case ignored, is treated as Celsius.
        if (tempUnit.equals(fahrenheit, ignoreCase = true)) {
            // The value is scaled up for conversion and divided back afterwards, so the result
            // stays in the variable's raw scale.
            var temperature = value * variable.scale
            temperature = ConverterHelper.convertAbsNToFahrenheit(temperature)
            temperature /= variable.scale
            // BigDecimal(double) keeps the exact binary value, so 23.45 rounds to 23.4, while
            // exact halves round to even, so 0.25 gives 0.2 and 0.75 gives 0.8.
            val bigDecimal = BigDecimal(temperature)
            res = bigDecimal.setScale(1, RoundingMode.HALF_EVEN).toString()
            if (addUdm)
                res += getDisplayTempUnit()
        } else {
            var temperature = value * variable.scale
            temperature = ConverterHelper.convertAbsNToCelsius(temperature)
            temperature /= variable.scale
            val bigDecimal = BigDecimal(temperature)
            res = bigDecimal.setScale(1, RoundingMode.HALF_EVEN).toString()
            if (addUdm)
                res += getDisplayTempUnit()
        }
        return res
    }

    /**
     * The when covers every ProfileSettingEnum value, so each setting maps to its own fixed
     * profile instance.
     */
    fun getProfile(profile: ProfileSettingEnum): SMRProfile? {
        when (profile) {
            ProfileSettingEnum.CURRENT_SETTING -> return actualProfile
            ProfileSettingEnum.USER_SETTING_1 -> return userProfile1
            ProfileSettingEnum.USER_SETTING_2 -> return userProfile2
            ProfileSettingEnum.USER_SETTING_3 -> return userProfile3
            ProfileSettingEnum.USER_SETTING_4 -> return userProfile4
            ProfileSettingEnum.PRE_SETTING_1 -> return factoryProfile1
            ProfileSettingEnum.PRE_SETTING_2 -> return factoryProfile2
            ProfileSettingEnum.PRE_SETTING_3 -> return factoryProfile3
            ProfileSettingEnum.PRE_SETTING_4 -> return factoryProfile4
            ProfileSettingEnum.PRE_SETTING_5 -> return factoryProfile5
            ProfileSettingEnum.PRE_SETTING_6 -> return factoryProfile6
            ProfileSettingEnum.PRE_SETTING_7 -> return factoryProfile7
        }
        return null
    }

    fun getRelaysStateList(profile: ProfileSettingEnum): ArrayList<Pair<String, String>> {
        val profileVar = getProfile(profile)
        val relayPrincipleWorking = profileVar!!.relayPrincipleWorkings
        val list = ArrayList<Pair<String, String>>()

        // With no reading on channel 1, relay states are not reported and the list is empty. The
        // profile is still dereferenced first.
        if (temperatureResistanceChannel1.rawValue == null)
            return list
        var counter = 0
        for (variable in relaysStateList) {
            // relayPrincipleWorkings must hold at least as many entries as relaysStateList; entry
            // n describes relay n+1, and its first raw byte is the working principle.
            val workingPrincipleRaw = relayPrincipleWorking[counter].rawValue!![0]
            val workingPrincipleString = WorkingPrincipleType.toString(workingPrincipleRaw)
            val relayStateRaw: Int? = variable.rawValue?.get(0)?.toInt()
            var workingPrincipleStateString = ""
            // The shown contact state depends on whether the relay is normally open
            when (relayStateRaw) {
                RelayStateTypeEnum.RelayStateTypeEnum_2.Off.ordinal -> {
                    workingPrincipleStateString = "off"
                    // Any principle other than "NO" swaps on and off, including the on/off-delay
                    // wording.
                    if (workingPrincipleString != "NO")
                        workingPrincipleStateString = "on"
                }
                RelayStateTypeEnum.RelayStateTypeEnum_2.On.ordinal -> {
                    workingPrincipleStateString = "on"
                    if (workingPrincipleString != "NO")
                        workingPrincipleStateString = "off"
                }
                RelayStateTypeEnum.RelayStateTypeEnum_2.OnDelayRunning.ordinal -> {
                    workingPrincipleStateString = "off (on delay running)"
                    if (workingPrincipleString != "NO")
                        workingPrincipleStateString = "on (off delay running)"
                }
                RelayStateTypeEnum.RelayStateTypeEnum_2.OffDelayRunning.ordinal -> {
                    workingPrincipleStateString = "on (off delay running)"
                    if (workingPrincipleString != "NO")
                        workingPrincipleStateString = "off (on delay running)"
                }
                else -> workingPrincipleStateString = "unknown"
            }

            // The ++counter inside this log call is what advances the index read above, so
            // removing or moving the log misaligns or repeats the working principles.
            LogHelper.logE(
                LOG_TAG,
                "relay " + (++counter) + ", work: " + workingPrincipleString + ", state: " + workingPrincipleStateString
            )

            list.add(Pair(workingPrincipleString, workingPrincipleStateString))
        }
        return list
    }

    fun getCommunicationVariables(): ArrayList<AccordionItem> {
        val list = ArrayList<AccordionItem>()

        // Without Modbus the list is empty.
        if (hasModbus()) {
            list.add(object : AccordionItem() {
                init {
                    this.title = getModbusBaudRate().name!!
                    this.value = getModbusBaudRate().lastValueAsString
                    this.type = 1

                    // Options are listed by index from 0 through the named last ordinal inclusive,
                    // so an option's position equals its raw value.
                    for (j in 0..BaudRateType.BaudRateTypeEnum.BaudRate8.ordinal) {
                        this.values.add(BaudRateType.toString(j))
                    }
                }
            })

            list.add(object : AccordionItem() {
                init {
                    this.title = getModbusFrame().name!!
                    this.value = getModbusFrame().lastValueAsString
                    this.type = 1

                    for (j in 0..FramingType.FramingTypeEnum.eightData_No_oneStop.ordinal) {
                        this.values.add(FramingType.toString(j))
                    }
                }
            })

            list.add(object : AccordionItem() {
                init {
                    this.title = getBusFaultReaction().name!!
                    this.value = getBusFaultReaction().lastValueAsString
                    this.type = 1

                    for (j in 0..BusFaultReactionType.BusFaultReactionTypeEnum.OnlyRelay3On.ordinal) {
                        this.values.add(BusFaultReactionType.toString(j))
                    }
                }
            })

            list.add(object : AccordionItem() {
                init {
                    this.title = getModbusAddress().name!!
                    this.value = getModbusAddress().lastValueAsString
                    this.scale = 1f
                    this.type = 2
                    // Bounds are divided by the variable's scale to give display units, e.g. a raw
                    // maximum of 2470 with scale 10 becomes 247.
                    this.minValue = (getModbusAddress().minValue / getModbusAddress().scale)
                    this.maxValue = (getModbusAddress().maxValue / getModbusAddress().scale)
                }
            })

            list.add(object : AccordionItem() {
                init {
                    this.title = getModbusTimeout().name!!
                    this.value = getModbusTimeout().lastValueAsString
                    this.scale = 1f
                    this.type = 2
                    this.minValue = (getModbusTimeout().minValue / getModbusTimeout().scale)
                    this.maxValue = (getModbusTimeout().maxValue / getModbusTimeout().scale)
                }
            })
        }
        return list
    }
}
