/*
 * Holds Variable lists sorted into alarm, warning, timing and trip, plus string triples. Two flags
 * record whether the set is complete and whether a reader has yet to consume it. Readers clear the
 * second flag with setNoNewDataToRead.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable

import java.util.ArrayList

class AlarmWarning {
    var isReady: Boolean = false
        private set
    var isThereNewDataToRead: Boolean = false
        private set
    var refreshing: Boolean = false
    var variablesInAlarm: ArrayList<Variable> = arrayListOf()
    var variablesInWarning: ArrayList<Variable> = arrayListOf()
    var variablesInTiming: ArrayList<Variable> = arrayListOf()
    var variablesInTrip: ArrayList<Variable> = arrayListOf()
    var alarmWarningItems: ArrayList<Tris<String, String, String>> = arrayListOf()

    override fun toString(): String {
        return "variablesInAlarm" +
                variablesInAlarm.toString() + "\n variablesInWarning " +
                variablesInWarning +
                "\n variablesInTiming" +
                variablesInTiming + "\n variablesInTrip" +
                variablesInTrip +
                "\n alarmWarningItems" +
                alarmWarningItems
    }

    /**
     * With refresh true, the next setReady only clears refreshing, so isReady stays false until a
     * second setReady call.
     */
    fun reset(refresh: Boolean) {
        variablesInAlarm.clear()
        variablesInWarning.clear()
        variablesInTiming.clear()
        variablesInTrip.clear()
        alarmWarningItems.clear()
        isReady = false
        refreshing = refresh
    }

    fun setNoNewDataToRead() {
        isThereNewDataToRead = false
    }

    fun setNewDataToRead() {
        isThereNewDataToRead = true
    }

    /**
     * New data is flagged only when isReady goes from false to true. After reset(false), the first
     * call sets both flags true and a second call sets isThereNewDataToRead false.
     */
    fun setReady() {
        if (refreshing) {
            refreshing = false
        } else {
            isThereNewDataToRead = !isReady
            isReady = true
        }
    }
}
