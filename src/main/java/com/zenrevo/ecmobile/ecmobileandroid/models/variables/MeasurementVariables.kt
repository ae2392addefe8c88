/*
 * Names the real-time, energy and power quality measurements. The enum says which kind of measure
 * is meant, the const IDs name single variables, and the NAME_ values, canonicalized through
 * DescriptorHelper when the object is first used, name the pages and variable groups. Real-time
 * measurements hold current, voltage and three powers; energy holds three import energies; power
 * quality holds THD, unbalances, power factor and CosPhi.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.variables

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper

object MeasurementVariables {

    /**
     * Finer than the group names below: voltage is split into LN and LL, and THD into current, LN
     * voltage and LL voltage, although each of voltage and THD has a single variable group name.
     */
    enum class MeasurementMeasuresType {
        CURRENT,
        VOLTAGE_LN,
        VOLTAGE_LL,
        ACTIVE_POWER,
        REACTIVE_POWER,
        APPARENT_POWER,
        ACTIVE_ENERGY,
        REACTIVE_ENERGY,
        APPARENT_ENERGY,
        POWER_QUALITY_THD_CURRENT,
        POWER_QUALITY_THD_VOLTAGE_LN,
        POWER_QUALITY_THD_VOLTAGE_LL,
        POWER_QUALITY_UNBALANCES,
        POWER_QUALITY_POWER_FACTOR,
        POWER_QUALITY_COSPHI,
    }

    /**
     * Const values are inlined at each use site, so changing one requires the callers to be
     * recompiled.
     */
    const val ID_VOLTAGE_U1_M4M = "VoltageV1"
    const val ID_VOLTAGE_U2_M4M = "VoltageV2"
    const val ID_VOLTAGE_U3_M4M = "VoltageV3"
    const val ID_VOLTAGE_U31_M4M = "VoltageV31"
    const val ID_VOLTAGE_U12_M4M = "VoltageV12"
    const val ID_VOLTAGE_U23_M4M = "VoltageV23"

    /**
     * The neutral ID breaks the CurrentLx pattern, so it cannot be built by appending a phase
     * suffix.
     */
    const val ID_CURRENT_L1_M4M = "CurrentL1"
    const val ID_CURRENT_L2_M4M = "CurrentL2"
    const val ID_CURRENT_L3_M4M = "CurrentL3"
    const val ID_CURRENT_LN_M4M = "Neutral"

    const val ID_ACTIVE_POWER_P1_M4M = "ActivePowerL1"
    const val ID_ACTIVE_POWER_P2_M4M = "ActivePowerL2"
    const val ID_ACTIVE_POWER_P3_M4M = "ActivePowerL3"
    const val ID_ACTIVE_POWER_TOT_M4M = "ActivePowerTot"

    const val ID_REACTIVE_POWER_P1_M4M = "ReactivePowerL1"
    const val ID_REACTIVE_POWER_P2_M4M = "ReactivePowerL2"
    const val ID_REACTIVE_POWER_P3_M4M = "ReactivePowerL3"
    const val ID_REACTIVE_POWER_TOT_M4M = "ReactivePowerTot"

    const val ID_APPARENT_POWER_P1_M4M = "ApparentPowerL1"
    const val ID_APPARENT_POWER_P2_M4M = "ApparentPowerL2"
    const val ID_APPARENT_POWER_P3_M4M = "ApparentPowerL3"
    const val ID_APPARENT_POWER_TOT_M4M = "ApparentPowerTot"

    /**
     * Every energy ID names an import value; no export IDs are defined here.
     */
    const val ID_ACTIVE_ENERGY_L1_M4M = "ActiveImportEnergyL1"
    const val ID_ACTIVE_ENERGY_L2_M4M = "ActiveImportEnergyL2"
    const val ID_ACTIVE_ENERGY_L3_M4M = "ActiveImportEnergyL3"
    const val ID_ACTIVE_ENERGY_TOT_M4M = "ActiveImportEnergyTot"

    const val ID_REACTIVE_ENERGY_L1_M4M = "ReactiveImportEnergyL1"
    const val ID_REACTIVE_ENERGY_L2_M4M = "ReactiveImportEnergyL2"
    const val ID_REACTIVE_ENERGY_L3_M4M = "ReactiveImportEnergyL3"
    const val ID_REACTIVE_ENERGY_TOT_M4M = "ReactiveImportEnergyTot"

    const val ID_APPARENT_ENERGY_L1_M4M = "ApparentImportEnergyL1"
    const val ID_APPARENT_ENERGY_L2_M4M = "ApparentImportEnergyL2"
    const val ID_APPARENT_ENERGY_L3_M4M = "ApparentImportEnergyL3"
    const val ID_APPARENT_ENERGY_TOT_M4M = "ApparentImportEnergyTot"

    /**
     * THD IDs are short and differ from the voltage and current IDs above. A THD lookup must use
     * these rather than reusing VoltageV1 or CurrentL1.
     */
    const val ID_POWER_QUALITY_THD_U1_M4M = "VL1"
    const val ID_POWER_QUALITY_THD_U2_M4M = "VL2"
    const val ID_POWER_QUALITY_THD_U3_M4M = "VL3"
    const val ID_POWER_QUALITY_THD_U12_M4M = "VL12"
    const val ID_POWER_QUALITY_THD_U23_M4M = "VL23"
    const val ID_POWER_QUALITY_THD_U31_M4M = "VL31"

    const val ID_POWER_QUALITY_THD_I1_M4M = "IL1"
    const val ID_POWER_QUALITY_THD_I2_M4M = "IL2"
    const val ID_POWER_QUALITY_THD_I3_M4M = "IL3"
    const val ID_POWER_QUALITY_THD_N_M4M = "IN"

    /**
     * Raw strings, unlike the canonicalized group names. ID_POWER_QUALITY_UNBALANCES_I_M4M is the
     * plain text Current, which need not equal NAME_CURRENT_VARIABLEGROUP.
     */
    const val ID_POWER_QUALITY_UNBALANCES_V_LN_M4M = "PhaseVoltage"
    const val ID_POWER_QUALITY_UNBALANCES_V_LL_M4M = "LineVoltage"
    const val ID_POWER_QUALITY_UNBALANCES_I_M4M = "Current"

    const val ID_POWER_QUALITY_PF1_M4M = "PowerFactorL1"
    const val ID_POWER_QUALITY_PF2_M4M = "PowerFactorL2"
    const val ID_POWER_QUALITY_PF3_M4M = "PowerFactorL3"
    const val ID_POWER_QUALITY_PF_TOT_M4M = "TotalPowerFactor"

    /**
     * CosPhi values use DisplacementFactor IDs, while power factor uses PowerFactor IDs. Both
     * totals put Total first rather than Tot last, unlike the power and energy IDs.
     */
    const val ID_POWER_QUALITY_COSPHI_1_M4M = "DisplacementFactorL1"
    const val ID_POWER_QUALITY_COSPHI_2_M4M = "DisplacementFactorL2"
    const val ID_POWER_QUALITY_COSPHI_3_M4M = "DisplacementFactorL3"
    const val ID_POWER_QUALITY_COSPHI_TOT_M4M = "TotalDisplacementFactor"

    /**
     * Not const, because each is computed at runtime by getCanonicalName.
     */
    val NAME_CURRENT_VOLTAGE_POWER_PAGE = DescriptorHelper.getCanonicalName("Real-Time Measurements")
    val NAME_CURRENT_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Current")
    val NAME_VOLTAGE_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Voltage")
    val NAME_ACTIVE_POWER_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Active Power")
    val NAME_REACTIVE_POWER_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Reactive Power")
    val NAME_APPARENT_POWER_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Apparent Power")

    val NAME_ENERGY_PAGE = DescriptorHelper.getCanonicalName("Energy")
    val NAME_ACTIVE_ENERGY_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Active import Energy")
    val NAME_REACTIVE_ENERGY_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Reactive import Energy")
    val NAME_APPARENT_ENERGY_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Apparent import Energy")

    val NAME_POWER_QUALITY_PAGE = DescriptorHelper.getCanonicalName("Power Quality")
    val NAME_POWER_QUALITY_THD_VARIABLEGROUP = DescriptorHelper.getCanonicalName("THD")
    val NAME_POWER_QUALITY_UNBALANCES_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Unbalances")
    val NAME_POWER_QUALITY_PF_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Power Factor")
    val NAME_POWER_QUALITY_COSPHI_VARIABLEGROUP = DescriptorHelper.getCanonicalName("CosPhi")

}
