package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import android.content.Context

import androidx.core.content.ContextCompat

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ModbusHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ProtectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ProtectionHelper.getFormatter
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ProtectionHelper.parseFloat
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ProtectionHelper.setValueToWriteForVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.ProtectionDefines.ProtectionParameters
import com.zenrevo.ecmobile.ecmobileandroid.models.ProtectionDefines.ProtectionUserSettings
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip.ProtectionQuickSettingsDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip.ProtectionQuickSettingsSetsDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.QuickSettingsCache
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.device.Equipment
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.StoreResult
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.EntryXComparator

import java.util.Collections

/**
 * Each instance gets its rule evaluator, variable fetcher and device services by calling create()
 * on the matching Dagger components when it is constructed.
 */
class ProtectionQuickSettingsService {
    /**
     * Receives onUpdateQuickSettings and onUpdateChart for the main chart and table; every call
     * goes through ?. so a null delegate just skips the notification.
     */
    var delegate: ProtectionQuickSettingsDelegate? = null
    /**
     * Receives onUpdateTempChart with the preview data each time updateQuickSettingsSetsChart
     * runs, which includes every edit made through setNewValue and switchProtectionStatus.
     */
    var chartDelegate: ProtectionQuickSettingsSetsDelegate? = null

    private val ruleEvaluatorService = DaggerRuleEvaluatorComponent.create().ruleEvaluatorService
    private val variableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService
    private val deviceService = DaggerDeviceComponent.create().deviceService

    /**
     * Only updateQuickSettingsSetsChart assigns this, and setSelectedProtection, setNewValue and
     * switchProtectionStatus redraw with it, so those stay null until that method has been called
     * with a context.
     */
    private var context: Context? = null

    class Coordinate(x: Double, y: Double, lsig: ProtectionType) : Entry(x.toFloat(), y.toFloat()) {
        var lsig: ProtectionType = ProtectionType.TYPE_L
        init {
            this.lsig = lsig
        }
    }

    fun getQuickProtections(context: Context?) : ArrayList<ProtectionItem> {
        val protections = ArrayList<ProtectionItem>()
        protections.add(QuickProtectionL(context))
        protections.add(QuickProtectionS(context))
        protections.add(QuickProtectionI(context))
        protections.add(QuickProtectionG(context))

        return protections
    }

    /**
     * Protection currently being edited; null means no edit target, and most edit methods then
     * fall into their else branch or dereference a null variable.
     */
    var varSelectedProtection : ProtectionType? = null
    /**
     * Set true by both setSelectedProtection overloads and false by resetProtectionQuickSetup; it
     * is passed on to chartDelegate so the preview knows whether an edit session is active.
     */
    var isInQuickSetupConfiguration = false

    /**
     * lineData is the main chart data built with fromSets false, and lineDataSettings is the
     * preview built with fromSets true, where the selected curve is highlighted.
     */
    var lineData = LineData()
    var lineDataSettings = LineData()

    var max_X_coordinate = 0.0
    var max_Y_coordinate = 0.0
    /**
     * Points for every curve returned by ProtectionHelper.getGraphData, clamped, trimmed,
     * converted to log Y and sorted by X before they are split into the entry lists.
     */
    var coordinates : MutableList<Coordinate> = mutableListOf()

    /**
     * One holder for each protection; d_fwd and d_bwd are both bound to the same directional group
     * and differ only in the threshold variable ID they look up.
     */
    var l_protection = QuickSetupProtection()
    var s_protection = QuickSetupProtection()
    var i_protection = QuickSetupProtection()
    var g_protection = QuickSetupProtection()
    var d_fwd_protection = QuickSetupProtection()
    var d_bwd_protection = QuickSetupProtection()

    /**
     * Settings as read from the device. They are changed only by setUserSettingsAndCache, and the
     * pending copy is compared against them to decide which new values are shown.
     */
    var protectionUserSettings = ProtectionUserSettings()

    var entries_L_prot: MutableList<Entry> = mutableListOf()
    var entries_S_prot: MutableList<Entry> = mutableListOf()
    var entries_I_prot: MutableList<Entry> = mutableListOf()

    /**
     * Display strings shared with the delegates: installed flags, current thresholds and times,
     * and the min, actual, new and max strings of the selected protection.
     */
    var cache = QuickSettingsCache()

    /**
     * Labels of every enumerator of the G time variable, refilled when G is selected while its
     * time is enumerated.
     */
    val gTimeAvailableValues = ArrayList<String>()

    /**
     * Ranges and steps copied from the bound variables by setProtectionParameters; missing range
     * limits become NaN.
     */
    private val protectionParameters = ProtectionParameters()
    /**
     * Settings being edited. Edit methods write here and the preview chart is computed from it,
     * while protectionUserSettings keeps the device values for comparison.
     */
    private var newProtectionUserSettings = ProtectionUserSettings()

    /**
     * getFunctionType returns every member except UNKNOWN, so UNKNOWN is never produced in this
     * class.
     */
    enum class ProtectionFunction {
        UNKNOWN,
        K_OVER_I2,
        SI,
        VI,
        EI,
        K_OVER_I4,
        CONSTANT
    }

    fun resetProtectionQuickSetup() {
        ProtectionHelper.resetPendingVariable(l_protection.varStatus)
        ProtectionHelper.resetPendingVariable(s_protection.varStatus)
        ProtectionHelper.resetPendingVariable(i_protection.varStatus)
        ProtectionHelper.resetPendingVariable(g_protection.varStatus)

        ProtectionHelper.resetPendingVariable(l_protection.var_X)
        ProtectionHelper.resetPendingVariable(l_protection.var_Y)
        ProtectionHelper.resetPendingVariable(s_protection.var_X)
        ProtectionHelper.resetPendingVariable(s_protection.var_Y)
        ProtectionHelper.resetPendingVariable(i_protection.var_X)
        ProtectionHelper.resetPendingVariable(g_protection.var_X)
        ProtectionHelper.resetPendingVariable(g_protection.var_Y)

        // The pending copy goes back to defaults rather than to the device values, so
        // setNewProtectionUserSettings must run again before the next edit session or unchanged
        // fields will count as changed.
        newProtectionUserSettings = ProtectionUserSettings()

        isInQuickSetupConfiguration = false
        varSelectedProtection = null
    }

    /**
     * Copies every threshold, time, enabled flag and function from the device settings into the
     * pending copy. After this no new value is shown until an edit makes a field differ.
     */
    fun setNewProtectionUserSettings() {
        newProtectionUserSettings.L_t1 = protectionUserSettings.L_t1
        newProtectionUserSettings.L_i1 = protectionUserSettings.L_i1
        newProtectionUserSettings.L_enabled = protectionUserSettings.L_enabled
        newProtectionUserSettings.L__function = protectionUserSettings.L__function

        newProtectionUserSettings.S_t2 = protectionUserSettings.S_t2
        newProtectionUserSettings.S_i2 = protectionUserSettings.S_i2
        newProtectionUserSettings.S_enabled = protectionUserSettings.S_enabled
        newProtectionUserSettings.S__function = protectionUserSettings.S__function

        newProtectionUserSettings.I_i3 = protectionUserSettings.I_i3
        newProtectionUserSettings.I_enabled = protectionUserSettings.I_enabled
        newProtectionUserSettings.I__function = protectionUserSettings.I__function

        newProtectionUserSettings.G_t4 = protectionUserSettings.G_t4
        newProtectionUserSettings.G_i4 = protectionUserSettings.G_i4
        newProtectionUserSettings.G_enabled = protectionUserSettings.G_enabled
        newProtectionUserSettings.G__function = protectionUserSettings.G__function

        newProtectionUserSettings.D_i7_fwd = protectionUserSettings.D_i7_fwd
        newProtectionUserSettings.D_i7_bwd = protectionUserSettings.D_i7_bwd
        newProtectionUserSettings.D_enabled = protectionUserSettings.D_enabled
    }

    fun setSelectedProtection(entry: Entry) {
        isInQuickSetupConfiguration = true
        varSelectedProtection = getProtectionType(entry)
        setSelectedProtectionCacheValues()
        updateQuickSettingsSetsChart(context)
    }

    /**
     * Selects a protection directly, which is the only way G can become the selection, then
     * refreshes the cache strings and the preview.
     */
    fun setSelectedProtection(type: ProtectionType?) {
        isInQuickSetupConfiguration = true
        varSelectedProtection = type
        setSelectedProtectionCacheValues()
        updateQuickSettingsSetsChart(context)
    }

