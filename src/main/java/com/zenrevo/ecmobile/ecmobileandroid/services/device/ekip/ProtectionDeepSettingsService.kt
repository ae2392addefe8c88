/*
 * Builds and edits the protection deep-settings screens for an ekip device by binding five fixed
 * protection lists to variable groups from two descriptor pages. setAllSectionsAndStatus must run
 * first: it stores the pages, matches each protection to a group by name, runs rule evaluation on
 * live equipment and then reads each protection's Status variable. getDeepSettings turns the
 * bound, visible groups into InfoItem rows per category, and updateDeepSettings pushes that
 * snapshot to the delegate. getProtection selects one group into variableGroupSelected and builds
 * its EditItems. setProtection, resetVariableProtection and getThresholdAndTimeByFunction all act
 * on that selection, so they must follow a getProtection that found a group.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ProtectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.ProtectionDefines
import com.zenrevo.ecmobile.ecmobileandroid.models.ProtectionDefines.DeepSettingsProtection
import com.zenrevo.ecmobile.ecmobileandroid.models.ProtectionDefines.ProtectionUserSettings
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip.ProtectionDeepSettingsDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeepSettings
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.StoreResult
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService

/**
 * Each instance keeps its own pages, selection and service handles, and it writes into the
 * DeepSettingsProtection entries of its lists by setting their variableGroup and variable fields.
 */
class ProtectionDeepSettingsService {

    //region variables
    private var delegate: ProtectionDeepSettingsDelegate? = null
    /**
     * Searched first when protections are matched to groups, and dereferenced with !!, so it must
     * be non-null whenever setAllSectionsAndStatus runs.
     */
    private var pageSettingsActive: Page? = null
    /**
     * Searched only for protections not found in pageSettingsActive, and dereferenced with !! only
     * then, so it may stay null if every protection matches in the first page.
     */
    private var pageOtherSettingsActive: Page? = null
    private var protectionUserSettings: ProtectionUserSettings? = null
    /**
     * Set by each getProtection call, and set to null when the label matches nothing;
     * setProtection, resetVariableProtection and getThresholdAndTimeByFunction dereference it with
     * !! and throw if it is null.
     */
    private var variableGroupSelected: VariableGroup? = null

    // Lists of protection
    private val currentProtections: ArrayList<DeepSettingsProtection> = ProtectionDefines.getCurrentProtectionSection()
    private val voltageProtections: ArrayList<DeepSettingsProtection> = ProtectionDefines.getVoltageProtectionSection()
    private val frequencyProtections: ArrayList<DeepSettingsProtection> = ProtectionDefines.getFrequencyProtectionSection()
    private val powerProtections: ArrayList<DeepSettingsProtection> = ProtectionDefines.getPowerProtectionSection()
    private val earthProtections: ArrayList<DeepSettingsProtection> = ProtectionDefines.getEarthProtectionSection()

    /**
     * Each service comes from a Dagger component created when this instance is constructed.
     */
    private val variableFetcherService: VariableFetcherService = DaggerVariableFetcherComponent.create().getVariableFetcherService()
    private val ruleEvaluatorService: RuleEvaluatorService = DaggerRuleEvaluatorComponent.create().getRuleEvaluatorService()
    private val deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    /**
     * Chooses which of the five protection lists getProtection searches by label.
     */
    enum class ProtectionCategoryTypeEnum {
        CURRENT,
        VOLTAGE,
        FREQUENCY,
        POWER,
        EARTH
    }
    //endregion

    fun getDelegate(): ProtectionDeepSettingsDelegate? {
        return delegate
    }

    /**
     * The delegate receives every snapshot from updateDeepSettings; while it is null, those
     * snapshots are dropped.
     */
    fun setDelegate(delegate: ProtectionDeepSettingsDelegate?) {
        this.delegate = delegate
    }

