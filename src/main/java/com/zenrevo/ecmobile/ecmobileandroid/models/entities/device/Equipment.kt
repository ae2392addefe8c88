package com.zenrevo.ecmobile.ecmobileandroid.models.entities.device

import android.text.TextUtils
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XMLDescriptor

class Equipment {
    companion object {
        /**
         * Hex ids: 0xA2 is 162 and 0xA8 is 168.
         */
        const val SLAVE_ID_EKIP_TOUCH_M4 =  0xA2         // 162
        const val SLAVE_ID_EKIP_UP_PRO =  0xA8            // 168
        const val SLAVE_ID_EKIP_TOUCH =  132
        const val SLAVE_ID_XT5 =  137
        const val SLAVE_ID_XT7 =  138
        const val SLAVE_ID_XT2 =  139
        /**
         * This has the same value as SLAVE_ID_XT2, so slaveId alone cannot tell XT2 from XT4.
         */
        const val SLAVE_ID_XT4 =  139
        const val SLAVE_ID_M4M_30 = 287
        const val SLAVE_ID_M4M_20 = 286
        const val SLAVE_ID_M4M_2X = 289
    }
    /// ====== Properties =======

    /// Gets or sets the slave id.
    var slaveId: Int = -1

    /// Gets or sets the name.
    var name: String? = null

    /// Gets or sets the circuit breaker.
    var circuitBreaker: CircuitBreaker = CircuitBreaker()

    /// Gets or sets the type of the cb.
    var cbType: String? = null

    /// Gets or sets a value indicating whether this Equipment is from simulated.
    var isSimulated: Boolean = false

    /// Gets or sets the type of the trip unit.
    var tripUnitType: String? = null

    /// Gets or sets the product name.
    var productName: String? = null

    /// Gets or sets a value indicating whether this Equipment is an M4M according to its advertising or name.
    var isM4MfromAdvertisingOrName: Boolean = false

    /// Gets or sets the product type id.
    var productTypeID: Int? = null

    /// Gets or sets the trip unit serial number.
    var tripUnitSerialNumber: String? = null

    /// Gets or sets the trip unit software version
    var tripUnitSoftwareVersion: String? = null

    /// Gets or sets the XMLDescriptor.
    var xmlDescriptor: XMLDescriptor = XMLDescriptor()

    /// Gets a value indicating whether this instance is dongle.
    val isDongle: Boolean get() = slaveId.toByte().compareTo(0x28) == 0
    /// Gets a value indicating whether this instance is m4m.
    val isM4M: Boolean get() = this.isM4MfromAdvertisingOrName || this.slaveId == SLAVE_ID_M4M_20 || this.slaveId == SLAVE_ID_M4M_30 || this.slaveId == SLAVE_ID_M4M_2X

    /// Gets a value indicating whether this instance is Digital Unit.
    val isDigitalUnit: Boolean get() = this.slaveId == SLAVE_ID_EKIP_UP_PRO

    /// Gets a value indicating whether this instance is an OTA.
    val isOTA: Boolean get () = this.name?.contains("ota_", true) ?: false

    /// Gets a value indicating whether this instance is an Ethernet module.
    val isEthernet : Boolean get() {
        // Elvis binds tighter than ||, so each null field counts as no match. Matching ignores
        // case.
        return  this.tripUnitType?.contains("ethernet", true) ?: false ||
                this.tripUnitType?.contains("eth", true) ?: false ||
                this.name?.contains("ethernet", true) ?: false ||
                this.productName?.contains("ethernet", true) ?: false
    }

    /**
     * Branch order matters: a dongle is reported before an M4M check, and an M4M uses its name
     * rather than tripUnitType.
     */
    val fullName: String get() {
        if (isDongle) {
            return "ABB KEY DONGLE ONLY"
        }

        else if (isM4M) {
            // This requires name to be non-null for an M4M device. The tag suffix is added only
            // when cbTagName is non-empty.
            return this.name!! + if(!TextUtils.isEmpty(this.circuitBreaker.cbTagName)) " - ${this.circuitBreaker.cbTagName}" else ""
        }

        else if (!TextUtils.isEmpty(this.tripUnitType) && this.tripUnitType != "null" && !TextUtils.isEmpty(this.circuitBreaker.cbTagName)) {
            return "${this.tripUnitType!!} - ${this.circuitBreaker.cbTagName}"
        }

        else if (!TextUtils.isEmpty(this.tripUnitType) ) {
            return this.tripUnitType!!
        }

        else {
            // This requires cbTagName to be non-null when no tripUnitType is set.
            return this.circuitBreaker.cbTagName!!
        }
    }