    fun plusMinusStepInQuickSettings(isPlus: Boolean, isThreshold: Boolean) {
        var varToSetNewValue : Variable? = null
        var step = ProtectionHelper.RangeStep()
        when (varSelectedProtection) {
            ProtectionType.TYPE_L -> {
                if (isThreshold) {
                    varToSetNewValue = l_protection.var_X
                    step = ProtectionHelper.getNewValueStepForVariable(varToSetNewValue!!, isPlus)
                    step.valueText = ProtectionHelper.getFormatter(varToSetNewValue).format(step.value)
                    newProtectionUserSettings.L_i1 = step.value.toDouble()
                } else {
                    varToSetNewValue = l_protection.var_Y
                    step = ProtectionHelper.getNewValueStepForVariable(varToSetNewValue!!, isPlus)
                    step.valueText = ProtectionHelper.getFormatter(varToSetNewValue).format(step.value)
                    newProtectionUserSettings.L_t1 = step.value.toDouble()
                }
            }
            ProtectionType.TYPE_S -> {
                if (isThreshold) {
                    varToSetNewValue = s_protection.var_X
                    step = ProtectionHelper.getNewValueStepForVariable(varToSetNewValue!!, isPlus)
                    step.valueText = ProtectionHelper.getFormatter(varToSetNewValue).format(step.value)
                    newProtectionUserSettings.S_i2 = step.value.toDouble()
                } else {
                    varToSetNewValue = s_protection.var_Y
                    step = ProtectionHelper.getNewValueStepForVariable(varToSetNewValue!!, isPlus)
                    step.valueText = ProtectionHelper.getFormatter(varToSetNewValue).format(step.value)
                    newProtectionUserSettings.S_t2 = step.value.toDouble()
                }
            }
            ProtectionType.TYPE_I -> {
                if (isThreshold) {
                    varToSetNewValue = i_protection.var_X
                    step = ProtectionHelper.getNewValueStepForVariable(varToSetNewValue!!, isPlus)
                    step.valueText = ProtectionHelper.getFormatter(varToSetNewValue).format(step.value)
                    newProtectionUserSettings.I_i3 = step.value.toDouble()
                }
            }
            ProtectionType.TYPE_G -> {
                if (isThreshold) {
                    varToSetNewValue = g_protection.var_X
                    step = ProtectionHelper.getNewValueStepForVariable(varToSetNewValue!!, isPlus)
                    step.valueText = ProtectionHelper.getFormatter(varToSetNewValue).format(step.value)
                    newProtectionUserSettings.G_i4 = step.value.toDouble()
                } else {
                    varToSetNewValue = g_protection.var_Y
                    step = ProtectionHelper.getNewValueStepForVariable(varToSetNewValue!!, isPlus)
                    step.valueText = ProtectionHelper.getFormatter(varToSetNewValue).format(step.value)
                    newProtectionUserSettings.G_t4 = step.value.toDouble()
                }
            }
            else -> {}
        }
        // The formatted step goes into the cache field shown as the new value, threshold into
        // new_x and time into new_y.
        if (isThreshold) {
            cache.new_x = step.valueText!!
        } else {
            cache.new_y = step.valueText!!
        }
        if (varToSetNewValue != null)  {
            setNewValue(varToSetNewValue, step.valueText)
        }
    }

    /**
     * Converts a slider percentage into a threshold for the selected protection, marks it for
     * writing and returns it formatted. Example: with a minimum of 0.4 and a maximum of 1.0, 25
     * percent gives 0.4 + 0.6 * 25 / 100 = 0.55. When the selection has no threshold variable,
     * nothing is written and the previous cache.new_x is returned.
     */
    fun setThresholdValue(percentage: Float) : String {
        val var_X = setSettingsAndGetVariableThreshold(percentage)
        if (var_X != null) {
            val value: Float
            when (varSelectedProtection) {
                ProtectionType.TYPE_L -> {
                    value = newProtectionUserSettings.L_i1.toFloat()
                }
                ProtectionType.TYPE_S -> {
                    value = newProtectionUserSettings.S_i2.toFloat()
                }
                ProtectionType.TYPE_I -> {
                    value = newProtectionUserSettings.I_i3.toFloat()
                }
                ProtectionType.TYPE_G -> {
                    value = newProtectionUserSettings.G_i4.toFloat()
                }
                else -> {
                    value = 0.0f
                }
            }
            // The value is read back from the pending settings that
            // setSettingsAndGetVariableThreshold has just written, and then formatted with the
            // variable's own formatter.
            cache.new_x = ProtectionHelper.getFormatter(var_X).format(value)
            setNewValue(var_X, cache.new_x)
        }
        return cache.new_x
    }

    /**
     * Computes the same interpolated threshold as setThresholdValue and also stores it in the
     * pending settings, but writes no cache field and marks no variable, so it suits a live label
     * while dragging. Returns an empty string when no protection or threshold variable is
     * selected.
     */
    fun getThresholdValue(percentage: Float) : String{
        val var_X = setSettingsAndGetVariableThreshold(percentage)
        if (var_X != null) {
            when (varSelectedProtection) {
                ProtectionType.TYPE_L -> {
                    return ProtectionHelper.getFormatter(var_X).format(newProtectionUserSettings.L_i1)
                }
                ProtectionType.TYPE_S -> {
                    return ProtectionHelper.getFormatter(var_X).format(newProtectionUserSettings.S_i2)
                }
                ProtectionType.TYPE_I -> {
                    return ProtectionHelper.getFormatter(var_X).format(newProtectionUserSettings.I_i3)
                }
                ProtectionType.TYPE_G -> {
                    return ProtectionHelper.getFormatter(var_X).format(newProtectionUserSettings.G_i4)
                }
                else -> {
                }
            }
        }
        return ""
    }

    /**
     * Converts a slider percentage into a time between the cached minimum and maximum. Example:
     * min_y "3" and max_y "144" at 50 percent give 3 + 141 * 50 / 100 = 73.5. Only L, S and G are
     * handled, and the selection must be one of these because aux_var is dereferenced afterwards.
     */
    fun setNewTime(percentage: Float): String {
        // cache.min_y and cache.max_y must hold text that String.toFloat accepts. The "-" stored
        // for I, or for G when its time is enumerated, would make this throw.
        val min_valor_y = cache.min_y.toFloat()
        val max_valor_y = cache.max_y.toFloat()
        val aux_value = min_valor_y + (max_valor_y - min_valor_y) * percentage / 100

        var aux_var: Variable? = null
        var new_value = aux_value
        when (varSelectedProtection) {
            ProtectionType.TYPE_L -> {
                newProtectionUserSettings.L_t1 = aux_value.toDouble()
                aux_var = l_protection.var_Y
            }
            ProtectionType.TYPE_S -> {
                newProtectionUserSettings.S_t2 = aux_value.toDouble()
                aux_var = s_protection.var_Y
            }
            ProtectionType.TYPE_G -> {
                // round to the nearest multiple of the range step
                var round = new_value
                // Example: 0.37 with a rangeStep of 0.1 gives 3.7, which rounds to 4 and scales
                // back to about 0.4, so G time always lands on the step grid. L and S times are
                // not rounded here.
                round /= g_protection.var_Y!!.rangeStep
                round = Math.round(round).toFloat()
                round *= g_protection.var_Y!!.rangeStep
                new_value = round

                newProtectionUserSettings.G_t4 = new_value.toDouble()
                aux_var = g_protection.var_Y
            }
            else -> {}
        }
        // The value shown and the value written are both the formatted string, so the formatter's
        // precision decides the final setting.
        cache.new_y = getFormatter(aux_var!!).format(new_value)
        setNewValue(aux_var, cache.new_y)

        return cache.new_y
    }