    /**
     * Rule evaluation runs before setSectionAndStatus, which reads each group's shouldShow when it
     * decides whether a protection keeps its group and Status variable.
     */
    fun setAllSectionsAndStatus(pageSettingsActive: Page?, pageOtherSettingsActive: Page?, protectionUserSettings: ProtectionUserSettings?) {
        this.pageSettingsActive = pageSettingsActive
        this.pageOtherSettingsActive = pageOtherSettingsActive
        this.protectionUserSettings = protectionUserSettings

        // Binding compares names without regard to case. A protection with no match in either page
        // keeps the variableGroup it already had.
        setVarGroupOfSection(currentProtections)
        setVarGroupOfSection(voltageProtections)
        setVarGroupOfSection(frequencyProtections)
        setVarGroupOfSection(powerProtections)
        setVarGroupOfSection(earthProtections)

        // On simulated equipment there is no rule evaluation and no status fetch, so shouldShow
        // and the values are whatever the groups already hold.
        if (!deviceService.equipment.isSimulated) {
            // Groups are gathered in category order, current through earth, and an unmatched
            // protection adds nothing.
            val varGroups = arrayListOf<VariableGroup>()
            varGroups.addAll(getVarGroupsFromSection(currentProtections))
            varGroups.addAll(getVarGroupsFromSection(voltageProtections))
            varGroups.addAll(getVarGroupsFromSection(frequencyProtections))
            varGroups.addAll(getVarGroupsFromSection(powerProtections))
            varGroups.addAll(getVarGroupsFromSection(earthProtections))
            ruleEvaluatorService.updateVariableGroups(varGroups, RuleEvaluatorService.Options.initialEvaluationWithoutChildren(), false)
        }

        setSectionAndStatus()
    }

    /**
     * The first match wins and pageSettingsActive takes precedence: a protection named "X" that
     * appears in both pages gets the group from the settings page.
     */
    private fun setVarGroupOfSection(section: MutableList<DeepSettingsProtection>) {
        for (protection in section) {
            val label = protection.name
            var varGroupFound = false
            // search for them in pageSettings
            for (found in pageSettingsActive!!.variableGroups) {
                if(label.equals(found.name, ignoreCase = true)){
                    protection.variableGroup = found
                    varGroupFound = true
                    break
                }
            }

            // The other page is consulted only after the settings page had no match; if it has
            // none either, the protection is left unchanged.
            if (!varGroupFound){
                // search for them in pageOtherSettings
                for (found in pageOtherSettingsActive!!.variableGroups) {
                    if(label.equals(found.name, ignoreCase = true)){
                        protection.variableGroup = found
                        break
                    }
                }
            }
        }
    }

    /**
     * Uses the same two-page, first-match lookup as setVarGroupOfSection but collects the groups
     * instead of assigning them, so the result can be shorter than the section.
     */
    private fun getVarGroupsFromSection(section: MutableList<DeepSettingsProtection>): ArrayList<VariableGroup> {
        val varGroups = arrayListOf<VariableGroup>()
        for (protection in section) {
            val label = protection.name
            var varGroupFound = false
            // search for them in pageSettings
            for (found in pageSettingsActive!!.variableGroups) {
                if(label.equals(found.name, ignoreCase = true)){
                    varGroups.add(found)
                    varGroupFound = true
                    break
                }
            }

            if (!varGroupFound){
                // search for them in pageOtherSettings
                for (found in pageOtherSettingsActive!!.variableGroups) {
                    if(label.equals(found.name, ignoreCase = true)){
                        varGroups.add(found)
                        break
                    }
                }
            }
        }
        return varGroups
    }

    private fun setSectionAndStatus() {
        setVarGroupsSectionAndStatus(currentProtections)
        setVarGroupsSectionAndStatus(voltageProtections)
        setVarGroupsSectionAndStatus(frequencyProtections)
        setVarGroupsSectionAndStatus(powerProtections)
        setVarGroupsSectionAndStatus(earthProtections)
    }

