/*
 * Single callback that hands implementers one AlarmWarning cache entity.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.AlarmWarning

interface DashboardAlarmWarningDelegate {

    fun onAlarmWarningUpdate(alarmWarnings: AlarmWarning)
}