    /**
     * Stages newValueString as the write value of variable, or cancels the pending write when the
     * string matches what was read from the device. Either way, it then recomputes the curves from
     * the pending settings and redraws the preview. The variable must not be null.
     */
    fun setNewValue(variable: Variable?, newValueString: String?) {
        // The comparison is done on the formatted strings, so stepping back to the displayed
        // device value clears the pending flag and nothing is sent for that variable.
        if (newValueString != variable!!.readValueAsString) {
            val newValueFloat = parseFloat(newValueString)
            // The scaled value is rounded, e.g. "0.59" with rangeScale 100 gives 58.99998, stored
            // as 59.
            var newValue = Math.round(newValueFloat * variable.rangeScale)
            // The scaled integer is turned into the register bytes for Modbus with the variable's
            // register length. Example: "1.5" with rangeScale 10 becomes 15.
            variable.writeRawValue = ModbusHelper.intToByteArrayInvertedForModbus(newValue, variable.registerLength)
            variable.writeValueAsString = newValueString
            variable.writeValuePending = true
        } else {
            ProtectionHelper.resetPendingVariable(variable)
        }
        // The curves are computed from the pending copy and not from the device settings, so the
        // preview shows the edited trip curve.
        setChartCoordinates(newProtectionUserSettings)
        updateQuickSettingsSetsChart(context)
    }

    /**
     * Stages an enumerated G time. The raw value written is the value of the enumerator at index,
     * not a scaled number, and index must be a valid position in the G time variable's
     * enumerators. Unlike setNewValue, this does not compare with the read value and does not
     * redraw the chart.
     */
    fun setNewValueTimeGProtection(newValueString: String, index: Int) {
        val rawValueEnum = (g_protection.var_Y!!.enumerators[index] as com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Enum).value
        try {
            // A label that does not parse as a number leaves the pending G time at 0.0, while the
            // raw enumerator value is still written.
            newProtectionUserSettings.G_t4 = newValueString.toDouble()
        } catch (e: Exception) {
            newProtectionUserSettings.G_t4 = 0.0
        }
        g_protection.var_Y!!.writeRawValue = ModbusHelper.intToByteArrayInvertedForModbus(rawValueEnum, g_protection.var_Y!!.registerLength)
        g_protection.var_Y!!.writeValueAsString = newValueString
        g_protection.var_Y!!.writeValuePending = true
    }

    fun switchProtectionStatus(enable: Boolean) {
        var variable: Variable? = null
        when (varSelectedProtection) {
            ProtectionType.TYPE_L -> {
                // the status of the L protection is not switched
                return
            }
            ProtectionType.TYPE_S -> {
                variable = s_protection.varStatus
            }
            ProtectionType.TYPE_I -> {
                variable = i_protection.varStatus
            }
            ProtectionType.TYPE_G -> {
                variable = g_protection.varStatus
            }
            else -> {}
        }
        setValueToWriteForVariable(variable!!, if (enable) ("Enabled") else "Disabled")
        when (varSelectedProtection) {
            ProtectionType.TYPE_S -> {
                cache.s_new_status = if (enable) "Enabled" else "Disabled"
                newProtectionUserSettings.S_enabled = enable
            }
            ProtectionType.TYPE_I -> {
                cache.i_new_status = if (enable) "Enabled" else "Disabled"
                newProtectionUserSettings.I_enabled = enable
            }
            ProtectionType.TYPE_G -> {
                cache.g_new_status = if (enable) "Enabled" else "Disabled"
                newProtectionUserSettings.G_enabled = enable
            }
            else -> {}
        }
        // Recomputing here makes the preview drop or restore the curve of the protection that was
        // just switched.
        setChartCoordinates(newProtectionUserSettings)
        updateQuickSettingsSetsChart(context)
    }

    // ---------------------------------------- QUICK SETTINGS -----------------------------------------

    private fun setNewValueIfSimulated(equipment: Equipment, variable: Variable) {
        // In simulation there is no device, so the staged value becomes the read value at once and
        // the pending flag is cleared. Outside simulation nothing changes here.
        if (equipment.isSimulated) {
            variable.readValueAsString = variable.writeValueAsString
            variable.readRawValue = variable.writeRawValue
            variable.writeValuePending = false
        }
    }

    fun sendQuickSettingsNewValues(): StoreResult {
        val equipment = deviceService.equipment
        val variablesToWrite = ArrayList<Variable>()
        if (l_protection.var_X != null) {
            if (l_protection.var_X!!.writeValuePending) {
                variablesToWrite.add(l_protection.var_X!!)
                setNewValueIfSimulated(equipment, l_protection.var_X!!)
            }
        }
        if (l_protection.var_Y != null) {
            if (l_protection.var_Y!!.writeValuePending) {
                variablesToWrite.add(l_protection.var_Y!!)
                setNewValueIfSimulated(equipment, l_protection.var_Y!!)
            }
        }
        if (l_protection.varStatus != null) {
            if (l_protection.varStatus!!.writeValuePending) {
                variablesToWrite.add(l_protection.varStatus!!)
                setNewValueIfSimulated(equipment, l_protection.varStatus!!)
            }
        }
        if (s_protection.var_X != null) {
            if (s_protection.var_X!!.writeValuePending) {
                variablesToWrite.add(s_protection.var_X!!)
                setNewValueIfSimulated(equipment, s_protection.var_X!!)
            }
        }
        if (s_protection.var_Y != null) {
            if (s_protection.var_Y!!.writeValuePending) {
                variablesToWrite.add(s_protection.var_Y!!)
                setNewValueIfSimulated(equipment, s_protection.var_Y!!)
            }
        }
        if (s_protection.varStatus != null) {
            if (s_protection.varStatus!!.writeValuePending) {
                variablesToWrite.add(s_protection.varStatus!!)
                setNewValueIfSimulated(equipment, s_protection.varStatus!!)
            }
        }
        if (i_protection.var_X != null) {
            if (i_protection.var_X!!.writeValuePending) {
                variablesToWrite.add(i_protection.var_X!!)
                setNewValueIfSimulated(equipment, i_protection.var_X!!)
            }
        }
        if (i_protection.varStatus != null) {
            if (i_protection.varStatus!!.writeValuePending) {
                variablesToWrite.add(i_protection.varStatus!!)
                setNewValueIfSimulated(equipment, i_protection.varStatus!!)
            }
        }
        if (g_protection.var_X != null) {
            if (g_protection.var_X!!.writeValuePending) {
                variablesToWrite.add(g_protection.var_X!!)
                setNewValueIfSimulated(equipment, g_protection.var_X!!)
            }
        }
        if (g_protection.var_Y != null) {
            if (g_protection.var_Y!!.writeValuePending) {
                variablesToWrite.add(g_protection.var_Y!!)
                setNewValueIfSimulated(equipment, g_protection.var_Y!!)
            }
        }
        if (g_protection.varStatus != null) {
            if (g_protection.varStatus!!.writeValuePending) {
                variablesToWrite.add(g_protection.varStatus!!)
                setNewValueIfSimulated(equipment, g_protection.varStatus!!)
            }
        }
        // A simulated device always yields StoreResult(3) without storing anything. Otherwise the
        // values are stored first and the same variables are then fetched again, so the read
        // values reflect what the device accepted.
        val result: StoreResult? =
            if (equipment.isSimulated) {
                StoreResult(3)
            } else {
                val storeResult = variableFetcherService.storeVariableValues(variablesToWrite, false, true)
                variableFetcherService.updateVariables(
                    variablesToWrite,
                    VariableFetcherService.Options.initialFetching(),
                    false
                )
                storeResult
            }

        // On a txResult of 3 the main chart takes over the preview data object, and the delegate
        // is notified. From then on both fields refer to one LineData, so clearing either one
        // empties both until lineData is rebuilt by another assignment.
        if (result!!.txResult == 3) {
            lineData = lineDataSettings
            delegate?.onUpdateQuickSettings(false, true)
        }
        return result
    }

    /**
     * Refreshes the main chart. When setDataInTable is true, the device values are reloaded into
     * the settings and the cache and the curves are recomputed before the table delegate is told.
     * The main chart data is always rebuilt and sent, and context must not be null because
     * setChartColors dereferences it.
     */
    fun updateQuickSettings(context: Context?, setDataInTable: Boolean) {
        if (setDataInTable) {
            setUserSettingsAndChart()
        }
        setChartColors(context, false)
        if (setDataInTable) {
            delegate?.onUpdateQuickSettings(false, false)
        }
        delegate?.onUpdateChart(cache, lineData)
    }

    // ---------------------------------------- PRIVATE -----------------------------------------

    private fun getProtectionType(entry : Entry) : ProtectionType? {
        entries_L_prot.forEach {
            if (it.equalTo(entry)) {
                return ProtectionType.TYPE_L
            }
        }
        entries_S_prot.forEach {
            if (it.equalTo(entry)) {
                return ProtectionType.TYPE_S
            }
        }
        entries_I_prot.forEach {
            if (it.equalTo(entry)) {
                return ProtectionType.TYPE_I
            }
        }
        return null
    }

