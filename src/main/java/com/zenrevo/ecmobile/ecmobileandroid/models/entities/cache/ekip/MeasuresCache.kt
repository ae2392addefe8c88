/*
 * Caches seven lists of string pairs for electrical measures, one list per quantity. They share
 * one ready flag, so a caller sees all of them as ready or none of them. reset empties every list
 * and clears the flag, and setReady raises it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair

import java.util.ArrayList

class MeasuresCache {
    var isReady: Boolean = false
        private set
    var currentsRMS: MutableList<Pair<String, String>> = ArrayList()
    var peakFactor: MutableList<Pair<String, String>> = ArrayList()
    var loadProfileTimers: MutableList<Pair<String, String>> = ArrayList()
    var voltages: MutableList<Pair<String, String>> = ArrayList()
    var activePowers: MutableList<Pair<String, String>> = ArrayList()
    var reactivePowers: MutableList<Pair<String, String>> = ArrayList()
    var apparentPowers: MutableList<Pair<String, String>> = ArrayList()
    fun reset() {
        currentsRMS.clear()
        peakFactor.clear()
        loadProfileTimers.clear()
        voltages.clear()
        activePowers.clear()
        reactivePowers.clear()
        apparentPowers.clear()
        isReady = false
    }

    fun setReady() {
        isReady = true
    }

    /**
     * Only currentsRMS is printed, one "first second" line per pair; the other six lists do not
     * appear, and an empty currentsRMS yields an empty string.
     */
    override fun toString(): String {
        var str = ""
        for (x: Pair<String, String> in currentsRMS) {
            str+= x.first + " " + x.second + "\n"
        }
        return str
    }


}
