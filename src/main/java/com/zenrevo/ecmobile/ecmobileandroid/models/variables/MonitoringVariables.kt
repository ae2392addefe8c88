/*
 * Holds the canonical names of monitored electrical quantities and builds three lists that pair
 * each name with the kind of measure it represents. Each name is resolved once through
 * DescriptorHelper.getCanonicalName when the object is first accessed. The lists start empty and
 * are filled only by setCurrents, setVoltages and setPowers. Each of those clears its own list
 * first, so calling it again rebuilds the same contents rather than appending duplicates. Callers
 * must run it before reading the list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.variables

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair

object MonitoringVariables {
    /**
     * Tags each list entry, so consumers can tell the different measures apart even when they
     * share one list.
     */
    enum class MonitoringMeasuresType{
        CURRENT_RMS, PEAK_FACTOR, LOAD_PROFILE_TIMERS,
        VOLTAGE,
        ACTIVE_POWER, REACTIVE_POWER, APPARENT_POWER
    }

    //Currents
    val i1 = DescriptorHelper.getCanonicalName("IL1")
    val i2 = DescriptorHelper.getCanonicalName("IL2")
    val i3 = DescriptorHelper.getCanonicalName("IL3")

    val phase1 = DescriptorHelper.getCanonicalName("Phase 1")
    val phase2 = DescriptorHelper.getCanonicalName("Phase 2")
    val phase3 = DescriptorHelper.getCanonicalName("Phase 3")

    /**
     * Timer names, one per percentage band in the labels; setCurrents tags all four as
     * LOAD_PROFILE_TIMERS.
     */
    val t1 = DescriptorHelper.getCanonicalName("0-49% In")
    val t2 = DescriptorHelper.getCanonicalName("50-79% In")
    val t3 = DescriptorHelper.getCanonicalName("80-89% In")
    val t4 = DescriptorHelper.getCanonicalName(">90% In")

    /**
     * This name and the group names below are exposed for lookup but are not entries of any list
     * built here.
     */
    val SUPPLY_VOLTAGE = DescriptorHelper.getCanonicalName("Supply from Voltage Module")

    //vargroups
    val CURRENTS_VARGROUP = DescriptorHelper.getCanonicalName("Currents RMS")
    val VOLTAGES_VARGROUP = DescriptorHelper.getCanonicalName("Voltages")
    val ACTIVE_POWERS_VARGROUP = DescriptorHelper.getCanonicalName("Active Powers")
    val REACTIVE_POWERS_VARGROUP = DescriptorHelper.getCanonicalName("Reactive Powers")
    val APPARENT_POWERS_VARGROUP = DescriptorHelper.getCanonicalName("Apparent Powers")

    //Currents
    val currents = mutableListOf<Pair<String, MonitoringMeasuresType>>()

    /**
     * Rebuilds currents as 10 entries in a fixed order: indices 0-2 are CURRENT_RMS, 3-5 are
     * PEAK_FACTOR and 6-9 are LOAD_PROFILE_TIMERS, so filtering by type yields 3, 3 and 4 entries.
     */
    fun setCurrents(){
        currents.clear()
        currents.add(Pair(i1, MonitoringMeasuresType.CURRENT_RMS))
        currents.add(Pair(i2, MonitoringMeasuresType.CURRENT_RMS))
        currents.add(Pair(i3, MonitoringMeasuresType.CURRENT_RMS))
        currents.add(Pair(phase1, MonitoringMeasuresType.PEAK_FACTOR))
        currents.add(Pair(phase2, MonitoringMeasuresType.PEAK_FACTOR))
        currents.add(Pair(phase3, MonitoringMeasuresType.PEAK_FACTOR))
        currents.add(Pair(t1, MonitoringMeasuresType.LOAD_PROFILE_TIMERS))
        currents.add(Pair(t2, MonitoringMeasuresType.LOAD_PROFILE_TIMERS))
        currents.add(Pair(t3, MonitoringMeasuresType.LOAD_PROFILE_TIMERS))
        currents.add(Pair(t4, MonitoringMeasuresType.LOAD_PROFILE_TIMERS))
    }

    //Voltages
    val v1 = DescriptorHelper.getCanonicalName("U1")
    val v2 = DescriptorHelper.getCanonicalName("U2")
    val v3 = DescriptorHelper.getCanonicalName("U3")

    /**
     * These are added after v1..v3, so they sit at positions 3-5 of voltages. All 6 entries are
     * tagged VOLTAGE, so only position or name separates them.
     */
    val v12 = DescriptorHelper.getCanonicalName("U12")
    val v23 = DescriptorHelper.getCanonicalName("U23")
    val v31 = DescriptorHelper.getCanonicalName("U31")
    val voltages = mutableListOf<Pair<String, MonitoringMeasuresType>>()

    fun setVoltages(){
        voltages.clear()
        voltages.add(Pair(v1, MonitoringMeasuresType.VOLTAGE))
        voltages.add(Pair(v2, MonitoringMeasuresType.VOLTAGE))
        voltages.add(Pair(v3, MonitoringMeasuresType.VOLTAGE))

        voltages.add(Pair(v12, MonitoringMeasuresType.VOLTAGE))
        voltages.add(Pair(v23, MonitoringMeasuresType.VOLTAGE))
        voltages.add(Pair(v31, MonitoringMeasuresType.VOLTAGE))
    }

    //POWERS
    val p1 = DescriptorHelper.getCanonicalName("P1")
    val p2 = DescriptorHelper.getCanonicalName("P2")
    val p3 = DescriptorHelper.getCanonicalName("P3")
    val pT = DescriptorHelper.getCanonicalName("P Total")

    val q1 = DescriptorHelper.getCanonicalName("Q1")
    val q2 = DescriptorHelper.getCanonicalName("Q2")
    val q3 = DescriptorHelper.getCanonicalName("Q3")
    val qT = DescriptorHelper.getCanonicalName("Q Total")

    val s1 = DescriptorHelper.getCanonicalName("S1")
    val s2 = DescriptorHelper.getCanonicalName("S2")
    val s3 = DescriptorHelper.getCanonicalName("S3")
    val sT = DescriptorHelper.getCanonicalName("S Total")

    val powers = mutableListOf<Pair<String, MonitoringMeasuresType>>()
    /**
     * Rebuilds powers as 12 entries in three blocks of four: P1, P2, P3 and total (ACTIVE_POWER),
     * then the Q names (REACTIVE_POWER), then the S names (APPARENT_POWER). For example, index 7
     * is qT.
     */
    fun setPowers(){
        powers.clear()
        powers.add(Pair(p1, MonitoringMeasuresType.ACTIVE_POWER))
        powers.add(Pair(p2, MonitoringMeasuresType.ACTIVE_POWER))
        powers.add(Pair(p3, MonitoringMeasuresType.ACTIVE_POWER))
        powers.add(Pair(pT, MonitoringMeasuresType.ACTIVE_POWER))
        powers.add(Pair(q1, MonitoringMeasuresType.REACTIVE_POWER))
        powers.add(Pair(q2, MonitoringMeasuresType.REACTIVE_POWER))
        powers.add(Pair(q3, MonitoringMeasuresType.REACTIVE_POWER))
        powers.add(Pair(qT, MonitoringMeasuresType.REACTIVE_POWER))
        powers.add(Pair(s1, MonitoringMeasuresType.APPARENT_POWER))
        powers.add(Pair(s2, MonitoringMeasuresType.APPARENT_POWER))
        powers.add(Pair(s3, MonitoringMeasuresType.APPARENT_POWER))
        powers.add(Pair(sT, MonitoringMeasuresType.APPARENT_POWER))
    }
}