    /**
     * Linear interpolation between the protection's threshold range minimum and maximum, written
     * into the pending settings and returned with the threshold variable. NaN limits from
     * setProtectionParameters make the stored value NaN. With no selection, or an unmatched one,
     * nothing is written and null is returned.
     */
    private fun setSettingsAndGetVariableThreshold(percentage: Float) : Variable? {
        when (varSelectedProtection) {
            ProtectionType.TYPE_L -> {
                val min_valor_X: Float = protectionParameters.L__i1_min.toFloat()
                val max_valor_X: Float = protectionParameters.L__i1_max.toFloat()
                val aux_value_x: Float = min_valor_X + (max_valor_X - min_valor_X) * percentage / 100
                newProtectionUserSettings.L_i1 = aux_value_x.toDouble()
                return l_protection.var_X
            }
            ProtectionType.TYPE_S -> {
                val min_valor_X: Float = protectionParameters.S__i2_min.toFloat()
                val max_valor_X: Float = protectionParameters.S__i2_max.toFloat()
                val aux_value_x: Float = min_valor_X + (max_valor_X - min_valor_X) * percentage / 100
                newProtectionUserSettings.S_i2 = aux_value_x.toDouble()
                return s_protection.var_X
            }
            ProtectionType.TYPE_I -> {
                val min_valor_X: Float = protectionParameters.I__i3_min.toFloat()
                val max_valor_X: Float = protectionParameters.I__i3_max.toFloat()
                val aux_value_x: Float = min_valor_X + (max_valor_X - min_valor_X) * percentage / 100
                newProtectionUserSettings.I_i3 = aux_value_x.toDouble()
                return i_protection.var_X
            }
            ProtectionType.TYPE_G -> {
                val min_valor_X: Float = protectionParameters.G__i4_min.toFloat()
                val max_valor_X: Float = protectionParameters.G__i4_max.toFloat()
                val aux_value_x: Float = min_valor_X + (max_valor_X - min_valor_X) * percentage / 100
                newProtectionUserSettings.G_i4 = aux_value_x.toDouble()
                return g_protection.var_X
            }
            else -> {}
        }
        return null
    }

    /**
     * Fills the cache strings for the selected protection: range minimum, value read from the
     * device, pending value and range maximum, for both threshold (x) and time (y). A missing
     * variable or axis shows "-", and a new value appears only when the pending setting differs
     * from the device setting.
     */
    private fun setSelectedProtectionCacheValues() {
        if (varSelectedProtection == null) {
            return
        }
        val min_value_x: String
        val min_value_y: String
        val actual_value_x: String
        val actual_value_y: String
        val new_value_x: String
        val new_value_y: String
        val max_value_x: String
        val max_value_y: String

        // Every branch needs readValueAsString to be non-null on each variable it reads, and needs
        // the variable itself to be non-null whenever its pending value differs.
        when (varSelectedProtection) {
            ProtectionType.TYPE_L -> {
                min_value_x = if (l_protection.var_X != null) {
                    getFormatter(l_protection.var_X!!).format(l_protection.var_X!!.rangeStart)
                } else {
                    "-"
                }
                min_value_y = if (l_protection.var_Y != null) {
                    getFormatter(l_protection.var_Y!!).format(l_protection.var_Y!!.rangeStart)
                } else {
                    "-"
                }
                actual_value_x = if (l_protection.var_X != null) {
                    l_protection.var_X!!.readValueAsString!!
                } else {
                    "-"
                }
                actual_value_y = if (l_protection.var_Y != null) {
                    l_protection.var_Y!!.readValueAsString!!
                } else {
                    "-"
                }

                // The comparison is exact on doubles, so any edit, even one that rounds to the
                // same text, counts as a change and shows a new value.
                val isThresholdChanged = newProtectionUserSettings.L_i1 != protectionUserSettings.L_i1
                val isTimeChanged = newProtectionUserSettings.L_t1 != protectionUserSettings.L_t1
                new_value_x = if (isThresholdChanged) {
                    getFormatter(l_protection.var_X!!).format(newProtectionUserSettings.L_i1)
                } else {
                    "-"
                }
                new_value_y = if (isTimeChanged) {
                    getFormatter(l_protection.var_Y!!).format(newProtectionUserSettings.L_t1)
                } else {
                    "-"
                }

                max_value_x = if (l_protection.var_X != null) {
                    getFormatter(l_protection.var_X!!).format(l_protection.var_X!!.rangeStop)
                } else {
                    "-"
                }
                max_value_y = if (l_protection.var_Y != null) {
                    getFormatter(l_protection.var_Y!!).format(l_protection.var_Y!!.rangeStop)
                } else {
                    "-"
                }
            }
            ProtectionType.TYPE_S -> {
                min_value_x = if (s_protection.var_X != null) {
                    getFormatter(s_protection.var_X!!).format(s_protection.var_X!!.rangeStart)
                } else {
                    "-"
                }
                min_value_y = if (s_protection.var_Y != null) {
                    getFormatter(s_protection.var_Y!!).format(s_protection.var_Y!!.rangeStart)
                } else {
                    "-"
                }
                actual_value_x = if (s_protection.var_X != null) {
                    s_protection.var_X!!.readValueAsString!!
                } else {
                    "-"
                }
                actual_value_y = if (s_protection.var_Y != null) {
                    s_protection.var_Y!!.readValueAsString!!
                } else {
                    "-"
                }

                val isThresholdChanged = newProtectionUserSettings.S_i2 != protectionUserSettings.S_i2
                val isTimeChanged = newProtectionUserSettings.S_t2 != protectionUserSettings.S_t2
                new_value_x = if (isThresholdChanged) {
                    getFormatter(s_protection.var_X!!).format(newProtectionUserSettings.S_i2)
                } else {
                    "-"
                }
                new_value_y = if (isTimeChanged) {
                    getFormatter(s_protection.var_Y!!).format(newProtectionUserSettings.S_t2)
                } else {
                    "-"
                }

                max_value_x = if (s_protection.var_X != null) {
                    getFormatter(s_protection.var_X!!).format(s_protection.var_X!!.rangeStop)
                } else {
                    "-"
                }
                max_value_y = if (s_protection.var_Y != null) {
                    getFormatter(s_protection.var_Y!!).format(s_protection.var_Y!!.rangeStop)
                } else {
                    "-"
                }
            }
            ProtectionType.TYPE_I -> {
                min_value_x = if (i_protection.var_X != null) {
                    getFormatter(i_protection.var_X!!).format(i_protection.var_X!!.rangeStart)
                } else {
                    "-"
                }
                min_value_y = "-"
                actual_value_x = if (i_protection.var_X != null) {
                    i_protection.var_X!!.readValueAsString!!
                } else {
                    "-"
                }
                actual_value_y = "-"

                val isThresholdChanged = newProtectionUserSettings.I_i3 != protectionUserSettings.I_i3
                new_value_x = if (isThresholdChanged) {
                    getFormatter(i_protection.var_X!!).format(newProtectionUserSettings.I_i3)
                } else {
                    "-"
                }
                new_value_y = "-"

                max_value_x = if (i_protection.var_X != null) {
                    getFormatter(i_protection.var_X!!).format(i_protection.var_X!!.rangeStop)
                } else {
                    "-"
                }
                max_value_y = "-"
            }
            ProtectionType.TYPE_G -> {
                val isThresholdChanged = newProtectionUserSettings.G_i4 != protectionUserSettings.G_i4
                val isTimeChanged = newProtectionUserSettings.G_t4 != protectionUserSettings.G_t4

                min_value_x = if (g_protection.var_X != null) {
                    getFormatter(g_protection.var_X!!).format(g_protection.var_X!!.rangeStart)
                } else {
                    "-"
                }
                // In the enumerated case the Y range limits are "-", which also means setNewTime
                // cannot parse them while G is selected in this mode.
                if (cache.isGProtectionEnum) {
                    min_value_y = "-"
                    actual_value_y = if (g_protection.var_Y != null) {
                        g_protection.var_Y!!.readValueAsString!!
                    } else {
                        "-"
                    }
                    new_value_y = if (isTimeChanged) {
                        getFormatter(g_protection.var_Y!!).format(newProtectionUserSettings.G_t4)
                    } else {
                        "-"
                    }
                    max_value_y = "-"

                    // The list is cleared first so that repeated selections do not pile up labels.
                    // Every label of every enumerator is appended in enumerator order.
                    gTimeAvailableValues.clear()
                    for (i in 0 until g_protection.var_Y!!.enumerators.size) {
                        val enumerator = g_protection.var_Y!!.enumerators[i] as com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Enum
                        gTimeAvailableValues.addAll(enumerator.labels)
                    }

                } else {
                    min_value_y = if (g_protection.var_Y != null) {
                        getFormatter(g_protection.var_Y!!).format(g_protection.var_Y!!.rangeStart)
                    } else {
                        "-"
                    }
                    actual_value_y = if (g_protection.var_Y != null) {
                        g_protection.var_Y!!.readValueAsString!!
                    } else {
                        "-"
                    }
                    new_value_y = if (isTimeChanged) {
                        getFormatter(g_protection.var_Y!!).format(newProtectionUserSettings.G_t4)
                    } else {
                        "-"
                    }
                    max_value_y = if (g_protection.var_Y != null) {
                        getFormatter(g_protection.var_Y!!).format(g_protection.var_Y!!.rangeStop)
                    } else {
                        "-"
                    }
                }
                actual_value_x = if (g_protection.var_X != null) {
                    g_protection.var_X!!.readValueAsString!!
                } else {
                    "-"
                }
                new_value_x = if (isThresholdChanged) {
                    getFormatter(g_protection.var_X!!).format(newProtectionUserSettings.G_i4)
                } else {
                    "-"
                }
                max_value_x = if (g_protection.var_X != null) {
                    getFormatter(g_protection.var_X!!).format(g_protection.var_X!!.rangeStop)
                } else {
                    "-"
                }
            }
            else -> {
                return
            }
        }

        // All eight fields are written together only after a case matched, so an unmatched
        // selection leaves the previous strings in the cache.
        cache.min_x = min_value_x
        cache.min_y = min_value_y
        cache.actual_x = actual_value_x
        cache.actual_y = actual_value_y
        cache.new_x = new_value_x
        cache.new_y = new_value_y
        cache.max_x = max_value_x
        cache.max_y = max_value_y
    }