    /**
     * This builds a fixed demo device. Any slaveId not matched below falls back to an Ekip Touch
     * with id 132.
     */
    fun initSimulated(deviceName: String, slaveId : Int) {

        this.tripUnitSerialNumber = "0000"
        this.tripUnitSoftwareVersion = "0.00"

        // A new descriptor and circuit breaker are created so no values from an earlier device
        // carry over.
        this.xmlDescriptor = XMLDescriptor()
        this.xmlDescriptor.mainboardSoftwareVersion = Version(0, 0)

        this.circuitBreaker = CircuitBreaker()
        this.circuitBreaker.status = "Closed"
        this.circuitBreaker.totalOperations = "1"
        this.circuitBreaker.contactWear = "0.018"
        this.circuitBreaker.informations = mutableListOf()


        isSimulated = true
        this.isM4MfromAdvertisingOrName = false

        when (slaveId) {
        SLAVE_ID_EKIP_TOUCH_M4 -> {
        this.slaveId = SLAVE_ID_EKIP_TOUCH_M4
        this.name = "Ekip Touch"
        this.cbType = "EKIP TOUCH"
        this.tripUnitType = "Ekip Touch LSIG"
        this.circuitBreaker.cbTagName = "Emax 2"

        }
        SLAVE_ID_EKIP_UP_PRO -> {
        this.slaveId = SLAVE_ID_EKIP_UP_PRO
        this.name = "Ekip Up Pro"
        this.cbType = "Digital Unit"
        this.tripUnitType = "Ekip UP PRO"
        this.circuitBreaker.cbTagName = "Ekip UP PRO"
        }
        SLAVE_ID_XT5 -> {
        this.slaveId = SLAVE_ID_XT5
        this.name = "Tmax XT5"
        this.cbType = "XT5 TOUCH"
        this.tripUnitType = "Ekip Touch LSIG"
        this.circuitBreaker.cbTagName = "Tmax XT5"

        }

        SLAVE_ID_XT7 -> {
        this.slaveId = SLAVE_ID_XT7
        this.name = "Tmax XT7"
        this.cbType = "XT7 TOUCH"
        this.tripUnitType = "Ekip Touch LSIG"
        this.circuitBreaker.cbTagName = "Tmax XT7"
        }

        // XT2 and XT4 share the same slave id: the device name tells them apart
        SLAVE_ID_XT2 -> {
        // XT2 is tested first, so a name containing both "XT2" and "XT4" becomes an XT2. The match
        // is case-sensitive.
        if (deviceName.contains("XT2")) {
        this.slaveId = SLAVE_ID_XT2
        this.name = "Tmax XT2"
        this.cbType = "XT2 TOUCH"
        this.tripUnitType = "Ekip Touch LSIG"
        this.circuitBreaker.cbTagName = "Tmax XT2"

        } else {

        this.slaveId = SLAVE_ID_XT4
        this.name = "Tmax XT4"
        this.cbType = "XT4 TOUCH"
        this.tripUnitType = "Ekip Touch LSIG"
        this.circuitBreaker.cbTagName = "Tmax XT4"
        }
        }

        SLAVE_ID_M4M_30 -> {
        this.slaveId = SLAVE_ID_M4M_30
        // For M4M devices, the caller's device name is used for both name and productName.
        this.name = deviceName
        this.cbType = "Power Meter"
        this.tripUnitType = "M4M 30 Touch"
        this.productName = deviceName
        this.circuitBreaker.cbTagName = "Simulated"
        this.tripUnitSoftwareVersion = "P1.4"
        }

        SLAVE_ID_M4M_20 -> {
        this.slaveId = SLAVE_ID_M4M_20
        this.name = deviceName
        this.cbType = "Power Meter"
        this.tripUnitType = "M4M 20"
        this.productName = deviceName
        this.circuitBreaker.cbTagName = "Simulated"
        this.tripUnitSoftwareVersion = "P1.4"
        }

        SLAVE_ID_M4M_2X -> {
        this.slaveId = SLAVE_ID_M4M_2X
        this.name = deviceName
        this.cbType = "Power Meter"
        this.tripUnitType = "M4M 2X"
        this.productName = deviceName
        this.circuitBreaker.cbTagName = "Simulated"
        this.tripUnitSoftwareVersion = "P1.4"
        }

        else -> {
        this.slaveId = SLAVE_ID_EKIP_TOUCH
        this.name = "Ekip Touch"
        this.cbType = "EKIP TOUCH"
        this.tripUnitType = "Ekip Touch LSIG"
        this.circuitBreaker.cbTagName = "Emax 2"

        }
        }
    }
    }
