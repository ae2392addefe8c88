/*
 * Gives callers one entry point to the BLE connection, device, XML and variable fetcher services.
 * Context must be set through setContext before binding or unbinding, because both use the stored
 * context. requestTagNameAndTripUnitType finds the tag name and trip unit type variables in the
 * equipment's XML descriptor, fetches them through the variable fetcher, and writes the read
 * values onto the equipment, either on a new thread or on the caller's thread.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.DashboardVariables
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLService
import javax.inject.Inject

class ConnectionService @Inject constructor(

) {

    companion object {
        private val LOG_TAG = ConnectionService::class.java.canonicalName
    }

    //#region Fields

    private var context: Context? = null

    private val bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().getBleConnectionService()
    private val deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private val xmlService: XMLService = DaggerXMLComponent.create().getXmlService()
    private val variableFetcherService: VariableFetcherService = DaggerVariableFetcherComponent.create().getVariableFetcherService()

    //#endregion

    //#region Public methods

    /**
     * @return true if the application is in middle of an OTA update
     */
    fun isInOtaUpdating(): Boolean {
        // Any status other than UNDEFINED counts as an update in progress.
        return bleConnectionService.otaUpdateStatus !== BLEConstants.OTAUpdateStatus.UNDEFINED
    }

    /**
     * @return whether a pairing is in process or not.
     */
    fun isInPairing(): Boolean {
        return bleConnectionService.isInPairing
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * Both calls pass the context from setContext, so that must be called first; XML is bound
     * before BLE, and unbinding runs in the reverse order.
     */
    fun bindBLEAndXMLServices() {
        xmlService.bindService(context)
        bleConnectionService.bindService(context)
    }

    fun unbindBLEAndXMLServices() {
        bleConnectionService.unbindServices(context)
        xmlService.unbindXMLService(context)
    }

    fun setSimulatedEquipment(deviceName: String?, slaveId: Int) {
        // The equipment is reset before initSimulated, so the simulated device starts from a fresh
        // state; a null deviceName makes the !! throw NullPointerException.
        deviceService.resetEquipment()
        val equipment = deviceService.equipment
        equipment.initSimulated(deviceName!!, slaveId)
    }

    /**
     * Request the tag name + TripUnitType if possible.
     */
    fun requestTagNameAndTripUnitType(isAsync: Boolean) {
        val equipment = deviceService.equipment
        // When slaveId is -1 the method returns without requesting anything.
        if (equipment.slaveId == -1) {
            return
        }
        val vars: MutableList<Variable> = ArrayList(1)

        // Tag Name
        run {
            // shouldBreak lets the inner break also end the outer loop, so only the first variable
            // named CB_TAG_NAME across all groups is added.
            var shouldBreak = false
            for (vg in equipment.xmlDescriptor.deviceInfo
                    .variableGroups) {
                for (v in vg.variables) {
                    if (v.canonicalName == DashboardVariables.CB_TAG_NAME) {
                        vars.add(v)
                        shouldBreak = true
                        break
                    }
                }
                if (shouldBreak) {
                    break
                }
            }
        }

        // Trip unit type
        var vgc = equipment.xmlDescriptor.getVariableGroupWithCanonicalName(DashboardVariables.TRIP_UNIT_TYPE_VAR!!)
        if (vgc != null) {
            val `var` = vgc.getVariableWithCanonicalName(DashboardVariables.TRIP_UNIT_TYPE_VAR!!)
            if (`var` != null) {
                vars.add(`var`)
            }
        }
        // If neither variable was found, an error is logged and nothing is fetched.
        if (vars.isEmpty()) {
            LogHelper.logE(LOG_TAG, "requestTagNameAndTripUnitType ----------noOne variable to request")
            return
        }
        val runnable = Runnable {
            // The loop below relies on this call having filled in each variable's read value,
            // validity and error fields.
            variableFetcherService.updateVariables(vars, VariableFetcherService.Options.initialFetching(), false)
            val currentThread = Thread.currentThread()
            // If the thread was interrupted during the fetch, no results are applied to the
            // equipment.
            if (currentThread.isInterrupted) {
                return@Runnable
            }
            for (v in vars) {
                // Only reads that are valid and error-free are applied; for example, a failed trip
                // unit read leaves tripUnitType and productTypeID unchanged.
                if (v.readValueValid && !v.readValueError) {
                    if (v.canonicalName == DashboardVariables.CB_TAG_NAME) {
                        equipment.circuitBreaker.cbTagName = v.readValueAsString
                    } else if (v.canonicalName == DashboardVariables.TRIP_UNIT_TYPE_VAR) {
                        equipment.tripUnitType = v.readValueAsString
                        // The same variable yields tripUnitType as a string and productTypeID as
                        // an integer converted from its raw bytes.
                        equipment.productTypeID = ConverterHelper.bytesToInt(v.readRawValue)
                    }
                }
            }
        }
        // With isAsync the fetch runs on a new named thread and this method returns at once;
        // otherwise the caller blocks until the fetch and updates finish.
        if (isAsync) {
            val thread = Thread(runnable)
            thread.name = "requestTagNameAndTripUnitType"
            thread.start()
        } else {
            runnable.run()
        }
    }

    fun checkForRequestID() {
        // The ID is requested only while the GATT service is available; otherwise the call does
        // nothing.
        if (bleConnectionService.isGattServiceAvailable) {
            deviceService.requestID()
        }
    }

    //#endregion
}