    fun setChartCoordinates(userSettings: ProtectionUserSettings) {
        val intervals_background = ProtectionHelper.get_extended_graph_intervals(userSettings)

        max_X_coordinate = 10.0

        if (userSettings.S_enabled) {
            if (max_X_coordinate.isNaN() || protectionParameters.S__i2_max > max_X_coordinate) {
                max_X_coordinate = protectionParameters.S__i2_max
            }
        }
        if (userSettings.I_enabled) {
            if (max_X_coordinate.isNaN() || protectionParameters.I__i3_max > max_X_coordinate) {
                max_X_coordinate = protectionParameters.I__i3_max
            }
        }

        // When the L time maximum is NaN, the S time maximum is used whatever its value; otherwise
        // the larger of the two is kept.
        max_Y_coordinate = protectionParameters.L__t1_max
        if (max_Y_coordinate.isNaN() || protectionParameters.S__t2_max > max_Y_coordinate) {
            max_Y_coordinate = protectionParameters.S__t2_max
        }

        val min: Double
        val max: Double

        // With no first interval, the infinite sentinels send the method into the early returns
        // below.
        if (intervals_background.first != null) {
            min = intervals_background.first!!.min
            max = intervals_background.first!!.max
        } else {
            min = Double.POSITIVE_INFINITY
            max = Double.NEGATIVE_INFINITY
        }

        // The lists are cleared before the checks, so on any early return the chart ends up empty
        // and does not keep stale curves.
        coordinates.clear()
        entries_L_prot.clear()
        entries_S_prot.clear()
        entries_I_prot.clear()

        if (min == Double.POSITIVE_INFINITY) {
            LogHelper.logE(LOG_TAG, "min infinity")
            return
        }
        if (max == Double.NEGATIVE_INFINITY) {
            LogHelper.logE(LOG_TAG, "max infinity")
            return
        }

        // Example: with min 0.4, max 100 and number_of_points_in_chart 100, the raw step is 0.996,
        // which round_power_of_10 then turns into the sampling step passed to getGraphData.
        val step = ProtectionHelper.round_power_of_10((max - min) / ProtectionHelper.number_of_points_in_chart)
        val datos = ProtectionHelper.getGraphData(min, step, max, userSettings, protectionParameters)

        coordinates.addAll(datos.first)

        if (coordinates.size == 0) {
            LogHelper.logE(LOG_TAG, "Protection coordinates size is 0")
            return
        }

        // Points beyond the X limit are pulled onto it, and Y is capped at
        // ProtectionHelper.max_y_value before any trimming.
        coordinates.forEach {
            if (it.x > max_X_coordinate) {
                it.x = max_X_coordinate.toFloat()
            }
            if (it.y > ProtectionHelper.max_y_value) {
                it.y = ProtectionHelper.max_y_value.toFloat()
            }
        }
        // Trims a leading flat run at or above the Y limit while keeping its last point. Example:
        // with Y values 100, 100, 100, 50 and a limit of 80, indices 1 and 2 each count, index 3
        // stops the loop, and two points are removed, leaving 100, 50.
        if (coordinates.size > 1) {
            var previousEntry = coordinates[0]
            var itemsToRemove = 0
            for (i in 1 until coordinates.size) {
                val item = coordinates[i]
                if (previousEntry.y == item.y && item.y >= max_Y_coordinate) {
                    itemsToRemove++
                    previousEntry = item
                } else {
                    break
                }
            }
            for (i in 0 until itemsToRemove) {
                coordinates.removeAt(0)
            }
        }
        // Conversion to log happens after the trimming, so the max_Y_coordinate comparison above
        // is made on linear values.
        coordinates.forEach {
            it.y = ProtectionHelper.linearToLog(it.y)
        }

        // Sorting by X is needed because the split below assumes that each curve's points are
        // contiguous and in X order.
        Collections.sort(coordinates, EntryXComparator())
        var value = Entry(0f, 0f)

        var lastCrv = ""

        for (i in 0 until coordinates.size) {
            val element = coordinates[i]

            if (element.lsig == ProtectionType.TYPE_L) {
                value = Entry(element.x, element.y)
                entries_L_prot.add(value)
                lastCrv = "L"
            }
            else if (element.lsig == ProtectionType.TYPE_S) {
                val value2 = Entry(element.x, element.y)
                // The joining point is added only when the previous point belonged to another
                // curve, so consecutive S points do not repeat it.
                if (lastCrv != "S") {
                    entries_S_prot.add(value)
                }
                entries_S_prot.add(value2)
                value = value2
                lastCrv = "S"
            }
            else if (element.lsig == ProtectionType.TYPE_I) {
                if (lastCrv != "I") {
                    entries_I_prot.add(value)
                }
                value = Entry(element.x, element.y)
                entries_I_prot.add(Entry(element.x, element.y))
                lastCrv = "I"
            }
        }
        // Whichever curve holds the last sorted point gets a final horizontal point at the X
        // limit, using the Y of the last coordinate. Both branches add the same point whatever the
        // other lists hold.
        when (lastCrv) {
            "L" -> {
                if (entries_I_prot.size == 0 && entries_S_prot.size == 0) {
                    // Add a point with the last y and max x coordinate of S and I
                    entries_L_prot.add(Entry(max_X_coordinate.toFloat(), coordinates[coordinates.size - 1].y))
                } else {
                    entries_L_prot.add(Entry(max_X_coordinate.toFloat(), coordinates[coordinates.size - 1].y))
                }
            }
            "S" -> {
                if (entries_I_prot.size == 0) {
                    // Add a point with the last y and max x coordinate of I
                    entries_S_prot.add(Entry(max_X_coordinate.toFloat(), coordinates[coordinates.size - 1].y))
                } else {
                    entries_S_prot.add(Entry(max_X_coordinate.toFloat(), coordinates[coordinates.size - 1].y))
                }
            }
            "I" -> {
                entries_I_prot.add(Entry(max_X_coordinate.toFloat(), coordinates[coordinates.size - 1].y))
            }
        }
    }

