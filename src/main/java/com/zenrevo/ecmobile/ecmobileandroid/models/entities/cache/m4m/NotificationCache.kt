/*
 * Tracks variables in alarm, warning and error, plus notification items; setReady sets isReady and
 * reset clears it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.m4m

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable

class NotificationCache {

    var isReady: Boolean = false
        private set

    var isThereNewDataToRead: Boolean = false
        private set

    var variablesInAlarm: MutableList<Variable> = ArrayList()
    var variablesInWarning: MutableList<Variable> = ArrayList()
    var variablesInError: MutableList<Variable> = ArrayList()

    var notificationItems: MutableList<Pair<String, String>> = ArrayList()

    fun reset() {
        variablesInAlarm.clear()
        variablesInWarning.clear()
        variablesInError.clear()

        notificationItems.clear()

        isReady = false
    }

    fun setNoNewDataToRead() {
        isThereNewDataToRead = false
    }

    /**
     * Raises isThereNewDataToRead only on a change from not ready to ready, so repeated calls
     * without reset don't raise it again after setNoNewDataToRead; reset leaves that flag as it
     * is.
     */
    fun setReady() {
        if (!isReady) {
            isThereNewDataToRead = true
        }

        isReady = true
    }
}
