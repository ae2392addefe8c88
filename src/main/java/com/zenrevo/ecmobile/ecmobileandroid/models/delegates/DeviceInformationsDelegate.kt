package com.zenrevo.ecmobile.ecmobileandroid.models.delegates

/**
 * Each callback passes its value as a String, including the numeric MTU, battery and RSSI values.
 */
interface DeviceInformationsDelegate {

    /**
     * triggered when firmware version is changed
     */
    fun onUpdateFirmware(firmwareVersion:String)

    /**
     * triggered when stack version is changed
     */
    fun onUpdateStack(stackVersion:String)

    /**
     * triggered when MTU value is changed
     */
    fun onUpdateMTU(mtu:String)


    /**
     * triggered when Battery value is changed
     */
    fun onUpdateBatteryLevel(batteryLevel:String)

    /**
     * triggered when RSSI value is changed
     */
    fun onUpdateRSSI(rssi:String)

}
