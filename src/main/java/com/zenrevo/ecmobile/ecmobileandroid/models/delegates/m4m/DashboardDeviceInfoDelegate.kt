/*
 * Single callback that receives the DeviceInfo entity from the ekip cache package.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.m4m

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeviceInfo

interface DashboardDeviceInfoDelegate {

    fun onUpdateDeviceInfo(cache: DeviceInfo)
}