    fun setChartColors(context: Context?, fromSets: Boolean) {
        val lineL = LineDataSet(entries_L_prot, "L")
        lineL.mode = LineDataSet.Mode.LINEAR
        lineL.color = ContextCompat.getColor(context!!, R.color.colorBlue60)
        lineL.valueTextColor = ContextCompat.getColor(context, R.color.colorGrey70)
        lineL.setDrawValues(false)
        lineL.setDrawCircles(false)
        lineL.lineWidth = 2f

        val lineS = LineDataSet(entries_S_prot, "S")
        lineS.mode = LineDataSet.Mode.LINEAR
        lineS.color = ContextCompat.getColor(context, R.color.colorBlue60)
        lineS.valueTextColor = ContextCompat.getColor(context, R.color.colorGrey70)
        lineS.setDrawValues(false)
        lineS.setDrawCircles(false)
        lineS.lineWidth = 2f

        val lineI = LineDataSet(entries_I_prot, "I")
        lineI.mode = LineDataSet.Mode.LINEAR
        lineI.color = ContextCompat.getColor(context, R.color.colorBlue60)
        lineI.valueTextColor = ContextCompat.getColor(context, R.color.colorGrey70)
        lineI.setDrawValues(false)
        lineI.setDrawCircles(false)
        lineI.lineWidth = 2f

        if (fromSets) {
            when (varSelectedProtection) {
                ProtectionType.TYPE_L -> {
                    lineL.color = ContextCompat.getColor(context, R.color.colorBlue60)
                    lineS.color = ContextCompat.getColor(context, R.color.colorBlue30)
                    lineI.color = ContextCompat.getColor(context, R.color.colorBlue30)
                    lineL.lineWidth = 2f
                    lineS.lineWidth = 2f
                    lineI.lineWidth = 2f
                }
                ProtectionType.TYPE_S -> {
                    lineL.color = ContextCompat.getColor(context, R.color.colorBlue30)
                    lineS.color = ContextCompat.getColor(context, R.color.colorBlue60)
                    lineI.color = ContextCompat.getColor(context, R.color.colorBlue30)
                    lineL.lineWidth = 2f
                    lineS.lineWidth = 2f
                    lineI.lineWidth = 2f
                }
                ProtectionType.TYPE_I -> {
                    lineL.color = ContextCompat.getColor(context, R.color.colorBlue30)
                    lineS.color = ContextCompat.getColor(context, R.color.colorBlue30)
                    lineI.color = ContextCompat.getColor(context, R.color.colorBlue60)
                    lineL.lineWidth = 2f
                    lineS.lineWidth = 2f
                    lineI.lineWidth = 2f
                }
                ProtectionType.TYPE_G -> {
                    lineL.lineWidth = 2f
                    lineS.lineWidth = 2f
                    lineI.lineWidth = 2f
                }
                else -> {
                    lineL.lineWidth = 2f
                    lineS.lineWidth = 2f
                    lineI.lineWidth = 2f
                }
            }
        } else {
            lineL.lineWidth = 2f
            lineS.lineWidth = 2f
            lineI.lineWidth = 2f
        }

        // The target data is cleared first, so each call replaces the previous data sets instead
        // of adding to them.
        if (fromSets) {
            lineDataSettings.clearValues()
        } else {
            lineData.clearValues()
        }

        // Empty lists are left out, so a protection without points, for example a disabled one,
        // has no data set at all.
        if (entries_L_prot.isNotEmpty())
        {
            if (fromSets) {
                lineDataSettings.addDataSet(lineL)
            } else {
                lineData.addDataSet(lineL)
            }
        }

        if (entries_S_prot.isNotEmpty())
        {
            if (fromSets) {
                lineDataSettings.addDataSet(lineS)
            } else {
                lineData.addDataSet(lineS)
            }
        }

        if (entries_I_prot.isNotEmpty())
        {
            if (fromSets) {
                lineDataSettings.addDataSet(lineI)
            } else {
                lineData.addDataSet(lineI)
            }
        }
    }

    /**
     * Binds each holder to the group whose name matches the given text, ignoring case. Both
     * directional holders are looked up with the same name, so they end up with the same group
     * object when it exists.
     */
    private fun setCurrentVarGroup(pageActive: Page) {
        val nameVarGroup_L = "Overload Protection (L - ANSI 49)"
        setCurrentProtectionVarGroup(l_protection, nameVarGroup_L, pageActive)
        val nameVarGroup_S = "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)"
        setCurrentProtectionVarGroup(s_protection, nameVarGroup_S, pageActive)
        val nameVarGroup_I = "Instantaneous overcurrent protection (I - ANSI 50)"
        setCurrentProtectionVarGroup(i_protection, nameVarGroup_I, pageActive)
        val nameVarGroup_G = "Earth fault protection (G - ANSI 50N TD/68/51N)"
        setCurrentProtectionVarGroup(g_protection, nameVarGroup_G, pageActive)
        val nameVarGroup_D = "Directional overcurrent protection (D - ANSI 67/68)"
        setCurrentProtectionVarGroup(d_fwd_protection, nameVarGroup_D, pageActive)
        setCurrentProtectionVarGroup(d_bwd_protection, nameVarGroup_D, pageActive)
    }

    /**
     * The first matching group wins. When none matches, the holder keeps whatever group it had
     * before instead of being cleared.
     */
    private fun setCurrentProtectionVarGroup(quickProtection: QuickSetupProtection, nameVarGroup: String, pageActive: Page) {
        for (varGroup in pageActive.variableGroups) {
            if (varGroup.name.equals(nameVarGroup, ignoreCase = true)) {
                quickProtection.varGroup = varGroup
                break
            }
        }
    }

    /**
     * Collects the bound groups that should be refreshed. d_bwd is left out because it shares its
     * group with d_fwd.
     */
    private fun getVariableGroupToEvaluate(): ArrayList<VariableGroup> {
        val varGroups = ArrayList<VariableGroup>()
        if (l_protection.varGroup != null) {
            varGroups.add(l_protection.varGroup!!)
        }
        if (s_protection.varGroup != null) {
            varGroups.add(s_protection.varGroup!!)
        }
        if (i_protection.varGroup != null) {
            varGroups.add(i_protection.varGroup!!)
        }
        if (g_protection.varGroup != null) {
            varGroups.add(g_protection.varGroup!!)
        }
        if (d_fwd_protection.varGroup != null) {
            varGroups.add(d_fwd_protection.varGroup!!)
        }
        return varGroups
    }

    /**
     * Entry point for a page: binds the groups, refreshes them from the device unless simulated,
     * picks the status, threshold, time and function variables from each group, copies the ranges
     * and loads settings, cache and curves. The S, I, G and directional groups must all be bound,
     * since the settings loaders dereference them.
     */
    fun setQuickSettingsModel(pageActive: Page) {
        setCurrentVarGroup(pageActive)
        val varGroups = getVariableGroupToEvaluate()
        // Rules are evaluated before values are fetched, and only when the device is real; a
        // simulated device keeps the values already held by the variables.
        if (!(deviceService.equipment.isSimulated)) {
            ruleEvaluatorService.updateVariableGroups(varGroups, RuleEvaluatorService.Options.initialEvaluation(), false)
            variableFetcherService.updateVariableGroups(varGroups, VariableFetcherService.Options.initialFetching(), false)
        }

        // A missing Status variable leaves any earlier status variable in place. The threshold,
        // time and function variables, by contrast, are always overwritten with whatever the group
        // reports as active, null included.
        if (l_protection.varGroup != null) {
            var variable = l_protection.varGroup!!.getVariableWithName("Status")
            if (variable != null) {l_protection.varStatus = variable}

            l_protection.var_X = l_protection.varGroup!!.getThresholdVariableActive()
            l_protection.var_Y = l_protection.varGroup!!.getTimeVariableActive()
            l_protection.varFunction = l_protection.varGroup!!.getFunctionVariableActive()
        }
        if (s_protection.varGroup != null) {
            var variable = s_protection.varGroup!!.getVariableWithName("Status")
            if (variable != null) {s_protection.varStatus = variable}

            s_protection.var_X = s_protection.varGroup!!.getThresholdVariableActive()
            s_protection.var_Y = s_protection.varGroup!!.getTimeVariableActive()
            s_protection.varFunction = s_protection.varGroup!!.getFunctionVariableActive()
        }
        if (i_protection.varGroup != null) {
            var variable = i_protection.varGroup!!.getVariableWithName("Status")
            if (variable != null) {i_protection.varStatus = variable}
            i_protection.var_X = i_protection.varGroup!!.getThresholdVariableActive()
        }
        if (g_protection.varGroup != null) {
            var variable = g_protection.varGroup!!.getVariableWithName("Status")
            if (variable != null) {g_protection.varStatus = variable}
            g_protection.var_X = g_protection.varGroup!!.getThresholdVariableActive()
            g_protection.var_Y = g_protection.varGroup!!.getTimeVariableActive()
            g_protection.varFunction = g_protection.varGroup!!.getFunctionVariableActive()
        }
        if (d_fwd_protection.varGroup != null) {
            var variable = d_fwd_protection.varGroup!!.getVariableWithName("Status")
            if (variable != null) {d_fwd_protection.varStatus = variable}
            // The directional thresholds are looked up by ID and kept only when the variable's
            // shouldShow is true; otherwise the previous threshold variable stays.
            variable = d_fwd_protection.varGroup!!.getVariableWithID("ThresholdI7FWD")
            if (variable != null && variable.shouldShow) {d_fwd_protection.var_X = variable}
        }
        if (d_bwd_protection.varGroup != null) {
            var variable = d_bwd_protection.varGroup!!.getVariableWithName("Status")
            if (variable != null) {d_bwd_protection.varStatus = variable}
            variable = d_bwd_protection.varGroup!!.getVariableWithID("ThresholdI7BWD")
            if (variable != null && variable.shouldShow) {d_bwd_protection.var_X = variable}
        }

        // The ranges must be set before the curves are computed, because setChartCoordinates reads
        // the maxima from protectionParameters.
        setProtectionParameters()
        setUserSettingsAndChart()
    }

