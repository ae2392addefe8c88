/*
 * Caches a list of Event objects behind a ready flag; reset empties the list and clears the flag,
 * and setReady sets it again.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event

import java.util.ArrayList

class Events {
    var isReady: Boolean = false
        private set
    var events: MutableList<Event> = ArrayList()

    fun reset() {
        events.clear()
        isReady = false
    }

    fun setReady() {
        isReady = true
    }
}
