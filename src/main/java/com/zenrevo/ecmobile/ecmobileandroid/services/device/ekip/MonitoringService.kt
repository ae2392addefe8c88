/*
 * Keeps cached monitoring readings (currents, peak factors, voltages, active, reactive and
 * apparent powers, load-profile timer shares) and two event logs for the equipment held by the
 * device service. When the object is built, the monitoring variable names are resolved once
 * against the equipment's XML descriptor into three lists, each pairing a variable with the
 * measure type it feeds. For live equipment, a measures update evaluates rules on the requested
 * variable group, fetches the collected variables through the fetcher service, then rebuilds the
 * cache lists from all three lists and marks the cache ready. Simulated equipment gets fixed
 * sample readings and sample events instead. Each event method reads the history page into its own
 * Events object, replacing the contents only when the result looks valid.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorFinder
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.Events
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.MeasuresCache
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.MonitoringVariables
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.MonitoringVariables.MonitoringMeasuresType
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService

class MonitoringService {
    /**
     * Raw values of the four load-profile timers, parsed from the t1..t4 variables. They persist
     * across updates and neither reset nor refresh clears them, so a timer that is not read in a
     * pass keeps its previous value in the percentage computation.
     */
    private var currentsTime0 = 0.0
    private var currentsTime50 = 0.0
    private var currentsTime80 = 0.0
    private var currentsTime90 = 0.0

    enum class MeasureType {
        CURRENT, VOLTAGE, POWER
    }

    /**
     * Set to the requested type on each live update; simulated updates leave it unchanged.
     */
    private var selectedMeasureType = MeasureType.CURRENT

    /**
     * Each entry pairs a descriptor variable, which is null when the name was not found, with the
     * measure type it feeds. The entries follow the order of the matching MonitoringVariables
     * list, and extractNewValues uses the first entry's type to decide which cache lists to clear.
     */
    private val variablesCurrents = ArrayList<com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair<Variable?, MonitoringMeasuresType>>()
    private val variablesVoltages = ArrayList<com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair<Variable?, MonitoringMeasuresType>>()
    private val variablesPowers = ArrayList<com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair<Variable?, MonitoringMeasuresType>>()

    /**
     * The same instance is returned by getMeasureCache and startPeriodicMeasuresUpdate, so callers
     * hold a live reference that later updates change in place. extractNewValues rewrites it while
     * holding its lock; the simulated path does not take the lock.
     */
    private val measuresCache = MeasuresCache()

    /**
     * eventsCache is filled by getEvents and eventsCacheList by getEventsList, and the two are
     * independent; reset clears only eventsCache.
     */
    private val eventsCache = Events()
    private val eventsCacheList = Events()

    /**
     * Property initializers and init blocks run in textual order, so these must stay above the
     * init block, which reads deviceService.equipment.
     */
    private val deviceService = DaggerDeviceComponent.create().deviceService
    private val variableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService
    private val ruleEvaluatorService = DaggerRuleEvaluatorComponent.create().ruleEvaluatorService
    private val bleConnectionService = DaggerBLEComponent.create().bleConnectionService

    /**
     * Delegates to the BLE connection service to drop its queued requests.
     */
    fun clearRequestsQueue() {
        bleConnectionService.clearRequestsQueue()
    }

    /**
     * The variable lists are built only here, from the equipment present at construction, because
     * the three init methods are private and nothing else calls them.
     */
    init {
        initCurrents()
        initVoltages()
        initPowers()
    }

    /**
     * MonitoringVariables.setCurrents() fills the shared currents list before it is read. The
     * local list is cleared first, so running this again replaces the entries rather than
     * appending duplicates.
     */
    private fun initCurrents() {
        val equipment = deviceService.equipment

        variablesCurrents.clear()

        MonitoringVariables.setCurrents()
        for (item in MonitoringVariables.currents) {
            // The lookup may yield null when the descriptor lacks the name; the null entry is
            // still kept and is skipped in extractNewValues.
            val variable = DescriptorFinder.findVariable(item.first, equipment.xmlDescriptor)
            variablesCurrents.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(variable, item.second))
        }
    }

    /**
     * Same steps as initCurrents, for the voltage names.
     */
    private fun initVoltages() {
        val equipment = deviceService.equipment

        variablesVoltages.clear()

        MonitoringVariables.setVoltages()
        for (item in MonitoringVariables.voltages) {
            val variable = DescriptorFinder.findVariable(item.first, equipment.xmlDescriptor)
            variablesVoltages.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(variable, item.second))
        }
    }

    /**
     * Same steps as initCurrents, for the power names.
     */
    private fun initPowers() {
        val equipment = deviceService.equipment

        variablesPowers.clear()

        MonitoringVariables.setPowers()
        for (item in MonitoringVariables.powers) {
            val variable = DescriptorFinder.findVariable(item.first, equipment.xmlDescriptor)
            variablesPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(variable, item.second))
        }
    }

    /**
     * Clears the measures cache and eventsCache only; eventsCacheList and the four timer fields
     * keep their values.
     */
    fun reset() {
        measuresCache.reset()
        eventsCache.reset()
    }

    /**
     * Currently identical to reset.
     */
    fun refresh() {
        reset()
    }

    fun getMeasureCache(): MeasuresCache {
        return measuresCache
    }

    /**
     * On simulated equipment the cache is refilled with fixed sample values and no device request
     * is made. Otherwise a live update runs, and a RuntimeException from it is logged, not
     * rethrown, so the caller gets the cache in whatever state the failed update left it. This
     * includes an unparsable timer value.
     */
    fun startPeriodicMeasuresUpdate(monitoringMeasureType: MeasureType): MeasuresCache {
        val equipment = deviceService.equipment

        // Every list that a live refresh rebuilds is cleared and refilled here, so readings from a
        // previous live update do not mix with the samples.
        if (equipment.isSimulated) {
            measuresCache.currentsRMS.clear()
            measuresCache.activePowers.clear()
            measuresCache.reactivePowers.clear()
            measuresCache.apparentPowers.clear()

            //---------------------------
            // CURRENTS AND POWERS
            //---------------------------
            if (equipment.slaveId == 0x84) {
                measuresCache.currentsRMS.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("IL1", "300 A"))
                measuresCache.currentsRMS.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("IL2", "300 A"))
                measuresCache.currentsRMS.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("IL3", "300 A"))

                measuresCache.activePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("P1", "110 kW"))
                measuresCache.activePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("P2", "110 kW"))
                measuresCache.activePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("P3", "110 kW"))
                measuresCache.activePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("P Total", "110 kW"))

                measuresCache.reactivePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Q1", "10 kVAR"))
                measuresCache.reactivePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Q2", "10 kVAR"))
                measuresCache.reactivePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Q3", "10 kVAR"))
                measuresCache.reactivePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Q Total", "10 kVAR"))

                measuresCache.apparentPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("S1", "120 kVA"))
                measuresCache.apparentPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("S2", "120 kVA"))
                measuresCache.apparentPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("S3", "120 kVA"))
                measuresCache.apparentPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("S Total", "120 kVA"))
            } else {
                measuresCache.currentsRMS.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("IL1", "30 A"))
                measuresCache.currentsRMS.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("IL2", "30 A"))
                measuresCache.currentsRMS.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("IL3", "30 A"))

                measuresCache.activePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("P1", "11 kW"))
                measuresCache.activePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("P2", "11 kW"))
                measuresCache.activePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("P3", "11 kW"))
                measuresCache.activePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("P Total", "11 kW"))

                measuresCache.reactivePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Q1", "1 kVAR"))
                measuresCache.reactivePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Q2", "1 kVAR"))
                measuresCache.reactivePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Q3", "1 kVAR"))
                measuresCache.reactivePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Q Total", "1 kVAR"))

                measuresCache.apparentPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("S1", "12 kVA"))
                measuresCache.apparentPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("S2", "12 kVA"))
                measuresCache.apparentPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("S3", "12 kVA"))
                measuresCache.apparentPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("S Total", "12 kVA"))
            }

            // Peak factors, timer shares and voltages below are the same for both slave ids. These
            // timer labels are literal strings, while the live path labels timers with
            // MonitoringVariables.t1..t4.
            measuresCache.peakFactor.clear()
            measuresCache.peakFactor.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Phase 1", "1"))
            measuresCache.peakFactor.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Phase 2", "1"))
            measuresCache.peakFactor.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("Phase 3", "1"))

            measuresCache.loadProfileTimers.clear()
            measuresCache.loadProfileTimers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("0-49% IN", "100 %"))
            measuresCache.loadProfileTimers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("50-79% IN", "0 %"))
            measuresCache.loadProfileTimers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("80-89% IN", "0 %"))
            measuresCache.loadProfileTimers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(">90% IN", "0 %"))

            //---------------------------
            // VOLTAGES
            //---------------------------
            measuresCache.voltages.clear()
            measuresCache.voltages.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("U1", "240 V"))
            measuresCache.voltages.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("U2", "240 V"))
            measuresCache.voltages.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("U3", "240 V"))
            measuresCache.voltages.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("U12", "400 V"))
            measuresCache.voltages.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("U23", "400 V"))
            measuresCache.voltages.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair("U31", "400 V"))

            // Marked ready only after every list has been filled.
            measuresCache.setReady()
        } else {
            // The simulated branch returns before reaching this, so only live updates record the
            // requested type.
            selectedMeasureType = monitoringMeasureType
            try {
                updateMeasures(monitoringMeasureType)
            } catch (e: RuntimeException) {
                LogHelper.logE(LOG_TAG, "exception in MonitoringUpdate", e)
            }

        }
        return measuresCache
    }

    /**
     * Evaluates rules on the group for the requested type while holding a lock on the equipment,
     * collects that type's variables, fetches them in one call, then re-extracts all three lists,
     * not only the requested one. Lists that were not fetched are therefore rebuilt from whatever
     * values their variables last held. A null measureType requests nothing, but the fetch and
     * refresh still run. The request list can contain nulls for names missing from the descriptor.
     * Currents and powers are requested even when their group is missing; voltages are requested
     * only when the group exists and is shown.
     */
    fun updateMeasures(measureType: MeasureType?) {
        val variablesToRequest = ArrayList<Variable?>()

        val equipment = deviceService.equipment

        if (measureType != null) {
            when (measureType) {
                MonitoringService.MeasureType.CURRENT -> {
                    val currentsVG = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(MonitoringVariables.CURRENTS_VARGROUP)
                    if (currentsVG != null) {
                        // Locking on the equipment object makes the rule evaluation exclusive with
                        // any other code that synchronizes on the same object.
                        synchronized(equipment) {
                            ruleEvaluatorService.update(currentsVG, RuleEvaluatorService.Options.initialEvaluationWithoutChildren(), false)
                        }
                    }
                    for (item in variablesCurrents) {
                        variablesToRequest.add(item.first)
                    }
                }
                MonitoringService.MeasureType.VOLTAGE -> {
                    val voltagesVG = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(MonitoringVariables.VOLTAGES_VARGROUP)
                    if (voltagesVG != null) {
                        synchronized(equipment) {
                            ruleEvaluatorService.update(voltagesVG, RuleEvaluatorService.Options.initialEvaluationWithoutChildren(), false)
                        }
                        // Read after update, so the decision uses the freshly evaluated rules; a
                        // hidden voltage group leaves the request empty for this pass.
                        if (voltagesVG.shouldShow) {
                            for (item in variablesVoltages) {
                                variablesToRequest.add(item.first)
                            }
                        }
                    }
                }
                MonitoringService.MeasureType.POWER -> {
                    // The three power groups are evaluated independently, and a missing group only
                    // skips its own evaluation.
                    val activePowerVG = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(MonitoringVariables.ACTIVE_POWERS_VARGROUP)
                    val reactivePowerVG = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(MonitoringVariables.REACTIVE_POWERS_VARGROUP)
                    val apparentPowerVG = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(MonitoringVariables.APPARENT_POWERS_VARGROUP)
                    if (activePowerVG != null) {
                        synchronized(equipment) {
                            ruleEvaluatorService.update(activePowerVG, RuleEvaluatorService.Options.initialEvaluationWithoutChildren(), false)
                        }
                    }
                    if (reactivePowerVG != null) {
                        synchronized(equipment) {
                            ruleEvaluatorService.update(reactivePowerVG, RuleEvaluatorService.Options.initialEvaluationWithoutChildren(), false)
                        }
                    }
                    if (apparentPowerVG != null) {
                        synchronized(equipment) {
                            ruleEvaluatorService.update(apparentPowerVG, RuleEvaluatorService.Options.initialEvaluationWithoutChildren(), false)
                        }
                    }

                    for (item in variablesPowers) {
                        variablesToRequest.add(item.first)
                    }

                }
            }
        }

        // An empty request is only logged; the fetch and refresh still run.
        if (variablesToRequest.isEmpty()) {
            LogHelper.logE(LOG_TAG, "return empty variablesGroupsCurrents to requests")
        }

        // refreshData reads readValueValid and readValueAsString from the same Variable objects
        // passed here.
        variableFetcherService.updateVariables(variablesToRequest, VariableFetcherService.Options.initialFetching(), false)

        refreshData()
    }

    /**
     * Extraction order matters only for the timer shares, which are recomputed after each list;
     * the last call decides the final values.
     */
    private fun refreshData() {
        extractNewValues(variablesCurrents)
        extractNewValues(variablesVoltages)
        extractNewValues(variablesPowers)

        measuresCache.setReady()
    }

    /**
     * Clears cache lists according to the type of the first entry only. For a list starting with
     * CURRENT_RMS, both currentsRMS and peakFactor are cleared, so a list mixing the two types
     * rebuilds both. A first type such as LOAD_PROFILE_TIMERS falls to the else branch and clears
     * nothing. An empty list returns at once, and the timer shares are not recomputed for it.
     */
    private fun extractNewValues(variables: List<com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair<Variable?, MonitoringMeasuresType>>) {
        if (!variables.isEmpty()) {
            val firstType = variables[0].second

            synchronized(measuresCache) {
                when (firstType) {
                    MonitoringMeasuresType.CURRENT_RMS, MonitoringMeasuresType.PEAK_FACTOR -> {
                        measuresCache.currentsRMS.clear()
                        measuresCache.peakFactor.clear()
                    }
                    MonitoringMeasuresType.VOLTAGE -> measuresCache.voltages.clear()
                    MonitoringMeasuresType.ACTIVE_POWER, MonitoringMeasuresType.REACTIVE_POWER, MonitoringMeasuresType.APPARENT_POWER -> {
                        measuresCache.activePowers.clear()
                        measuresCache.reactivePowers.clear()
                        measuresCache.apparentPowers.clear()
                    }
                    else -> {
                    }
                }

                for (item in variables) {
                    if (item == null) {
                        continue
                    }

                    // A variable that was not found in the descriptor is skipped, and the rest of
                    // this list is still processed.
                    val variable = item.first ?: continue

                    // The list was cleared above, so a hidden variable drops out of the cache
                    // rather than keeping its previous reading.
                    if (variable.hide) {
                        LogHelper.logE(LOG_TAG, "#########################################    variable hidden or rule not evaluated: " + variable.name)
                        continue
                    }

                    // A valid reading is stored as value, space and unit. For example, "12.5" with
                    // unit "A" gives "12.5 A", and a null unit gives "12.5 " with a trailing
                    // space. An invalid reading with no bounds adds nothing.
                    if (variable.readValueValid) {
                        // Timer readings go to the four fields rather than a cache list, because
                        // saveValueInCache ignores this type.
                        if (item.second === MonitoringVariables.MonitoringMeasuresType.LOAD_PROFILE_TIMERS) {
                            checkSaveAndShowTimeVariables(variable)
                        } else {
                            val unit = variable.m_unit ?: ""
                            saveValueInCache(item, variable.readValueAsString + " " + unit)
                        }
                    } else {
                        // an invalid reading is shown with the label of its first bound
                        if (!variable.bounds.isEmpty()) {
                            saveValueInCache(item, variable.bounds[0].label)
                        }
                    }
                }
                // Runs after every non-empty list, so loadProfileTimers is rebuilt up to three
                // times per refresh, each time from the fields as they stand.
                saveLoadProfileTimersPercentageInCache()
            }
        }
    }

    /**
     * item.first is non-null here because extractNewValues continues past null variables before
     * calling this. Types with no matching case, including LOAD_PROFILE_TIMERS, are dropped
     * silently. Each entry is labelled with the variable's name.
     */
    private fun saveValueInCache(item: com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair<Variable?, MonitoringMeasuresType>, value: String) {
        when (item.second) {
            MonitoringMeasuresType.CURRENT_RMS -> measuresCache.currentsRMS.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(item.first!!.name, value))
            MonitoringMeasuresType.PEAK_FACTOR -> measuresCache.peakFactor.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(item.first!!.name, value))
            MonitoringMeasuresType.VOLTAGE -> measuresCache.voltages.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(item.first!!.name, value))
            MonitoringMeasuresType.ACTIVE_POWER -> measuresCache.activePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(item.first!!.name, value))
            MonitoringMeasuresType.REACTIVE_POWER -> measuresCache.reactivePowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(item.first!!.name, value))
            MonitoringMeasuresType.APPARENT_POWER -> measuresCache.apparentPowers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(item.first!!.name, value))
            else -> {
            }
        }
    }

    /**
     * The canonical name is compared with each of t1..t4 in turn, and a match overwrites that
     * field with the parsed value. A name matching none leaves all four fields unchanged. A null
     * readValueAsString throws NullPointerException at the !! operator.
     */
    private fun checkSaveAndShowTimeVariables(variable: Variable) {
        if (DescriptorHelper.getCanonicalName(variable.name) == MonitoringVariables.t1) {
            currentsTime0 = java.lang.Double.valueOf(variable.readValueAsString!!)
        }
        if (DescriptorHelper.getCanonicalName(variable.name) == MonitoringVariables.t2) {
            currentsTime50 = java.lang.Double.valueOf(variable.readValueAsString!!)
        }
        if (DescriptorHelper.getCanonicalName(variable.name) == MonitoringVariables.t3) {
            currentsTime80 = java.lang.Double.valueOf(variable.readValueAsString!!)
        }
        if (DescriptorHelper.getCanonicalName(variable.name) == MonitoringVariables.t4) {
            currentsTime90 = java.lang.Double.valueOf(variable.readValueAsString!!)
        }
    }

    /**
     * Shares are taken of the sum of the four raw values. For example, timers of 30, 10, 0 and 10
     * sum to 50 and give 60.00 %, 20.00 %, 0.00 % and 20.00 %. When the sum is 0, dividing by 1
     * makes every share 0.00 % instead of NaN. The one-argument String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    private fun saveLoadProfileTimersPercentageInCache() {
        val sum = currentsTime0 + currentsTime50 + currentsTime80 + currentsTime90
        val total = if (sum == 0.0) 1.0 else sum
        measuresCache.loadProfileTimers.clear()
        measuresCache.loadProfileTimers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(MonitoringVariables.t1, java.lang.String.format("%.2f", currentsTime0 / total * 100) + " %"))
        measuresCache.loadProfileTimers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(MonitoringVariables.t2, java.lang.String.format("%.2f", currentsTime50 / total * 100) + " %"))
        measuresCache.loadProfileTimers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(MonitoringVariables.t3, java.lang.String.format("%.2f", currentsTime80 / total * 100) + " %"))
        measuresCache.loadProfileTimers.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair(MonitoringVariables.t4, java.lang.String.format("%.2f", currentsTime90 / total * 100) + " %"))
    }

    /**
     * Returns the live object without fetching; its contents are whatever the last getEvents call
     * left.
     */
    fun getEventsCache(): Events {
        return eventsCache
    }

    /**
     * Returns the live object without fetching; its contents are whatever the last getEventsList
     * call left.
     */
    fun getEventsCacheList(): Events {
        return eventsCacheList
    }

    /**
     * For simulated equipment, five fixed sample events replace the contents. For live equipment,
     * the page is looked up by the canonical form of "Events log", and the !! operator throws if
     * the descriptor has no such page. The history is read with true passed as the second
     * argument. Both log lines carry the current time in milliseconds, so their difference gives
     * the fetch duration.
     */
    fun getEvents(): Events {
        val equipment = deviceService.equipment

        if (equipment.isSimulated) {
            eventsCache.events.clear()

            eventsCache.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Par changed by Hmi", "---", "---"))
            eventsCache.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Rating Plug Alarm On ", "---", "---"))
            eventsCache.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Battery Low On", "---", "---"))
            eventsCache.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Supply from Test Conn On", "---", "---"))
            eventsCache.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Trip Coil Disconnected", "---", "---"))

            eventsCache.setReady()
        } else {
            val page = equipment.xmlDescriptor.getPageWithCanonicalName(DescriptorHelper.getCanonicalName("Events log"))
            LogHelper.logE(LOG_TAG, java.lang.Long.toString(System.currentTimeMillis()) + " --> request events")
            val events = variableFetcherService.updateHistoryPage(page!!, true)
            LogHelper.logE(LOG_TAG, java.lang.Long.toString(System.currentTimeMillis()) + " --> events")
            // The cache is replaced only when the fetch returns events and the first one's date is
            // not "?". Otherwise the previous contents and ready state are kept and returned
            // unchanged.
            if (!events.isEmpty() && events[0].date != "?") {
                eventsCache.events.clear()
                eventsCache.events.addAll(events)
                eventsCache.setReady()
            }
        }

        return eventsCache
    }

    /**
     * Follows the same steps as getEvents, but passes false to updateHistoryPage and writes
     * eventsCacheList, so the two calls never overwrite each other's results.
     */
    fun getEventsList(): Events {
        val equipment = deviceService.equipment

        if (equipment.isSimulated) {
            eventsCacheList.events.clear()

            eventsCacheList.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Par changed by Hmi", "---", "---"))
            eventsCacheList.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Rating Plug Alarm On ", "---", "---"))
            eventsCacheList.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Battery Low On", "---", "---"))
            eventsCacheList.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Supply from Test Conn On", "---", "---"))
            eventsCacheList.events.add(com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event("Trip Coil Disconnected", "---", "---"))

            eventsCacheList.setReady()
        } else {
            val page = equipment.xmlDescriptor.getPageWithCanonicalName(DescriptorHelper.getCanonicalName("Events log"))
            LogHelper.logE(LOG_TAG, java.lang.Long.toString(System.currentTimeMillis()) + " --> request events")
            val events = variableFetcherService.updateHistoryPage(page!!, false)
            LogHelper.logE(LOG_TAG, java.lang.Long.toString(System.currentTimeMillis()) + " --> events")
            // Uses the same acceptance test as getEvents: an empty result, or one whose first date
            // is "?", leaves the previous list in place.
            if (!events.isEmpty() && events[0].date != "?") {
                eventsCacheList.events.clear()
                eventsCacheList.events.addAll(events)
                eventsCacheList.setReady()
            }
        }

        return eventsCacheList
    }

    companion object {
        /**
         * The class's canonical name tags every log line written by this service.
         */
        private val LOG_TAG = MonitoringService::class.java.canonicalName
    }

}