    /**
     * Loads the device values into the settings and cache, then computes curves for the device
     * settings rather than the pending ones.
     */
    private fun setUserSettingsAndChart() {
        setUserSettingsAndCache()
        setChartCoordinates(protectionUserSettings)
    }

    /**
     * Exact, case-sensitive match on the function label. The K_OVER_I2 label uses a lower-case i,
     * and anything else, null included, is treated as CONSTANT.
     */
    private fun getFunctionType(string: String?): ProtectionFunction {
        when (string) {
            "Standard Inverse SI" -> {
                return ProtectionFunction.SI
            }
            "Very Inverse VI" -> {
                return ProtectionFunction.VI
            }
            "Extremely Inverse EI" -> {
                return ProtectionFunction.EI
            }
            "t=k/I^4" -> {
                return ProtectionFunction.K_OVER_I4
            }
            "t=k/i^2" -> {
                return ProtectionFunction.K_OVER_I2
            }
            else -> {
                return ProtectionFunction.CONSTANT
            }
        }
    }

    /**
     * Copies range start, step and stop of each bound threshold and time variable. A start exactly
     * equal to Float.MIN_VALUE, or a stop equal to Float.MAX_VALUE, is stored as NaN. Protections
     * without a variable keep their previous parameters.
     */
    private fun setProtectionParameters() {
        if (l_protection.var_X != null) {
            protectionParameters.L__i1_min = if (l_protection.var_X!!.rangeStart != Float.MIN_VALUE) {l_protection.var_X!!.rangeStart.toDouble()} else {Float.NaN.toDouble()}
            protectionParameters.L__i1_step = l_protection.var_X!!.rangeStep.toDouble()
            protectionParameters.L__i1_max = if (l_protection.var_X!!.rangeStop != Float.MAX_VALUE) {l_protection.var_X!!.rangeStop.toDouble()} else {Float.NaN.toDouble()}
        }
        if (l_protection.var_Y != null) {
            protectionParameters.L__t1_min = if (l_protection.var_Y!!.rangeStart != Float.MIN_VALUE) {l_protection.var_Y!!.rangeStart.toDouble()} else {Float.NaN.toDouble()}
            protectionParameters.L__t1_step = l_protection.var_Y!!.rangeStep.toDouble()
            protectionParameters.L__t1_max = if (l_protection.var_Y!!.rangeStop != Float.MAX_VALUE) {l_protection.var_Y!!.rangeStop.toDouble()} else {Float.NaN.toDouble()}
        }
        if (s_protection.var_X != null) {
            protectionParameters.S__i2_min = if (s_protection.var_X!!.rangeStart != Float.MIN_VALUE) {s_protection.var_X!!.rangeStart.toDouble()} else {Float.NaN.toDouble()}
            protectionParameters.S__i2_step = s_protection.var_X!!.rangeStep.toDouble()
            protectionParameters.S__i2_max = if (s_protection.var_X!!.rangeStop != Float.MAX_VALUE) {s_protection.var_X!!.rangeStop.toDouble()} else {Float.NaN.toDouble()}
        }
        if (s_protection.var_Y != null) {
            protectionParameters.S__t2_min = if (s_protection.var_Y!!.rangeStart != Float.MIN_VALUE) {s_protection.var_Y!!.rangeStart.toDouble()} else {Float.NaN.toDouble()}
            protectionParameters.S__t2_step = s_protection.var_Y!!.rangeStep.toDouble()
            protectionParameters.S__t2_max = if (s_protection.var_Y!!.rangeStop != Float.MAX_VALUE) {s_protection.var_Y!!.rangeStop.toDouble()} else {Float.NaN.toDouble()}
        }
        if (i_protection.var_X != null) {
            protectionParameters.I__i3_min = if (i_protection.var_X!!.rangeStart != Float.MIN_VALUE) {i_protection.var_X!!.rangeStart.toDouble()} else {Float.NaN.toDouble()}
            protectionParameters.I__i3_step = i_protection.var_X!!.rangeStep.toDouble()
            protectionParameters.I__i3_max = if (i_protection.var_X!!.rangeStop != Float.MAX_VALUE) {i_protection.var_X!!.rangeStop.toDouble()} else {Float.NaN.toDouble()}
        }
        if (g_protection.var_X != null) {
            protectionParameters.G__i4_min = if (g_protection.var_X!!.rangeStart != Float.MIN_VALUE) {g_protection.var_X!!.rangeStart.toDouble()} else {Float.NaN.toDouble()}
            protectionParameters.G__i4_step = g_protection.var_X!!.rangeStep.toDouble()
            protectionParameters.G__i4_max = if (g_protection.var_X!!.rangeStop != Float.MAX_VALUE) {g_protection.var_X!!.rangeStop.toDouble()} else {Float.NaN.toDouble()}
        }
        if (g_protection.var_Y != null) {
            protectionParameters.G__t4_min = if (g_protection.var_Y!!.rangeStart != Float.MIN_VALUE) {g_protection.var_Y!!.rangeStart.toDouble()} else {Float.NaN.toDouble()}
            protectionParameters.G__t4_step = g_protection.var_Y!!.rangeStep.toDouble()
            protectionParameters.G__t4_max = if (g_protection.var_Y!!.rangeStop != Float.MAX_VALUE) {g_protection.var_Y!!.rangeStop.toDouble()} else {Float.NaN.toDouble()}
        }
    }

    /**
     * Loads L, S, I, G and then the directional settings. Each loader except L dereferences its
     * group, so every group must be bound first.
     */
    private fun setUserSettingsAndCache() {
        setSettingsProtectionL()
        setSettingsProtectionS()
        setSettingsProtectionI()
        setSettingsProtectionG()
        setSettingsProtectionD()
    }

    /**
     * L has no installed flag and always fills its cache. A null read value leaves the previous
     * setting in protectionUserSettings but shows "-" in the cache.
     */
    private fun setSettingsProtectionL() {
        if (l_protection.varStatus != null) {
            if (l_protection.varStatus!!.readValueAsString != null) {
                // The status is matched ignoring case, so any reading other than "Enabled" counts
                // as disabled.
                protectionUserSettings.L_enabled = l_protection.varStatus!!.readValueAsString.equals("Enabled",true)
            }
        }
        if (l_protection.var_X != null) {
            if (l_protection.var_X!!.readValueAsString != null) {
                protectionUserSettings.L_i1 = ProtectionHelper.parseFloat(l_protection.var_X!!.readValueAsString).toDouble()
                cache.l_protection_threshold = getFormatter(l_protection.var_X!!).format(protectionUserSettings.L_i1)
            } else {
                cache.l_protection_threshold = "-"
            }
        } else {
            cache.l_protection_threshold = "-"
        }
        if (l_protection.var_Y != null) {
            if (l_protection.var_Y!!.readValueAsString != null) {
                protectionUserSettings.L_t1 = ProtectionHelper.parseFloat(l_protection.var_Y!!.readValueAsString).toDouble()
                cache.l_protection_time = getFormatter(l_protection.var_Y!!).format(protectionUserSettings.L_t1)
            } else {
                cache.l_protection_time = "-"
            }
        } else {
            cache.l_protection_time = "-"
        }
        if (l_protection.varFunction != null) {
            if (l_protection.varFunction!!.readValueAsString != null) {
                protectionUserSettings.L__function = getFunctionType(l_protection.varFunction!!.readValueAsString)
            }
        }
    }

