/*
 * Caches a list of string pairs behind a ready flag that only setReady changes; reset empties the
 * list but leaves isReady as it was.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair

import java.util.ArrayList

class CBStatistics {
    var isReady: Boolean = false
        private set
    var informations: ArrayList<Pair<String, String>> = arrayListOf()

    fun setReady() {
        isReady = true
    }

    fun reset() {
        informations.clear()
    }
}
