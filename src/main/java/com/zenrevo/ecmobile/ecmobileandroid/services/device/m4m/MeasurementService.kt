/*
 * Reads M4M measurement values in ten categories: real-time currents, voltages and powers, three
 * kinds of energy, and four kinds of power quality. On construction, the three init methods look
 * up fixed variable IDs in pages and groups of the equipment's XML descriptor. They store the
 * found Variable objects per category and seed each public cache with a name and "-" placeholder.
 * Each getter then either returns simulated data from M4MMeasurementHelper, or asks the variable
 * fetcher to refresh its category's variables and rebuilds that cache from their read values
 * through getValues. The variable lists are filled once, while each cache is overwritten on every
 * non-simulated getter call.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.M4MMeasurementHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.MeasurementVariables
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService

/**
 * Service class that handles the measurement section of the M4M devices.
 */
class MeasurementService {

    /**
     * Public caches hold name/value pairs per category: "-" placeholders after construction, then
     * the formatted readings of the last non-simulated getter call. Getters return these same list
     * instances, so a list a caller obtained earlier changes when that getter runs again.
     */
    val currentsCache: ArrayList<Pair<String, String>> = ArrayList()
    val voltagesCache: ArrayList<Pair<String, String>> = ArrayList()
    val powersCache: ArrayList<Pair<String, String>> = ArrayList()
    val activeEnergyCache: ArrayList<Pair<String, String>> = ArrayList()
    val reactiveEnergyCache: ArrayList<Pair<String, String>> = ArrayList()
    val apparentEnergyCache: ArrayList<Pair<String, String>> = ArrayList()
    /**
     * The power quality caches follow the same rule; each pairs with the private Variable list of
     * the same category declared below.
     */
    val powerQualityThdCache = ArrayList<Pair<String, String>>()
    val powerQualityUnbalancesCache = ArrayList<Pair<String, String>>()
    val powerQualityPowerFactorCache = ArrayList<Pair<String, String>>()
    val powerQualityCosphiCache = ArrayList<Pair<String, String>>()
    /**
     * Property initializers run in declaration order before the init block, so deviceService is
     * already set when the init methods read the equipment's descriptor.
     */
    private val deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val variableFetcherService: VariableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService
    /**
     * Per-category descriptor lookups kept in a fixed display order; an entry can be null when an
     * ID is not found, and getValues skips those. The lists are only appended to during
     * construction and are what each getter passes to updateVariables.
     */
    private val currentsVariables = ArrayList<Variable?>()
    private val voltagesVariables = ArrayList<Variable?>()
    private val powersVariables = ArrayList<Variable?>()
    private val activeEnergyVariables = ArrayList<Variable?>()
    private val reactiveEnergyVariables = ArrayList<Variable?>()
    private val apparentEnergyVariables = ArrayList<Variable?>()
    private val powerQualityThdVariables = ArrayList<Variable?>()
    private val powerQualityUnbalancesVariables = ArrayList<Variable?>()
    private val powerQualityPowerFactorVariables = ArrayList<Variable?>()
    private val powerQualityCosphiVariables = ArrayList<Variable?>()

    /**
     * Each init method does nothing when its page is absent, leaving that category's variable list
     * and cache empty; the matching getter then refreshes an empty list and returns an empty
     * cache.
     */
    init {
        initRealTimeVariables()
        initEnergyVariables()
        initPowerQualityVariables()
    }

    /**
     * Fetches the latest RT currents and returns the cached values.
     */
    fun getRTCurrents(): ArrayList<Pair<String, String>> {
        // Simulated equipment short-circuits: the helper's list is returned directly, no fetch is
        // made and currentsCache keeps whatever it last held.
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedRTCurrents()
        }
        // getValues reads readValueAsString and the validity flags right after this call returns,
        // so the refresh has to come before the rebuild.
        variableFetcherService.updateVariables(currentsVariables,
                VariableFetcherService.Options.initialFetching(), false)