    /**
     * The Overload L protection keeps its bound group whether or not it is visible. Every other
     * protection keeps its group and Status only when the group is bound and shown.
     */
    private fun setVarGroupsSectionAndStatus(protectionList: MutableList<DeepSettingsProtection>) {
        val equipment = deviceService.equipment

        for (protection in protectionList) {
            val varGroup = protection.variableGroup

            if (protection.name.equals("Overload Protection (L - ANSI 49)", ignoreCase = true)) {
                // the L protection keeps its status even when its group is not shown
                if (varGroup != null) {
                    // On live equipment the group is expected to contain a variable named Status,
                    // because the !! throws otherwise. In simulation a missing Status just leaves
                    // the variable null.
                    val status = varGroup.getVariableWithName("Status")
                    if (!equipment.isSimulated) {
                        variableFetcherService.update(status!!, VariableFetcherService.Options.initialFetching(), false)
                    }
                    protection.variable = status
                } else {
                    // no variable group found for Overload Protection (L - ANSI 49)
                    protection.variableGroup = null
                    protection.variable = null
                }
                continue
            }

            // A protection that is hidden or unmatched loses both group and variable, so
            // getDeepSettings skips it and getProtection finds no group for it.
            if (varGroup != null && varGroup.shouldShow) {
                val status = varGroup.getVariableWithName("Status")
                if (!equipment.isSimulated) {
                    variableFetcherService.update(status!!, VariableFetcherService.Options.initialFetching(), false)
                }
                protection.variable = status
            } else {
                // no variable found for section and status
                protection.variableGroup = null
                protection.variable = null
            }
        }
    }

