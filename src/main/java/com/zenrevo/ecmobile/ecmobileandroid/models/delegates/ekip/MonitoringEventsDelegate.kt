/*
 * Single callback that receives an Events cache entity.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.Events

interface MonitoringEventsDelegate {

    fun onUpdateEvents(monitoringEventsCache: Events)
}
