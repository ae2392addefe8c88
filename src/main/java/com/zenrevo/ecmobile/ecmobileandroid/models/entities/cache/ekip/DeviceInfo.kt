/*
 * Caches identity data for one device as plain strings plus a numeric slave ID, guarded by a ready
 * flag. setReady raises the flag, and reset returns every field to its initial value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip

class DeviceInfo() {
    var isReady: Boolean = false
        private set
    /**
     * -1 is both the initial value and the value reset restores, so it marks that no ID has been
     * stored.
     */
    var slaveID: Int = -1
    var cbTagName: String = ""
    var cbType: String = ""
    var tripUnitType: String = ""
    var cbSerialNumber: String = ""
    var swVersionMainboard: String = ""
    var swVersionTripUnit: String = ""
    var productName: String = ""

    fun setReady() {
        isReady = true
    }

    override fun toString(): String {
        return "salve " + slaveID.toString() + "cbtagName " + cbTagName +
                "cbType " + cbType +
                "tripunitType " + tripUnitType +
                "cbserialNumber " + cbSerialNumber +
                "swVersionMainboard " + swVersionMainboard +
                "swVersionTripUnit " + swVersionTripUnit +
                "productName " + productName
    }

    /**
     * isReady is cleared here too, unlike CBStatistics, so a reused instance reads as not ready
     * until setReady runs again.
     */
    fun reset() {
        slaveID = -1
        cbTagName = ""
        cbType = ""
        tripUnitType = ""
        cbSerialNumber = ""
        swVersionMainboard = ""
        swVersionTripUnit = ""
        productName = ""
        isReady = false
    }
}