    /**
     * When the S group is hidden, only the installed flag changes, and the earlier S settings,
     * including S_enabled, stay as they were.
     */
    private fun setSettingsProtectionS() {
        if (s_protection.varGroup!!.shouldShow) {
            cache.s_protection_installed = true
            if (s_protection.varStatus != null) {
                if (s_protection.varStatus!!.readValueAsString != null) {
                    protectionUserSettings.S_enabled = s_protection.varGroup!!.shouldShow && s_protection.varStatus!!.readValueAsString.equals("Enabled",true)
                }
            }
            if (s_protection.var_X != null) {
                if (s_protection.var_X!!.readValueAsString != null) {
                    protectionUserSettings.S_i2 = ProtectionHelper.parseFloat(s_protection.var_X!!.readValueAsString).toDouble()
                    cache.s_protection_threshold = getFormatter(s_protection.var_X!!).format(protectionUserSettings.S_i2)
                } else {
                    cache.s_protection_threshold = "-"
                }
            } else {
                cache.s_protection_threshold = "-"
            }
            if (s_protection.var_Y != null) {
                if (s_protection.var_Y!!.readValueAsString != null) {
                    protectionUserSettings.S_t2 = ProtectionHelper.parseFloat(s_protection.var_Y!!.readValueAsString).toDouble()
                    cache.s_protection_time = getFormatter(s_protection.var_Y!!).format(protectionUserSettings.S_t2)
                } else {
                    cache.s_protection_time = "-"
                }
            } else {
                cache.s_protection_time = "-"
            }
            if (s_protection.varFunction != null) {
                if (s_protection.varFunction!!.readValueAsString != null) {
                    protectionUserSettings.S__function = getFunctionType(s_protection.varFunction!!.readValueAsString)
                }
            }

        } else {
            cache.s_protection_installed = false
        }
    }

    private fun setSettingsProtectionI() {
        if (i_protection.varGroup!!.shouldShow) {
            cache.i_protection_installed = true
            if (i_protection.varStatus != null) {
                if (i_protection.varStatus!!.readValueAsString != null) {
                    protectionUserSettings.I_enabled = i_protection.varGroup!!.shouldShow && i_protection.varStatus!!.readValueAsString.equals("Enabled",true)
                }
            }
            if (i_protection.var_X != null) {
                if (i_protection.var_X!!.readValueAsString != null) {
                    protectionUserSettings.I_i3 = ProtectionHelper.parseFloat(i_protection.var_X!!.readValueAsString).toDouble()
                    cache.i_protection_threshold = getFormatter(i_protection.var_X!!).format(protectionUserSettings.I_i3)
                } else {
                    cache.i_protection_threshold = "-"
                }
            } else {
                cache.i_protection_threshold = "-"
            }
            cache.i_protection_time = "-"
            protectionUserSettings.I__function = ProtectionFunction.CONSTANT

        } else {
            cache.i_protection_installed = false
        }
    }

    /**
     * The G time variable must exist whenever the G group is shown, because the enum check
     * dereferences it before any null test.
     */
    private fun setSettingsProtectionG() {
        if (g_protection.varGroup!!.shouldShow) {
            cache.g_protection_installed = true
            // A valueType of 18 sets the flag that switches selection and editing of G time to the
            // enumerator labels.
            cache.isGProtectionEnum = g_protection.var_Y!!.valueType == 18

            if (g_protection.varStatus != null) {
                if (g_protection.varStatus!!.readValueAsString != null) {
                    protectionUserSettings.G_enabled = g_protection.varGroup!!.shouldShow && g_protection.varStatus!!.readValueAsString.equals("Enabled",true)
                }
            }
            if (g_protection.var_X != null) {
                if (g_protection.var_X!!.readValueAsString != null) {
                    protectionUserSettings.G_i4 = ProtectionHelper.parseFloat(g_protection.var_X!!.readValueAsString).toDouble()
                    cache.g_protection_threshold = getFormatter(g_protection.var_X!!).format(protectionUserSettings.G_i4)
                } else {
                    cache.g_protection_threshold = "-"
                }
            } else {
                cache.g_protection_threshold = "-"
            }
            if (g_protection.var_Y != null) {
                if (g_protection.var_Y!!.readValueAsString != null) {
                    protectionUserSettings.G_t4 = ProtectionHelper.parseFloat(g_protection.var_Y!!.readValueAsString).toDouble()
                    // The cache shows the raw read text instead of a formatted number, so an
                    // enumerator label passes through unchanged.
                    cache.g_protection_time = g_protection.var_Y!!.readValueAsString!!
                } else {
                    cache.g_protection_time = "-"
                }
            } else {
                cache.g_protection_time = "-"
            }
            if (g_protection.varFunction != null) {
                if (g_protection.varFunction!!.readValueAsString != null) {
                    protectionUserSettings.G__function = getFunctionType(g_protection.varFunction!!.readValueAsString)
                }
            }
        } else {
            cache.g_protection_installed = false
        }
    }

    /**
     * Visibility of the forward group alone controls both directional thresholds. When it is
     * hidden, the installed flag goes false and the earlier D settings stay.
     */
    private fun setSettingsProtectionD() {
        if (d_fwd_protection.varGroup!!.shouldShow) {
            cache.d_protection_installed = true
            if (d_fwd_protection.varStatus != null) {
                if (d_fwd_protection.varStatus!!.readValueAsString != null) {
                    protectionUserSettings.D_enabled = d_fwd_protection.varGroup!!.shouldShow && d_fwd_protection.varStatus!!.readValueAsString.equals("Enabled",true)
                }
            }
            if (d_fwd_protection.var_X != null) {
                if (d_fwd_protection.var_X!!.readValueAsString != null) {
                    protectionUserSettings.D_i7_fwd = ProtectionHelper.parseFloat(d_fwd_protection.var_X!!.readValueAsString).toDouble()
                    cache.d_fwd_protection_threshold = getFormatter(d_fwd_protection.var_X!!).format(protectionUserSettings.D_i7_fwd)
                } else {
                    cache.d_fwd_protection_threshold = "-"
                }
            } else {
                cache.d_fwd_protection_threshold = "-"
            }
            if (d_bwd_protection.var_X != null) {
                if (d_bwd_protection.var_X!!.readValueAsString != null) {
                    protectionUserSettings.D_i7_bwd = ProtectionHelper.parseFloat(d_bwd_protection.var_X!!.readValueAsString).toDouble()
                    cache.d_bwd_protection_threshold = getFormatter(d_bwd_protection.var_X!!).format(protectionUserSettings.D_i7_bwd)
                } else {
                    cache.d_bwd_protection_threshold = "-"
                }
            } else {
                cache.d_bwd_protection_threshold = "-"
            }
        } else {
            cache.d_protection_installed = false
        }
    }

    /**
     * Stores the context for later redraws triggered by edits, rebuilds the preview data with the
     * selection highlighted and passes it, together with the cache and the session flag, to
     * chartDelegate.
     */
    fun updateQuickSettingsSetsChart(context: Context?) {
        this.context = context
        setChartColors(context, true)
        chartDelegate?.onUpdateTempChart(cache, lineDataSettings, false, isInQuickSetupConfiguration)

    }

    // ---------------------------------------- INNER CLASSES & ENUMS -----------------------------------------

    inner class QuickSetupProtection {
        /**
         * varGroup is found by name in the page. The other fields are filled from that group by
         * setQuickSettingsModel: varStatus by the name "Status", var_X as the threshold, var_Y as
         * the time and varFunction as the curve function.
         */
        var varGroup: VariableGroup? = null
        var varStatus: Variable? = null
        var var_X: Variable? = null
        var var_Y: Variable? = null
        var varFunction: Variable? = null
    }

    // ---------------------------------------- COMPANION OBJECT -----------------------------------------

    companion object {
        /**
         * Tag for the error logs written when setChartCoordinates has no interval or no points.
         */
        private val LOG_TAG = ProtectionQuickSettingsService::class.java.canonicalName
    }
}
