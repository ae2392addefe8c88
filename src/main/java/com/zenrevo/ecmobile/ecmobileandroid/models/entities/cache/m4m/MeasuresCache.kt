/*
 * Stores measurement readings as lists of Pair<String, String>, grouped by quantity: currents, LL
 * and LN voltages, active, reactive and apparent power and energy, THD, unbalances, power factor
 * and cosphi. isReady tells readers that the lists are filled. Only setReady raises it and only
 * reset lowers it, so a filler should populate the lists and then call setReady.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.m4m

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair

class MeasuresCache {
    var isReady = false
        private set
    var currents = mutableListOf<Pair<String, String>>()

    var voltagesLL = mutableListOf<Pair<String, String>>()
    var voltagesLN = mutableListOf<Pair<String, String>>()

    var activePowers = mutableListOf<Pair<String, String>>()
    var reactivePowers = mutableListOf<Pair<String, String>>()
    var apparentPowers = mutableListOf<Pair<String, String>>()

    var activeEnergy = mutableListOf<Pair<String, String>>()
    var reactiveEnergy = mutableListOf<Pair<String, String>>()
    var apparentEnergy = mutableListOf<Pair<String, String>>()

    var powerQualityTHDCurrent = mutableListOf<Pair<String, String>>()

    var powerQualityTHDVoltageLL = mutableListOf<Pair<String, String>>()
    var powerQualityTHDVoltageLN = mutableListOf<Pair<String, String>>()

    var powerQualytyUnbalances = mutableListOf<Pair<String, String>>()

    var powerQualityPowerFactor = mutableListOf<Pair<String, String>>()
    var powerQualityCosphi = mutableListOf<Pair<String, String>>()

    /**
     * Clears the lists in place rather than replacing them, so callers holding a list reference
     * see it emptied; it also lowers isReady.
     */
    fun reset() {
        this.currents.clear()

        this.voltagesLL.clear()
        this.voltagesLN.clear()

        this.activePowers.clear()
        this.reactivePowers.clear()
        this.apparentPowers.clear()

        this.activeEnergy.clear()
        this.reactiveEnergy.clear()
        this.apparentEnergy.clear()

        this.powerQualityTHDCurrent.clear()
        this.powerQualityTHDVoltageLN.clear()
        this.powerQualityTHDVoltageLL.clear()

        this.powerQualytyUnbalances.clear()

        this.powerQualityPowerFactor.clear()
        this.powerQualityCosphi.clear()

        this.isReady = false
    }

    fun setReady() {
        this.isReady = true
    }
}
