/*
 * Callback with no arguments, so it carries only the signal that it fired.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr

interface DeviceInfoDelegate {
    fun onUpdatedDeviceInfo()
}
