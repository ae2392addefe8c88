/*
 * Builds editable alarm forms for a meter and writes alarm settings back to it, from the form,
 * from an exported alarm or from exported complex-alarm components. Every real-device path first
 * selects an alarm slot by writing its index into a channel variable and storing that variable
 * alone. Only then does it read the alarm group or store the alarm's other variables. Values to
 * send are staged on the shared variables of the alarm group as a raw byte array, a display string
 * and a pending flag, and they stay there until resetPendingVariables clears them. For simulated
 * equipment the form methods use fixed sample items and make no device call, while the export and
 * import methods have no simulated branch.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConfigurationAlarmHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.ConfigurationVariablesName
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.StoreResult
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.random.Random

/**
 * Holds no state beyond its two services. The alarm variables it edits live in the equipment's xml
 * descriptor, so values staged by one call are still there for the next.
 */
class AlarmService {
    /**
     * Supplies the equipment, with its simulation flag and the xml descriptor whose configuration
     * page holds the alarm groups.
     */
    private val deviceService = DaggerDeviceComponent.create().getDeviceService()
    /**
     * Stores variables to the device and reads groups back. Where the methods below check a store
     * result, they go on only when its txResult is 3.
     */
    private val variableFetcherService = DaggerVariableFetcherComponent.create().getVariableFetcherService()

    /**
     * Builds 25 list entries, one for each alarm numbered 1 to 25, without touching the device.
     */
    fun getAlarms(context: Context?): ArrayList<InfoItem> {
        val alarms: ArrayList<InfoItem> = arrayListOf()

        for (index in 1..25) {
            val alarmNumber = index

            alarms.add(object : InfoItem() {
                init {
                    icon = R.drawable.ic_alarm_bell
                    // With a context, the localized pattern receives the number through
                    // String.format. Without one, the fallback text already contains the number
                    // and format ignores the extra argument, so alarm 7 gives "Alarm 7".
                    title = String.format(context?.getString(R.string.m4m_configuration_alarm_num) ?: "Alarm ${alarmNumber}", alarmNumber)
                }
            })
        }

        return alarms
    }