    /**
     * Adds one row per protection whose group is bound and shown, so a hidden Overload L group is
     * not listed even though its binding is kept. The row's value comes from the group's first
     * variable, not from the stored Status variable.
     */
    fun getDeepSettings(): DeepSettings {
        val settings = DeepSettings()

        for (protection in currentProtections) {
            val group = protection.variableGroup
            if(group != null && group.shouldShow){
                settings.currentProtections.add(object : InfoItem() {
                    init {
                        title = protection.label
                        // A null read value shows as "Disabled". A group with no variables makes
                        // first() throw NoSuchElementException.
                        value = protection.variableGroup?.variables?.first()?.readValueAsString ?: "Disabled"
                        valueIcon = R.drawable.ic_shield_filled
                        // Only the exact, case-sensitive string "Enabled" gets the blue icon;
                        // "enabled" or "Disabled" gets grey.
                        valueIconColor = if (value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5
                    }
                })
            }
        }

        // The voltage, frequency, power and earth loops repeat the current loop, each writing to
        // its own list in DeepSettings.
        for (protection in voltageProtections) {
            val group = protection.variableGroup
            if(group != null && group.shouldShow){
                settings.voltageProtections.add(object : InfoItem() {
                    init {
                        title = protection.label
                        value = protection.variableGroup?.variables?.first()?.readValueAsString ?: "Disabled"
                        valueIcon = R.drawable.ic_shield_filled
                        valueIconColor = if (value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5
                    }
                })
            }
        }

        for (protection in frequencyProtections) {
            val group = protection.variableGroup
            if(group != null && group.shouldShow){
                settings.frequencyProtections.add(object : InfoItem() {
                    init {
                        title = protection.label
                        value = protection.variableGroup?.variables?.first()?.readValueAsString ?: "Disabled"
                        valueIcon = R.drawable.ic_shield_filled
                        valueIconColor = if (value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5
                    }
                })
            }
        }

        for (protection in powerProtections) {
            val group = protection.variableGroup
            if(group != null && group.shouldShow){
                settings.powerProtections.add(object : InfoItem() {
                    init {
                        title = protection.label
                        value = protection.variableGroup?.variables?.first()?.readValueAsString ?: "Disabled"
                        valueIcon = R.drawable.ic_shield_filled
                        valueIconColor = if (value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5
                    }
                })
            }
        }

        for (protection in earthProtections) {
            val group = protection.variableGroup
            if(group != null && group.shouldShow){
                settings.earthProtections.add(object : InfoItem() {
                    init {
                        title = protection.label
                        value = protection.variableGroup?.variables?.first()?.readValueAsString ?: "Disabled"
                        valueIcon = R.drawable.ic_shield_filled
                        valueIconColor = if (value == "Enabled") R.color.colorBlue60 else R.color.colorGrey5
                    }
                })
            }
        }
        return settings
    }

    /**
     * Rebuilds the snapshot on every call and passes fromWriteNewValue through unchanged.
     */
    fun updateDeepSettings(fromWriteNewValue: Boolean) {
        delegate?.onUpdateProtectionDeepSettings(getDeepSettings(), fromWriteNewValue)
    }

    /**
     * Matches on the protection's label, not its name, ignoring case, and replaces the previous
     * selection even when the result is null.
     */
    fun getProtection(label: String, section: ProtectionCategoryTypeEnum): ArrayList<EditItem> {
        val protections = arrayListOf<EditItem>()
        this.variableGroupSelected = when (section) {
            ProtectionCategoryTypeEnum.CURRENT -> getVarGroupFromLabel(label, currentProtections)
            ProtectionCategoryTypeEnum.VOLTAGE -> getVarGroupFromLabel(label, voltageProtections)
            ProtectionCategoryTypeEnum.FREQUENCY -> getVarGroupFromLabel(label, frequencyProtections)
            ProtectionCategoryTypeEnum.POWER -> getVarGroupFromLabel(label, powerProtections)
            ProtectionCategoryTypeEnum.EARTH -> getVarGroupFromLabel(label, earthProtections)
        }

        // On live equipment, rules are re-evaluated before values are fetched, so the shouldShow
        // checks below use the fresh evaluation.
        variableGroupSelected?.takeIf { !deviceService.equipment.isSimulated }?.let { group ->
            ruleEvaluatorService.update(group, RuleEvaluatorService.Options.initialEvaluation(), false)
            variableFetcherService.update(group, VariableFetcherService.Options.initialFetching(), false)
        }

        // Only visible variables become rows, and value types other than the ones listed below
        // produce no row.
        variableGroupSelected?.let { group ->
            for (actVar in group.variables) {
                if (actVar.shouldShow) {
                    when (actVar.valueType) {
                        // value types edited as a list of choices
                        11, 18 -> {
                            protections.add(object : EditItem() {
                                init {
                                    id = actVar.canonicalName
                                    valueLabel = actVar.name
                                    type = 2
                                    // Choices come from stringRanges when it is non-empty;
                                    // otherwise the labels of all enumerators are joined in order.
                                    // For example, enumerators labelled [a, b] and [c] give [a, b,
                                    // c].
                                    if (actVar.stringRanges.isEmpty()) {
                                        if (actVar.enumerators.size > 0) {
                                            for (i in 0 until actVar.enumerators.size) {
                                                val enumerator = actVar.enumerators[i]
                                                this.values.addAll(enumerator.labels)
                                            }
                                        }
                                    } else {
                                        this.values = ArrayList(actVar.stringRanges)
                                    }
                                    value = actVar.readValueAsString
                                    // The row is shown read-only when the variable reads and
                                    // writes at different standard addresses.
                                    if(actVar.readAddressStd != actVar.writeAddressStd) this.enabled = false
                                }
                            })
                        }
                        // value type edited with a slider
                        17 -> {
                            protections.add(object : EditItem() {
                                init {
                                    id = actVar.canonicalName
                                    valueLabel = actVar.name
                                    type = 4
                                    value = actVar.readValueAsString
                                    // The range bounds are turned into strings for the slider, and
                                    // a null unit becomes an empty string.
                                    minValue = actVar.rangeStart.toString()
                                    maxValue = actVar.rangeStop.toString()
                                    step = actVar.rangeStep
                                    unit = actVar.m_unit ?: ""
                                }
                            })
                        }
                    }
                }
            }
        }
        return protections
    }

    /**
     * Returns the group of the first protection whose label matches. The result is null when no
     * label matches or when that protection's group was cleared by the status step.
     */
    private fun getVarGroupFromLabel(varGroupLabel: String, section: List<DeepSettingsProtection>): VariableGroup? {
        for (i in section.indices) {
            val actual = section[i]
            if (actual.label.equals(varGroupLabel, ignoreCase = true)) {
                return actual.variableGroup
            }
        }
        return null
    }

    /**
     * Requires a selected group; each of its variables has its pending write reset through
     * ProtectionHelper.
     */
    fun resetVariableProtection(values: ArrayList<EditItem>) {
        val group = variableGroupSelected!!
        for (item in group.variables) {
            ProtectionHelper.resetPendingVariable(item)
        }
    }

    /**
     * Requires a selected group. In simulation, all pending writes in the group are cleared and a
     * fixed result is returned without contacting the device.
     */
    fun setProtection(values: ArrayList<EditItem>): StoreResult {
        if (deviceService.equipment.isSimulated) {
            val group = variableGroupSelected!!
            for (actVar in group.variables) {
                actVar.writeRawValue = null
                actVar.writeValueAsString = null
                actVar.writeValuePending = false
            }
            //Store is OK
            return StoreResult(3)
        } else {
            val group = variableGroupSelected!!
            for (actVar in group.variables) {
                // EditItems are matched to variables by id against canonicalName. If several items
                // share an id, the first is used, and items that match no variable are ignored.
                val changedValue: EditItem? = values.firstOrNull { it.id == actVar.canonicalName }
                if (changedValue != null) ProtectionHelper.setValueToWriteForVariable(actVar, changedValue.value)
            }
            // Only variables that ProtectionHelper left marked as pending are sent to the device.
            val variablePending: ArrayList<Variable> = group.variables.filter { it.writeValuePending }.toMutableList() as ArrayList<Variable>
            // The !! throws if storeVariableValues returns null.
            val result = variableFetcherService.storeVariableValues(variablePending, false, true)!!
            // Only this result code leads to the written variables being read back and the
            // delegate being notified; any other result is returned without refreshing.
            if (result.txResult == 3) {
                variableFetcherService.updateVariables(variablePending, VariableFetcherService.Options.initialFetching(), false)
                // These four groups, compared by canonical name, send the snapshot with
                // fromWriteNewValue set to true; every other group sends false.
                if ((variableGroupSelected!!.canonicalName == DescriptorHelper.getCanonicalName("Overload Protection (L - ANSI 49)")) ||
                        (variableGroupSelected!!.canonicalName == DescriptorHelper.getCanonicalName("Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)")) ||
                        (variableGroupSelected!!.canonicalName == DescriptorHelper.getCanonicalName("Instantaneous overcurrent protection (I - ANSI 50)")) ||
                        (variableGroupSelected!!.canonicalName == DescriptorHelper.getCanonicalName("Earth fault protection (G - ANSI 50N TD/68/51N)"))) {
                    updateDeepSettings(true)
                } else {
                    updateDeepSettings(false)
                }
            }
            return result
        }
    }

    /**
     * Requires a selected group that has a FUNCTION variable. The function text is staged as a
     * pending write before ProtectionHelper picks the time and threshold variables for it, and
     * that staged write is left in place afterwards. The pair holds the threshold first and the
     * time second.
     */
    fun getThresholdAndTimeByFunction(text: String): Pair<Variable?, Variable?> {
        val functionVar = variableGroupSelected!!.getVariableWithCanonicalName("FUNCTION")!!
        functionVar.writeValuePending = true
        functionVar.writeValueAsString = text
        val newTimeVariable: Variable? = ProtectionHelper.getTimeSVariableFromFunction(variableGroupSelected!!, false)
        val newThresholdVariable: Variable? = ProtectionHelper.getThresholdSVariableToWriteFromFunction(variableGroupSelected!!, false)
        return Pair(newThresholdVariable, newTimeVariable)
    }
}
