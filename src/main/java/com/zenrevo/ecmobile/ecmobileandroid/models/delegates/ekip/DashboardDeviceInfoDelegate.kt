/*
 * Single callback that receives a DeviceInfo entity from the ekip cache package.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeviceInfo

interface DashboardDeviceInfoDelegate {

    fun onUpdateDeviceInfo(dashboardDeviceInfoCache: DeviceInfo)
}