    /**
     * Returns five edit items in a fixed order: parameter, threshold, threshold type, hysteresis
     * and delay. setAlarm finds them by id but also reads index 1 as the threshold, so this order
     * must be kept.
     */
    fun getAlarm(context: Context?, index: Int): ArrayList<EditItem> {
        val dataset: ArrayList<EditItem> = arrayListOf()

        // Sample values with no device I/O. The two list items here carry no selected value, and
        // the threshold has no step or unit.
        if (deviceService.equipment.isSimulated) {
            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_parameter.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_parameter)
                    type = 2
                    values = arrayListOf("Voltage L1-N", "Voltage L2-N", "Voltage L3-N")
                }
            })
            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_threshold.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_threshold)
                    type = 3
                    value = "500"
                    minValue = "0"
                    maxValue = "1000"
                }
            })
            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_type_of_threshold.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_type_of_threshold)
                    type = 2
                    values = arrayListOf("Upper", "Lower")
                }
            })
            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_hysteresis.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_hysteresis)
                    type = 3
                    value = "40"
                    minValue = "0"
                    maxValue = "100"
                    unit = "%"
                }
            })
            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_delay.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_delay)
                    type = 3
                    value = "90"
                    minValue = "0"
                    maxValue = "100"
                    unit = "s"
                }
            })

            return dataset
        } else {
            // Page, group and channel lookups use !!, so a descriptor that lacks them throws
            // instead of returning an empty form.
            val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
            val varGroupRealTime = page.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_VARGROUP)!!
            val alarmChannelVariable = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_CHANNEL_VARIABLE)!!

            // Two-byte raw value with a zero high byte and the alarm index in the low byte, so
            // index 12 gives [0x00, 0x0C]. The string form and the pending flag are set along with
            // it.
            alarmChannelVariable.writeRawValue = byteArrayOf(0x00, index.toByte())
            alarmChannelVariable.writeValueAsString = index.toString()
            alarmChannelVariable.writeValuePending = true

            // The channel is stored on its own before the group is read, and a null result throws
            // here.
            val ts = variableFetcherService.storeVariableValues(alarmChannelVariable, false, false)!!

            // Any txResult other than 3 yields an empty form.
            if (ts.txResult != 3) {
                return dataset
            }

            // A true return from update also yields an empty form, so the items are built only
            // when update returns false.
            if (variableFetcherService.update(varGroupRealTime, VariableFetcherService.Options.initialFetching(), false)) {
                return dataset
            }

            val varObisCode = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_OBISCODE_VARIABLE)!!
            val varType = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_TYPE_VARIABLE)!!
            val varThreshold = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_THRESHOLD_VARIABLE)!!

            // A pending obis code, staged by setNewObisCode or setAlarm, takes precedence over the
            // one read from the device. Scale, min and max therefore follow a parameter that was
            // chosen but not yet stored.
            val thresholdScale = if (varObisCode.writeValuePending) {
                ConfigurationAlarmHelper.getScaleThresholdByObis(varObisCode.writeRawValue!!)
            } else {
                ConfigurationAlarmHelper.getScaleThresholdByObis(varObisCode.readRawValue!!)
            }

            // The label of the first bound passes through unscaled. Any other reading is
            // multiplied by the scale and rounded half-even to as many decimals as
            // getDigitsAfterZero returns for that scale. For a reading of "2305" with scale 0.1
            // and one decimal, the float product may carry a tiny error, and setScale trims it to
            // 230.5, giving "230.5". A non-numeric reading that is not that label throws
            // NumberFormatException.
            var valueThreshold =
                    if (varThreshold.readValueAsString!! == varThreshold.bounds[0].label)
                        varThreshold.bounds[0].label
                    else
                        BigDecimal((varThreshold.readValueAsString!!.toFloat() * thresholdScale).toDouble()).setScale(ValueHelper.getDigitsAfterZero(thresholdScale), RoundingMode.HALF_EVEN).toFloat().toString()

            // The type options come from the first enumerator of the type variable, in its order.
            // setAlarm maps the chosen label back by its position in this same list.
            val typeOptions: ArrayList<String> = arrayListOf()
            varType.enumerators[0].labels.forEach {
                typeOptions.add(it)
            }

            // min and max are later written as Float strings, so 1000f becomes "1000.0".
            val minVal: Float = if (varObisCode.writeValuePending) {
                ConfigurationAlarmHelper.getMinThresholdByObis(varObisCode.writeRawValue!!)
            } else {
                ConfigurationAlarmHelper.getMinThresholdByObis(varObisCode.readRawValue!!)
            }

            val maxVal: Float = if (varObisCode.writeValuePending) {
                ConfigurationAlarmHelper.getMaxThresholdByObis(varObisCode.writeRawValue!!)
            } else {
                ConfigurationAlarmHelper.getMaxThresholdByObis(varObisCode.readRawValue!!)
            }

            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_parameter.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_parameter)
                    type = 2
                    // The parameter value follows the same pending-first rule as the scale, and
                    // its options are every label that ConfigurationAlarmHelper returns.
                    value = if (varObisCode.writeValuePending) varObisCode.writeValueAsString else varObisCode.readValueAsString!!
                    values = ConfigurationAlarmHelper.getAllLabels()
                }
            })
            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_threshold.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_threshold)
                    type = 3
                    value = valueThreshold
                    minValue = "${minVal}"
                    maxValue = "${maxVal}"
                    // The step equals the scale, so one step matches one raw count once setAlarm
                    // divides by the same scale.
                    step = thresholdScale
                }
            })
            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_type_of_threshold.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_type_of_threshold)
                    type = 2
                    // Unlike the parameter, this shows only the value read from the device, not a
                    // staged type.
                    value = varType.readValueAsString!!
                    values = typeOptions
                }
            })
            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_hysteresis.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_hysteresis)
                    type = 3
                    // Hysteresis and delay are shown as read, without scaling. Their ranges here,
                    // 0–40 % and 0–999 s, differ from those of the simulated items.
                    value = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_HYSTERESIS_VARIABLE)!!.readValueAsString!!
                    minValue = "0"
                    maxValue = "40"
                    unit = "%"
                }
            })
            dataset.add(object : EditItem() {
                init {
                    id = R.string.m4m_configuration_alarm_delay.toString()
                    valueLabel = context?.getString(R.string.m4m_configuration_alarm_delay)
                    type = 3
                    value = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_DELAY_VARIABLE)!!.readValueAsString!!
                    minValue = "0"
                    maxValue = "999"
                    unit = "s"
                }
            })

            return dataset
        }
    }

    /**
     * Drops every staged write in the alarm group, including the channel index, after which
     * areThereChangesToStore returns false until something is staged again. Does nothing for a
     * simulated device.
     */
    fun resetPendingVariables() {
        if (deviceService.equipment.isSimulated) {
            return
        }

        val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val varGroupRealTime = page.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_VARGROUP)!!

        for (variable in varGroupRealTime.variables) {
            if (variable.writeValuePending) {
                variable.writeRawValue = null
                variable.writeValueAsString = null
                variable.writeValuePending = false
            }
        }
    }

    /**
     * True when any variable in the alarm group is flagged pending, and always false for a
     * simulated device. The channel variable counts too, and getAlarm flags it.
     */
    fun areThereChangesToStore(): Boolean {
        if (deviceService.equipment.isSimulated) {
            return false
        }

        val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val varGroupRealTime = page.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_VARGROUP)!!

        for (variable in varGroupRealTime.variables) {
            if (variable.writeValuePending) {
                return true
            }
        }

        return false
    }

    /**
     * Stages only the obis code, with its label rebuilt from the code, so a following getAlarm
     * scales and bounds the threshold for the new parameter. Nothing is sent to the device here,
     * and an unknown label throws through !!.
     */
    fun setNewObisCode(obisCodeLabel: String) {
        if (deviceService.equipment.isSimulated) {
            return
        }

        val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val varGroupRealTime = page.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_VARGROUP)!!

        val obisCode = ConfigurationAlarmHelper.getObisByLabel(obisCodeLabel)!!
        val varObisCode = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_OBISCODE_VARIABLE)!!

        varObisCode.writeRawValue = obisCode
        varObisCode.writeValueAsString = ConfigurationAlarmHelper.getLabelByObis(obisCode)
        varObisCode.writeValuePending = true
    }

    /**
     * Stages all five alarm values from the form and then stores them. Returns true only when both
     * stores return txResult 3, and false on an unknown parameter label, a non-numeric field or a
     * failed store. Values staged before a failure keep their pending flags.
     */
    fun setAlarm(dataset: ArrayList<EditItem>, index: Int): Boolean {
        if (deviceService.equipment.isSimulated) {
            // The simulated branch only randomizes the bounds of the item at index 1 and reports
            // success.
            dataset[1].minValue = "${Random.nextInt(0, 100)}"
            dataset[1].maxValue = "${Random.nextInt(0, 100)}"
            return true
        }

        val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val varGroupRealTime = page.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_VARGROUP)!!
        val alarmChannelVariable = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_CHANNEL_VARIABLE)!!

        // The channel is staged here but stored only after every other value has been staged.
        alarmChannelVariable.writeRawValue = byteArrayOf(0x00, index.toByte())
        alarmChannelVariable.writeValueAsString = index.toString()
        alarmChannelVariable.writeValuePending = true

        // The parameter item is found by id, and a form without it throws.
        val paramStr = dataset.firstOrNull { it.id!! == R.string.m4m_configuration_alarm_parameter.toString() }!!.value!!
        // Null for an unknown label, which leads to the false return below without any store.
        val obisCode = ConfigurationAlarmHelper.getObisByLabel(paramStr)

        if (obisCode != null) {
            val varObisCode = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_OBISCODE_VARIABLE)!!

            varObisCode.writeRawValue = obisCode
            varObisCode.writeValueAsString = ConfigurationAlarmHelper.getLabelByObis(obisCode)
            varObisCode.writeValuePending = true

            try {
                // Bounds come from the newly staged obis code and replace the form's bounds before
                // ValueHelper.constraintValue runs on the item. A threshold left over from another
                // parameter is therefore checked against the new range.
                val minVal = ConfigurationAlarmHelper.getMinThresholdByObis(varObisCode.writeRawValue!!)
                val maxVal = ConfigurationAlarmHelper.getMaxThresholdByObis(varObisCode.writeRawValue!!)

                val editItemThreshold = dataset.firstOrNull { it.id!! == R.string.m4m_configuration_alarm_threshold.toString() }!!

                editItemThreshold.minValue = minVal.toString()
                editItemThreshold.maxValue = maxVal.toString()

                ValueHelper.constraintValue(editItemThreshold)

                // toFloat throws NumberFormatException for non-numeric text, and the catch below
                // turns that into false.
                val thresholdFloatValue = editItemThreshold.value!!.toFloat()
                // This reverses the scaling in getAlarm: 230.5 / 0.1 gives 2305. The quotient is
                // rounded to the nearest whole count, so a float quotient such as 2304.99 becomes 2305.
                val threshold = thresholdFloatValue / ConfigurationAlarmHelper.getScaleThresholdByObis(obisCode)
                val varThreshold = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_THRESHOLD_VARIABLE)!!

                // The rounded count is packed into 8 bytes by longToByteArray8 and then reversed,
                // so 2305 is sent as a whole count rather than as 230.5.
                varThreshold.writeRawValue = ConverterHelper.reverseByteArray(ConverterHelper.longToByteArray8(Math.round(threshold.toDouble()))!!)
                // In getAlarm's order, dataset[1] is the threshold item and the same object as
                // editItemThreshold, so this string reflects any change constraintValue made.
                varThreshold.writeValueAsString = dataset[1].value!!
                varThreshold.writeValuePending = true

                val typeStr = dataset.firstOrNull { it.id!! == R.string.m4m_configuration_alarm_type_of_threshold.toString() }!!.value!!
                val varType = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_TYPE_VARIABLE)!!

                // The buffer holds two bytes per register, and only byte 1 is set: the first
                // enumerator's base value plus the position of the chosen label. Base 0 with the
                // second label gives 1. If no label matches, every byte stays zero.
                val rawValue = ByteArray(2 * varType.registerLength)
                varType.enumerators[0].labels.forEachIndexed { labelIndex, label ->
                    if (label == typeStr) {
                        rawValue[1] = (varType.enumerators[0].value + labelIndex).toByte()
                    }
                }

                varType.writeRawValue = rawValue
                varType.writeValueAsString = typeStr
                varType.writeValuePending = true

                val editIEditItemHysteresis = dataset.firstOrNull { it.id!! == R.string.m4m_configuration_alarm_hysteresis.toString() }!!

                // The hysteresis item goes through the same constraintValue step as the threshold
                // before it is parsed.
                ValueHelper.constraintValue(editIEditItemHysteresis)

                val varHysteresis = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_HYSTERESIS_VARIABLE)!!

                // Hysteresis is parsed as Int, so a decimal such as "12.5" throws
                // NumberFormatException and the method returns false. The bytes span the register
                // length and are reversed, as for the threshold.
                varHysteresis.writeRawValue = ConverterHelper.reverseByteArray(ConverterHelper.intToByteArray(editIEditItemHysteresis.value!!.toInt(), 2 * varHysteresis.registerLength)!!)
                varHysteresis.writeValueAsString = editIEditItemHysteresis.value
                varHysteresis.writeValuePending = true

                val editItemDelay = dataset.firstOrNull { it.id!! == R.string.m4m_configuration_alarm_delay.toString() }!!

                ValueHelper.constraintValue(editItemDelay)

                val varDelay = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_DELAY_VARIABLE)!!

                // Delay goes through stringToByteArray rather than an integer conversion, sized to
                // the register length and reversed.
                varDelay.writeRawValue = ConverterHelper.reverseByteArray(ConverterHelper.stringToByteArray(editItemDelay.value!!, 2 * varDelay.registerLength)!!)
                varDelay.writeValueAsString = editItemDelay.value
                varDelay.writeValuePending = true
            } catch (e: NumberFormatException) {
                return false
            }
        } else {
            return false
        }

        // The channel is stored first, and the group is stored only if this returns 3.
        val txResult1 = variableFetcherService.storeVariableValues(alarmChannelVariable, false, false)!!

        if (txResult1.txResult != 3) {
            return false
        }

        // The whole variable list of the alarm group is passed to the store, not a list of only
        // the staged variables.
        val txResult2 = variableFetcherService.storeVariableValues(varGroupRealTime.variables, false, false)!!

        if (txResult2.txResult == 3) {
            return true
        } else {
            return false
        }
    }

    /**
     * Selects the alarm index on the device, reads the alarm group and returns a new group with
     * five variables in this order: obis code, threshold, type, hysteresis and delay. There is no
     * simulated branch.
     */
    fun getAlarmToExport(index: Int): VariableGroup {
        val exportVarGroup = VariableGroup()
        val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val varGroupRealTime = page.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_VARGROUP)!!

        val alarmChannelVariable = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_CHANNEL_VARIABLE)!!

        alarmChannelVariable.writeRawValue = byteArrayOf(0x00, index.toByte())
        alarmChannelVariable.writeValueAsString = index.toString()
        alarmChannelVariable.writeValuePending = true

        variableFetcherService.storeVariableValues(alarmChannelVariable, false, false)
        variableFetcherService.update(varGroupRealTime, VariableFetcherService.Options.initialFetching(), false)

        val varObisCode = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_OBISCODE_VARIABLE)!!
        val varType = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_TYPE_VARIABLE)!!
        val varThreshold = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_THRESHOLD_VARIABLE)!!

        // setImportedAlarm looks these variables up by canonicalName, so it does not rely on this
        // order.
        exportVarGroup.variables.add(varObisCode)
        exportVarGroup.variables.add(varThreshold)
        exportVarGroup.variables.add(varType)
        exportVarGroup.variables.add(varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_HYSTERESIS_VARIABLE)!!)
        exportVarGroup.variables.add(varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_DELAY_VARIABLE)!!)

        return exportVarGroup
    }

    /**
     * Stages five imported raw values over the live alarm variables. It then stores the channel
     * and, only if that returns 3, stores each variable separately. Each imported variable is
     * matched by canonicalName and must be present, otherwise !! throws. The display string of
     * each staged variable is set to a fixed text rather than derived from the bytes.
     */
    fun setImportedAlarm(importedVarGroup: VariableGroup, index: Int): StoreResult {
        val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val varGroupRealTime = page.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_VARGROUP)!!

        val alarmChannelVariable = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_CHANNEL_VARIABLE)!!

        alarmChannelVariable.writeRawValue = byteArrayOf(0x00, (index + 1).toByte())
        alarmChannelVariable.writeValueAsString = index.toString()
        alarmChannelVariable.writeValuePending = true

        val varObisCode = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_OBISCODE_VARIABLE)!!

        // The imported variable's writeRawValue is copied, not its read value, and a null there is
        // copied as null.
        varObisCode.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_ALARM_OBISCODE_VARIABLE }!!.writeRawValue
        varObisCode.writeValueAsString = "newValue"
        varObisCode.writeValuePending = true

        val varThreshold = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_THRESHOLD_VARIABLE)!!

        varThreshold.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_ALARM_THRESHOLD_VARIABLE }!!.writeRawValue
        varThreshold.writeValueAsString = "newValue"
        varThreshold.writeValuePending = true

        val varType = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_TYPE_VARIABLE)!!

        varType.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_ALARM_TYPE_VARIABLE }!!.writeRawValue
        varType.writeValueAsString = "newValue"
        varType.writeValuePending = true

        val varHysteresis = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_HYSTERESIS_VARIABLE)!!

        varHysteresis.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_ALARM_HYSTERESIS_VARIABLE }!!.writeRawValue
        varHysteresis.writeValueAsString = "newValue"
        varHysteresis.writeValuePending = true

        val varDelay = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_ALARM_DELAY_VARIABLE)!!

        varDelay.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_ALARM_DELAY_VARIABLE }!!.writeRawValue
        varDelay.writeValueAsString = "newValue"
        varDelay.writeValuePending = true

        // The returned StoreResult is the one from this channel store; the five stores below do
        // not change it.
        val ts = variableFetcherService.storeVariableValues(alarmChannelVariable, false, false)!!

        if (ts.txResult != 3) {
            return ts
        }

        variableFetcherService.storeVariableValues(varObisCode, false, false)
        variableFetcherService.storeVariableValues(varThreshold, false, false)
        variableFetcherService.storeVariableValues(varType, false, false)
        variableFetcherService.storeVariableValues(varHysteresis, false, false)
        variableFetcherService.storeVariableValues(varDelay, false, false)

        return ts
    }

    /**
     * Follows the same select-then-read flow as getAlarmToExport, but for the complex alarm group.
     * The result holds the channel variable first, then the four components and the operators.
     */
    fun getComplexAlarm(index: Int): VariableGroup {
        val exportVarGroup = VariableGroup()
        val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        // No !! here, so when the page has no complex alarm group an empty group is returned.
        val varGroupRealTime = page.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPLEX_ALARM_VARGROUP)

        if (varGroupRealTime != null) {
            val alarmChannelVariable = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPLEX_ALARM_CHANNEL_VARIABLE)!!

            alarmChannelVariable.writeRawValue = byteArrayOf(0x00, index.toByte())
            alarmChannelVariable.writeValueAsString = index.toString()
            alarmChannelVariable.writeValuePending = true

            variableFetcherService.storeVariableValues(alarmChannelVariable, false, false)
            variableFetcherService.update(varGroupRealTime, VariableFetcherService.Options.initialFetching(), false)

            exportVarGroup.variables.add(alarmChannelVariable)
            exportVarGroup.variables.add(varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPONENT_1_VARIABLE)!!)
            exportVarGroup.variables.add(varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPONENT_2_VARIABLE)!!)
            exportVarGroup.variables.add(varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPONENT_3_VARIABLE)!!)
            exportVarGroup.variables.add(varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPONENT_4_VARIABLE)!!)
            exportVarGroup.variables.add(varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_OPERATORS_VARIABLE)!!)
        }

        return exportVarGroup
    }

    /**
     * Import counterpart of getComplexAlarm. It stages five imported raw values, stores the
     * channel and, if that returns 3, stores the five variables together in one call and returns
     * that result. Unlike in getComplexAlarm, the group must exist here or !! throws.
     */
    fun setImportedComplexAlarm(importedVarGroup: VariableGroup, index: Int): StoreResult {
        val page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(ConfigurationVariablesName.NAME_CONFIGURATION_PAGE)!!
        val varGroupRealTime = page.getVariableGroupWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPLEX_ALARM_VARGROUP)!!
        val varGroupTx = VariableGroup()

        val alarmChannelVariable = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPLEX_ALARM_CHANNEL_VARIABLE)!!

        // The channel raw bytes use the index as given, with the same two-byte layout as in
        // getAlarm.
        alarmChannelVariable.writeRawValue = byteArrayOf(0x00, index.toByte())
        alarmChannelVariable.writeValueAsString = index.toString()
        alarmChannelVariable.writeValuePending = true

        val comp1 = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPONENT_1_VARIABLE)!!

        comp1.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_COMPONENT_1_VARIABLE }!!.writeRawValue
        comp1.writeValueAsString = "newValue"
        comp1.writeValuePending = true

        val comp2 = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPONENT_2_VARIABLE)!!

        comp2.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_COMPONENT_2_VARIABLE }!!.writeRawValue
        comp2.writeValueAsString = "newValue"
        comp2.writeValuePending = true

        val comp3 = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPONENT_3_VARIABLE)!!

        comp3.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_COMPONENT_3_VARIABLE }!!.writeRawValue
        comp3.writeValueAsString = "newValue"
        comp3.writeValuePending = true

        val comp4 = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_COMPONENT_4_VARIABLE)!!

        comp4.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_COMPONENT_4_VARIABLE }!!.writeRawValue
        comp4.writeValueAsString = "newValue"
        comp4.writeValuePending = true

        val operators = varGroupRealTime.getVariableWithCanonicalName(ConfigurationAlarmHelper.NAME_OPERATORS_VARIABLE)!!

        operators.writeRawValue = importedVarGroup.variables.firstOrNull { it.canonicalName == ConfigurationAlarmHelper.NAME_OPERATORS_VARIABLE }!!.writeRawValue
        operators.writeValueAsString = "newValue"
        operators.writeValuePending = true

        // The channel is stored alone first; any txResult other than 3 is returned as is, and the
        // components are not sent.
        val ts = variableFetcherService.storeVariableValues(alarmChannelVariable, false, false)!!

        if (ts.txResult != 3) {
            return ts
        }

        // Assigning a fresh list means the single store below sends only these five variables and
        // not the channel.
        varGroupTx.variables = arrayListOf()

        varGroupTx.variables.add(comp1)
        varGroupTx.variables.add(comp2)
        varGroupTx.variables.add(comp3)
        varGroupTx.variables.add(comp4)
        varGroupTx.variables.add(operators)

        return variableFetcherService.storeVariableValues(varGroupTx.variables, false, false)!!
    }
}