        // Cleared and refilled instead of replaced, so the list instance stays the same; with all
        // four readings valid it holds four pairs, and any invalid or errored reading drops out,
        // so it can be shorter than after construction.
        currentsCache.clear()
        currentsCache.addAll(getValues(currentsVariables))

        return currentsCache
    }

    /**
     * Fetches the latest RT voltages and returns the cached values.
     */
    fun getRTVoltages(): ArrayList<Pair<String, String>> {
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedRTVoltages()
        }
        // Same fetch-then-rebuild flow as getRTCurrents, over the six phase and line voltage
        // variables.
        variableFetcherService.updateVariables(voltagesVariables,
                VariableFetcherService.Options.initialFetching(), false)

        voltagesCache.clear()
        voltagesCache.addAll(getValues(voltagesVariables))

        return voltagesCache
    }

    /**
     * Fetches the latest RT powers and returns the cached values.
     */
    fun getRTPowers(): ArrayList<Pair<String, String>> {
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedRTPowers()
        }
        // Refreshes up to twelve power variables in one call, ordered active, reactive, apparent
        // as initRealTimeVariables appended them.
        variableFetcherService.updateVariables(powersVariables,
                VariableFetcherService.Options.initialFetching(), false)

        powersCache.clear()
        powersCache.addAll(getValues(powersVariables))

        return powersCache
    }

    /**
     * Fetches the latest active energy and returns the cached values.
     */
    fun getActiveEnergy(): ArrayList<Pair<String, String>> {
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedActiveEnergy()
        }
        // Same fetch-then-rebuild flow as the real-time getters, over the four active import
        // energy variables.
        variableFetcherService.updateVariables(activeEnergyVariables,
                VariableFetcherService.Options.initialFetching(), false)

        activeEnergyCache.clear()
        activeEnergyCache.addAll(getValues(activeEnergyVariables))

        return activeEnergyCache
    }

    /**
     * Fetches the latest reactive energy and returns the cached values.
     */
    fun getReactiveEnergy(): ArrayList<Pair<String, String>> {
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedReactiveEnergy()
        }
        // Covers the four reactive import energy variables.
        variableFetcherService.updateVariables(reactiveEnergyVariables,
                VariableFetcherService.Options.initialFetching(), false)

        reactiveEnergyCache.clear()
        reactiveEnergyCache.addAll(getValues(reactiveEnergyVariables))

        return reactiveEnergyCache
    }

    /**
     * Fetches the latest apparent energy and returns the cached values.
     */
    fun getApparentEnergy(): ArrayList<Pair<String, String>> {
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedApparentEnergy()
        }
        // Covers the four apparent import energy variables.
        variableFetcherService.updateVariables(apparentEnergyVariables,
                VariableFetcherService.Options.initialFetching(), false)

        apparentEnergyCache.clear()
        apparentEnergyCache.addAll(getValues(apparentEnergyVariables))

        return apparentEnergyCache
    }

    /**
     * Fetches the latest power quality THD values and returns the cached values.
     */
    fun getPowerQualityThd(): ArrayList<Pair<String, String>> {
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedThd()
        }

        // Ten THD variables, current ones first and voltage ones after; any ID missing from the
        // descriptor stays as null in the list and getValues skips it.
        variableFetcherService.updateVariables(powerQualityThdVariables,
                VariableFetcherService.Options.initialFetching(), false)

        powerQualityThdCache.clear()
        powerQualityThdCache.addAll(getValues(powerQualityThdVariables))

        return powerQualityThdCache
    }

    /**
     * Fetches the latest power quality phase and line voltage as well as current unbalances and returns the cached values.
     */
    fun getPowerQualityUnbalances(): ArrayList<Pair<String, String>> {
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedUnbalances()
        }

        // Covers the three unbalance variables: phase voltage, line voltage and current.
        variableFetcherService.updateVariables(powerQualityUnbalancesVariables,
                VariableFetcherService.Options.initialFetching(), false)

        powerQualityUnbalancesCache.clear()
        powerQualityUnbalancesCache.addAll(getValues(powerQualityUnbalancesVariables))

        return powerQualityUnbalancesCache
    }

    /**
     * Fetches the latest power quality power factor values and returns the cached values.
     */
    fun getPowerQualityPowerFactor(): ArrayList<Pair<String, String>> {
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedPowerFactor()
        }

        // Covers the per-phase and total power factor variables.
        variableFetcherService.updateVariables(powerQualityPowerFactorVariables,
                VariableFetcherService.Options.initialFetching(), false)

        powerQualityPowerFactorCache.clear()
        powerQualityPowerFactorCache.addAll(getValues(powerQualityPowerFactorVariables))

        return powerQualityPowerFactorCache
    }

    /**
     * Fetches the latest power quality Cosphi values and returns the cached values.
     */
    fun getPowerQualityCosphi(): ArrayList<Pair<String, String>> {
        if (deviceService.equipment.isSimulated) {
            return M4MMeasurementHelper.getSimulatedCosphi()
        }

        // Covers the per-phase and total displacement factor variables.
        variableFetcherService.updateVariables(powerQualityCosphiVariables,
                VariableFetcherService.Options.initialFetching(), false)

        powerQualityCosphiCache.clear()
        powerQualityCosphiCache.addAll(getValues(powerQualityCosphiVariables))

        return powerQualityCosphiCache
    }


    /**
     * Builds name/value pairs from the valid read values of the given variables, appending the unit when present.
     * @returns ArrayList<Pair<String, String>>
     */
    private fun getValues(variables: ArrayList<Variable?>): ArrayList<Pair<String, String>> {
        // A new list is built on each call, in the order of the input list. Example: a valid
        // variable reading "230.1" with m_unit "V" yields (name, "230.1 V"); with a null or empty
        // unit it yields (name, "230.1").
        val measurements = arrayListOf<Pair<String, String>>()
        // Null entries are skipped. A variable whose read
        // is not valid, or is flagged as an error, is left out rather than shown with a
        // placeholder.
        variables.forEach { variable ->
            if (variable != null && variable.readValueValid && !variable.readValueError) {
                val value = variable.readValueAsString
                var unit = ""
                // When the read string equals "not valid" in any letter case, the unit is not
                // appended; a value "NOT VALID" with unit "A" gives "NOT VALID" rather than "NOT
                // VALID A".
                if (!(value.equals("not valid", ignoreCase = true))) {
                    if (!variable.m_unit.isNullOrEmpty()) {
                        unit = " " + variable.m_unit
                    }
                }
                // The variable's name is the label, the same one its "-" placeholder used at
                // construction, so a screen keyed on names sees the reading under the same label.
                measurements.add(Pair(variable.name, "$value$unit"))
            }
        }
        return measurements
    }

    /**
     * Sets the RT currents, voltages and powers variables.
     */
    private fun initRealTimeVariables() {
        // Without this page, currents, voltages and powers all stay empty.
        val currentVoltagePowerPage = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(MeasurementVariables.NAME_CURRENT_VOLTAGE_POWER_PAGE)
        if (currentVoltagePowerPage != null) {

            currentsCache.clear()
            voltagesCache.clear()
            powersCache.clear()

            //Get currents
            val currentGroup = currentVoltagePowerPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_CURRENT_VARIABLEGROUP)
            if (currentGroup != null) {

                // Appended in display order: three phases, then neutral.
                currentsVariables.add(currentGroup.getVariableWithID("CurrentL1"))
                currentsVariables.add(currentGroup.getVariableWithID("CurrentL2"))
                currentsVariables.add(currentGroup.getVariableWithID("CurrentL3"))
                currentsVariables.add(currentGroup.getVariableWithID("Neutral"))

                // Seeds one "-" placeholder per variable so labels exist before the first fetch;
                // this loop expects every lookup above to have found its variable, since it reads
                // the name of each entry.
                currentsVariables.forEach {
                    currentsCache.add(Pair(it!!.name, "-"))
                }
            }
            val voltageGroup = currentVoltagePowerPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_VOLTAGE_VARIABLEGROUP)
            if (voltageGroup != null) {

                // Phase voltages V1 to V3 first, then line-to-line V12, V23 and V31: six entries
                // in all.
                voltagesVariables.add(voltageGroup.getVariableWithID("VoltageV1"))
                voltagesVariables.add(voltageGroup.getVariableWithID("VoltageV2"))
                voltagesVariables.add(voltageGroup.getVariableWithID("VoltageV3"))
                voltagesVariables.add(voltageGroup.getVariableWithID("VoltageV12"))
                voltagesVariables.add(voltageGroup.getVariableWithID("VoltageV23"))
                voltagesVariables.add(voltageGroup.getVariableWithID("VoltageV31"))

                voltagesVariables.forEach {
                    voltagesCache.add(Pair(it!!.name, "-"))
                }
            }
            val activePowerGroup = currentVoltagePowerPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_ACTIVE_POWER_VARIABLEGROUP)
            if (activePowerGroup != null) {

                // Active power goes first into the shared powersVariables list, so it takes
                // indices 0 to 3 when present.
                powersVariables.add(activePowerGroup.getVariableWithID("ActivePowerL1"))
                powersVariables.add(activePowerGroup.getVariableWithID("ActivePowerL2"))
                powersVariables.add(activePowerGroup.getVariableWithID("ActivePowerL3"))
                powersVariables.add(activePowerGroup.getVariableWithID("ActivePowerTot"))

                // At this point powersVariables holds only active power variables, so iterating
                // the whole list seeds exactly their four placeholders.
                powersVariables.forEach {
                    powersCache.add(Pair(it!!.name, "-"))
                }
            }

            val reactivePowerGroup = currentVoltagePowerPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_REACTIVE_POWER_VARIABLEGROUP)
            if (reactivePowerGroup != null) {
                // Only the variables of this group get a placeholder
                val firstReactiveIndex = powersVariables.size

                // Example: with the active group present, firstReactiveIndex is 4; these adds
                // bring the size to 8, and drop(4) below yields indices 4 to 7. Without the active
                // group the index is 0.
                powersVariables.add(reactivePowerGroup.getVariableWithID("ReactivePowerL1"))
                powersVariables.add(reactivePowerGroup.getVariableWithID("ReactivePowerL2"))
                powersVariables.add(reactivePowerGroup.getVariableWithID("ReactivePowerL3"))
                powersVariables.add(reactivePowerGroup.getVariableWithID("ReactivePowerTot"))

                // Iterating the whole list here would put the active power placeholders into
                // powersCache a second time.
                powersVariables.drop(firstReactiveIndex).forEach {
                    powersCache.add(Pair(it!!.name, "-"))
                }
            }

            val apparentPowerGroup = currentVoltagePowerPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_APPARENT_POWER_VARIABLEGROUP)
            if (apparentPowerGroup != null) {
                // Only the variables of this group get a placeholder
                val firstApparentIndex = powersVariables.size

                // With both earlier groups present the start index is 8 and the list reaches 12
                // entries; powersCache then holds 12 placeholders ordered active, reactive,
                // apparent.
                powersVariables.add(apparentPowerGroup.getVariableWithID("ApparentPowerL1"))
                powersVariables.add(apparentPowerGroup.getVariableWithID("ApparentPowerL2"))
                powersVariables.add(apparentPowerGroup.getVariableWithID("ApparentPowerL3"))
                powersVariables.add(apparentPowerGroup.getVariableWithID("ApparentPowerTot"))

                powersVariables.drop(firstApparentIndex).forEach {
                    powersCache.add(Pair(it!!.name, "-"))
                }
            }
        }
    }

    /**
     * Sets the energy variables.
     */
    private fun initEnergyVariables() {
        // Without this page, all three energy categories stay empty.
        val energyPage = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(MeasurementVariables.NAME_ENERGY_PAGE)
        if (energyPage != null) {

            activeEnergyCache.clear()
            reactiveEnergyCache.clear()
            apparentEnergyCache.clear()

            val activeEnergyGroup = energyPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_ACTIVE_ENERGY_VARIABLEGROUP)
            if (activeEnergyGroup != null) {

                // Only import energy is looked up: one variable per phase plus the total.
                activeEnergyVariables.add(activeEnergyGroup.getVariableWithID("ActiveImportEnergyL1"))
                activeEnergyVariables.add(activeEnergyGroup.getVariableWithID("ActiveImportEnergyL2"))
                activeEnergyVariables.add(activeEnergyGroup.getVariableWithID("ActiveImportEnergyL3"))
                activeEnergyVariables.add(activeEnergyGroup.getVariableWithID("ActiveImportEnergyTot"))

                // Like the real-time setup, this expects every lookup above to have succeeded,
                // since it reads the name of each entry.
                activeEnergyVariables.forEach {
                    activeEnergyCache.add(Pair(it!!.name, "-"))
                }
            }

            val reactiveEnergyGroup = energyPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_REACTIVE_ENERGY_VARIABLEGROUP)
            if (reactiveEnergyGroup != null) {

                // Same four-entry layout as active energy: three phases, then total.
                reactiveEnergyVariables.add(reactiveEnergyGroup.getVariableWithID("ReactiveImportEnergyL1"))
                reactiveEnergyVariables.add(reactiveEnergyGroup.getVariableWithID("ReactiveImportEnergyL2"))
                reactiveEnergyVariables.add(reactiveEnergyGroup.getVariableWithID("ReactiveImportEnergyL3"))
                reactiveEnergyVariables.add(reactiveEnergyGroup.getVariableWithID("ReactiveImportEnergyTot"))

                reactiveEnergyVariables.forEach {
                    reactiveEnergyCache.add(Pair(it!!.name, "-"))
                }
            }

            val apparentEnergyGroup = energyPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_APPARENT_ENERGY_VARIABLEGROUP)
            if (apparentEnergyGroup != null) {

                // Same four-entry layout: three phases, then total.
                apparentEnergyVariables.add(apparentEnergyGroup.getVariableWithID("ApparentImportEnergyL1"))
                apparentEnergyVariables.add(apparentEnergyGroup.getVariableWithID("ApparentImportEnergyL2"))
                apparentEnergyVariables.add(apparentEnergyGroup.getVariableWithID("ApparentImportEnergyL3"))
                apparentEnergyVariables.add(apparentEnergyGroup.getVariableWithID("ApparentImportEnergyTot"))

                apparentEnergyVariables.forEach {
                    apparentEnergyCache.add(Pair(it!!.name, "-"))
                }
            }
        }
    }

    /**
     * Sets the power quality variables.
     */
    private fun initPowerQualityVariables() {
        // Without this page, all four power quality categories stay empty.
        val pqPage = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(MeasurementVariables.NAME_POWER_QUALITY_PAGE)
        if (pqPage != null) {
            powerQualityThdCache.clear()
            powerQualityUnbalancesCache.clear()
            powerQualityPowerFactorCache.clear()
            powerQualityCosphiCache.clear()

            //Get PQ THD
            val pqThdGroup = pqPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_POWER_QUALITY_THD_VARIABLEGROUP)
            if (pqThdGroup != null) {
                // Currents IL1 to IL3 and IN first, then phase voltages VL1 to VL3 and line
                // voltages VL12, VL23 and VL31.
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("IL1"))
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("IL2"))
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("IL3"))
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("IN"))
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("VL1"))
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("VL2"))
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("VL3"))
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("VL12"))
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("VL23"))
                powerQualityThdVariables.add(pqThdGroup.getVariableWithID("VL31"))

                // Unlike the real-time and energy setup, a failed lookup is logged and gets no
                // placeholder, while the null stays in the variable list; getValues skips it, so
                // cache and list lengths can differ.
                powerQualityThdVariables.forEach {
                    if (it != null) {
                        powerQualityThdCache.add(Pair(it.name, "-"))
                    } else {
                        LogHelper.logE("MeasurementService", "ERROR: VARIABLE NOT FOUND IN XML DESCRIPTOR")
                    }
                }

            }
            //Get PQ Unbalances
            val pqUnbalancesGroup = pqPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_POWER_QUALITY_UNBALANCES_VARIABLEGROUP)
            if (pqUnbalancesGroup != null) {
                // Three unbalance values: phase voltage, line voltage and current.
                powerQualityUnbalancesVariables.add(pqUnbalancesGroup.getVariableWithID("PhaseVoltage"))
                powerQualityUnbalancesVariables.add(pqUnbalancesGroup.getVariableWithID("LineVoltage"))
                powerQualityUnbalancesVariables.add(pqUnbalancesGroup.getVariableWithID("Current"))

                // Null lookups are logged and left out of the cache, as for THD.
                powerQualityUnbalancesVariables.forEach {
                    if (it != null) {
                        powerQualityUnbalancesCache.add(Pair(it.name, "-"))
                    } else {
                        LogHelper.logE("MeasurementService", "ERROR: VARIABLE NOT FOUND IN XML DESCRIPTOR")
                    }
                }
            }
            //Get PQ Power Factor
            val pqPowerFactorGroup = pqPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_POWER_QUALITY_PF_VARIABLEGROUP)
            if (pqPowerFactorGroup != null) {
                // Per-phase power factors first, then the total: four entries when all are found.
                powerQualityPowerFactorVariables.add(pqPowerFactorGroup.getVariableWithID("PowerFactorL1"))
                powerQualityPowerFactorVariables.add(pqPowerFactorGroup.getVariableWithID("PowerFactorL2"))
                powerQualityPowerFactorVariables.add(pqPowerFactorGroup.getVariableWithID("PowerFactorL3"))
                powerQualityPowerFactorVariables.add(pqPowerFactorGroup.getVariableWithID("TotalPowerFactor"))

                powerQualityPowerFactorVariables.forEach {
                    if (it != null) {
                        powerQualityPowerFactorCache.add(Pair(it.name, "-"))
                    } else {
                        LogHelper.logE("MeasurementService", "ERROR: VARIABLE NOT FOUND IN XML DESCRIPTOR")
                    }
                }

            }
            //Get PQ CosPhi
            val pqCosPhiGroup = pqPage.getVariableGroupWithCanonicalName(MeasurementVariables.NAME_POWER_QUALITY_COSPHI_VARIABLEGROUP)
            if (pqCosPhiGroup != null) {
                // Per-phase displacement factors first, then the total, backing the cosphi getter.
                powerQualityCosphiVariables.add(pqCosPhiGroup.getVariableWithID("DisplacementFactorL1"))
                powerQualityCosphiVariables.add(pqCosPhiGroup.getVariableWithID("DisplacementFactorL2"))
                powerQualityCosphiVariables.add(pqCosPhiGroup.getVariableWithID("DisplacementFactorL3"))
                powerQualityCosphiVariables.add(pqCosPhiGroup.getVariableWithID("TotalDisplacementFactor"))

                // Null lookups are logged and left out of the cache, as for the other power
                // quality groups.
                powerQualityCosphiVariables.forEach {
                    if (it != null) {
                        powerQualityCosphiCache.add(Pair(it.name, "-"))
                    } else {
                        LogHelper.logE("MeasurementService", "ERROR: VARIABLE NOT FOUND IN XML DESCRIPTOR")
                    }
                }

            }
        }
    }

}
