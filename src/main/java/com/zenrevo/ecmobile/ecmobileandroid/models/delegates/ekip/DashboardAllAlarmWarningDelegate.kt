/*
 * Single callback that receives an AlarmWarning, the same payload type used by
 * DashboardAlarmWarningDelegate.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.AlarmWarning

interface DashboardAllAlarmWarningDelegate {

    fun onUpdateAllWarningsAlarms(alarmWarning : AlarmWarning)
}
