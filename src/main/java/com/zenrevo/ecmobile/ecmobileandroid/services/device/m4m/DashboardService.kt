/*
 * Builds two working lists of descriptor variables when constructed, by scanning every page, group
 * and variable of the equipment's XML descriptor: one for identity fields and one for three-phase
 * measurements. getDeviceInfos runs the rule evaluator and then the variable fetcher over the
 * identity list, copies valid reads onto the shared Equipment under its lock, then fills the
 * reused deviceInfo and notifies the delegate. getThreePhaseMeasurements applies the same
 * evaluate-then-fetch order to the measurement list and rebuilds threePhasesCache as label/value
 * rows, or fills fixed rows when the equipment is simulated. setCBTagName pads the new name to a
 * fixed byte length, stores it through the fetcher, reads it back and copies the result onto the
 * equipment.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.m4m.DashboardDeviceInfoDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.device.Equipment
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.DashboardVariables
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.StoreResult
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService

import java.util.Locale

class DashboardService {
    /**
     * Optional listener; getDeviceInfos calls it with the filled deviceInfo only when it is set.
     */
    var deviceInfoDelegate: DashboardDeviceInfoDelegate? = null
    private val deviceService: DeviceService
    private val variableFetcherService: VariableFetcherService
    private val ruleEvaluatorService: RuleEvaluatorService
    /**
     * Canonical names of the page, group and variable holding the tag name; setCBTagName resolves
     * them in that order, page first, then group, then variable.
     */
    private val TAG_NAME_PAGE: String =
        DescriptorHelper.getCanonicalName("Configuration")
    private val TAG_NAME_VARIABLE_GROUP: String =
        DescriptorHelper.getCanonicalName("General")
    private val TAG_NAME_VARIABLE: String =
        DescriptorHelper.getCanonicalName("TAG Name")
    /**
     * Exact byte length of the raw tag-name value built by setCBTagName; longer names are cut and
     * shorter ones padded with zero bytes.
     */
    private val TAG_NAME_MAX_LENGTH = 10

    /**
     * Canonical names that decide which descriptor variables join deviceInfoVariables; the !!
     * makes construction throw if any of these constants is null.
     */
    private val variableNames = object : ArrayList<String>() {
        init {
            add(DashboardVariables.PRODUCT_NAME_M4M!!)
            add(DashboardVariables.PRODUCT_TAGNAME_M4M!!)
            add(DashboardVariables.SERIAL_NUMBER_M4M!!)
            add(DashboardVariables.METER_FIRMWARE_VERSION_M4M!!)
            add(DashboardVariables.TYPE_DESIGNATION_M4M!!)
            add(DashboardVariables.PRODUCT_TYPE_NUMBER_M4M!!)
        }
    }

    private val deviceInfoVariables: MutableList<Variable>
    /**
     * Cleared and refilled by every getThreePhaseMeasurements call and returned as the same list,
     * so a caller holding it sees its contents replaced by the next call.
     */
    val threePhasesCache: ArrayList<InfoItem> = ArrayList<InfoItem>()
    private val threePhaseVariables: MutableList<Variable>
    /**
     * A single instance overwritten by each getDeviceInfos call rather than a fresh object per
     * call.
     */
    val deviceInfo: DeviceInfo = DeviceInfo()

    init {
        deviceInfoVariables = ArrayList<Variable>()
        threePhaseVariables = ArrayList<Variable>()
        deviceService = DaggerDeviceComponent.create().deviceService
        variableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService
        ruleEvaluatorService = DaggerRuleEvaluatorComponent.create().ruleEvaluatorService
        deviceInfoVariables.clear()
        threePhaseVariables.clear()
        // grab the Ekip's list
        val equipment: Equipment = deviceService.equipment
        // Empties the circuit breaker's information list on the shared equipment each time a
        // service is constructed.
        equipment.circuitBreaker.informations.clear()
        // Uses the descriptor's name as the trip unit type, keeping the current value when that
        // name is null or empty.
        equipment.tripUnitType =
            if (TextUtils.isEmpty(equipment.xmlDescriptor.name)) equipment.tripUnitType else equipment.xmlDescriptor.name

        // rebuild here the list of infos to display
        for (page in equipment.xmlDescriptor.pages) {
            for (variableGroup in page.variableGroups) {
                for (variable in variableGroup.variables) {
                    // A variable goes to the three-phase list when its id matches the voltage or
                    // current id ignoring case, or its canonical name equals the total-power name
                    // exactly; the continue keeps it out of the identity list.
                    if ((variable.id != null && variable.id!!.equals(
                            DashboardVariables.ID_VOLTAGE_3F_M4M,
                            ignoreCase = true
                        )) || (variable.id != null && variable.id!!.equals(
                            DashboardVariables.ID_CURRENT_3F_M4M,
                            ignoreCase = true
                        )) || variable.canonicalName == DashboardVariables.P_TOTAL_M4M
                    ) {
                        threePhaseVariables.add(variable)
                        continue
                    }
                    // find serves only as a membership test: a non-null result means the canonical
                    // name is in variableNames, and every matching variable across all pages is
                    // added, duplicates included.
                    val index: String? = variableNames.find { it == variable.canonicalName }
                    index?.let {
                        deviceInfoVariables.add(variable)
                    }
                }
            }
        }
    }

    /**
     * Get the deviceInfo from deviceService
     */
    fun getDeviceInfos(): DeviceInfo {
            // variables fetching
            val equipment: Equipment = deviceService.equipment
            // For simulated equipment nothing is evaluated or fetched, and deviceInfo is built
            // from whatever the equipment already holds.
            if (!equipment.isSimulated) {
                // Rules are evaluated before values are fetched, the same order used for the
                // three-phase list.
                ruleEvaluatorService.updateVariables(
                    deviceInfoVariables,
                    RuleEvaluatorService.Options.initialEvaluation(),
                    false
                )
                variableFetcherService.updateVariables(
                    deviceInfoVariables,
                    VariableFetcherService.Options.initialFetching(),
                    false
                )
                // Only reads marked valid and not in error overwrite equipment fields; others
                // leave the previous values. Variables matching no branch, such as type
                // designation and product type number, are fetched but not copied.
                for (variable in deviceInfoVariables) {
                    if (variable.readValueValid && !variable.readValueError) {
                        when (variable.canonicalName) {
                            DashboardVariables.METER_FIRMWARE_VERSION_M4M -> {
                                // Each write holds the equipment's monitor, so code that also
                                // synchronizes on the equipment does not see a half-done update.
                                synchronized(equipment) {
                                    equipment.tripUnitSoftwareVersion =
                                        MessageValueHelper.convertToStringAndTranslate(
                                            variable.readRawValue,
                                            variable
                                        )
                                }
                            }
                            DashboardVariables.PRODUCT_TAGNAME_M4M -> {
                                synchronized(equipment) {
                                    equipment.circuitBreaker.cbTagName =
                                        MessageValueHelper.convertToStringAndTranslate(
                                            variable.readRawValue,
                                            variable
                                        )
                                }
                            }
                            DashboardVariables.SERIAL_NUMBER_M4M -> {
                                synchronized(equipment) {
                                    equipment.tripUnitSerialNumber =
                                        MessageValueHelper.convertToStringAndTranslate(
                                            variable.readRawValue,
                                            variable
                                        )
                                }
                            }
                            DashboardVariables.PRODUCT_NAME_M4M -> {
                                synchronized(equipment) {
                                    equipment.tripUnitType =
                                        (MessageValueHelper.convertToStringAndTranslate(
                                            variable.readRawValue,
                                            variable
                                        ))
                                    // The same raw bytes yield both the translated product name
                                    // and a numeric productTypeID through bytesToInt.
                                    equipment.productTypeID =
                                        ConverterHelper.bytesToInt(variable.readRawValue)
                                }
                            }

                        }
                    }
                }
            }
            // Null equipment fields become empty strings here, and the mainboard version is turned
            // into text, so the copied string values are non-null.
            deviceInfo.slaveID = equipment.slaveId
            deviceInfo.tripUnitType = equipment.tripUnitType ?: ""
            deviceInfo.cbType = equipment.cbType ?: ""
            deviceInfo.cbTagName = equipment.circuitBreaker.cbTagName ?: ""
            deviceInfo.cbSerialNumber = equipment.tripUnitSerialNumber ?: ""
            deviceInfo.productName = equipment.productName ?: ""
            deviceInfo.swVersionMainboard = equipment.xmlDescriptor.mainboardSoftwareVersion?.toString() ?: ""
            deviceInfo.swVersionTripUnit = equipment.tripUnitSoftwareVersion ?: ""

            // The delegate is told only after every field is filled, and it receives the same
            // object that is returned.
            deviceInfoDelegate?.onUpdateDeviceInfo(deviceInfo)
            return deviceInfo
        }

    /**
     * Get the 3 phase measurements
     */
    fun getThreePhaseMeasurements(context: Context?): ArrayList<InfoItem> {
        // variables fetching
        if (deviceService.equipment.isSimulated) {
            // Fixed rows stand in for live readings when the equipment is simulated, so the list
            // always holds three entries in this branch.
            threePhasesCache.clear()
            threePhasesCache.add(InfoItem("Voltage", "10.1 V"))
            threePhasesCache.add(InfoItem("Current", "0.01 A"))
            threePhasesCache.add(InfoItem("Active Total Power", "-0.10 W"))
        } else {
            ruleEvaluatorService.updateVariables(
                threePhaseVariables,
                RuleEvaluatorService.Options.initialEvaluation(),
                false
            )
            variableFetcherService.updateVariables(
                threePhaseVariables,
                VariableFetcherService.Options.initialFetching(),
                false
            )
            // Cleared only after the evaluate and fetch calls return, so an exception in them
            // leaves the earlier rows in place.
            threePhasesCache.clear()
            for (variable in threePhaseVariables) {
                var unit = ""
                // The label resource name is the prefix plus the lowercased id, e.g. id "V_L1"
                // looks up m4m_dashboard_treephasemeasurements_v_l1; with a null context nameId is
                // null and the raw id becomes the label. The id must be non-null even for
                // variables chosen by canonical name.
                val nameId: Int? =
                    (context?.resources?.getIdentifier(
                        "m4m_dashboard_treephasemeasurements_" + variable.id!!.lowercase(Locale.ROOT),
                        "string",
                        (context as Activity).packageName
                    ))

                val name = nameId?.let { context!!.getString(it) } ?: variable.id!!

                unit = variable?.m_unit.toString()

                // The value cell is the read value text, a space, then the unit, e.g. "230.0" and
                // "V" give "230.0 V".
                threePhasesCache.add(InfoItem(name, "" + (variable?.readValueAsString + " " + unit)))
            }
        }
        return threePhasesCache
    }

    /**
     * Change the TAG Name using the bluetooth
     *
     * @param name the new tag name
     */
    fun setCBTagName(name: String): Boolean {
        // special behaviour for the "TAG Name" because it can be shorter than the maximal size
        // on M4M we imposed a max length of 10
        var rawValue = ByteArray(TAG_NAME_MAX_LENGTH)
        // append the new value
        val byteArray = name.toByteArray(Charsets.UTF_8)
        // Copies at most TAG_NAME_MAX_LENGTH bytes: "PUMP" fills indices 0 to 3 and zeros 4 to 9,
        // while a 12-byte name keeps only its first 10 bytes, which can split a multi-byte UTF-8
        // character.
        for (i in 0 until TAG_NAME_MAX_LENGTH) {
            if (i >= byteArray.size) {
                rawValue[i] = 0
            } else {
                rawValue[i] = byteArray[i]
            }
        }
        // get the string from our rawValue
        val stringValue: String = ConverterHelper.bytesToString(rawValue)
        // The !! makes a missing page or group throw, while a missing variable leads to the false
        // return below.
        val page: Page = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(TAG_NAME_PAGE)!!
        val group: VariableGroup = page.getVariableGroupWithCanonicalName(TAG_NAME_VARIABLE_GROUP)!!
        val variable: Variable? = group.getVariableWithCanonicalName(TAG_NAME_VARIABLE)
        if (variable != null) {
            // The write happens only when the variable found carries exactly the tag-name
            // canonical name.
            if (variable.canonicalName == TAG_NAME_VARIABLE) {
                // write directly on cache & Ekip -- we made a special case
                variable.writeRawValue = rawValue
                // Write value, text form and pending flag are all set before storing, since
                // storeVariableValues receives only the variable itself.
                variable.writeValueAsString = stringValue
                variable.writeValuePending = true
                // Any txResult other than 3 returns false before the read-back and the equipment
                // update.
                val storeResult: StoreResult =
                    variableFetcherService.storeVariableValues(variable, false, false)!!

                // we write to TripUnit?
                if (storeResult.txResult != 3) return false

                // fetching the new value
                variableFetcherService.update(
                    variable,
                    VariableFetcherService.Options.initialFetching(),
                    false
                )

                // Update DeviceInfo
                val equipment: Equipment = deviceService.equipment
                // The equipment's tag name comes from the value read back after the store, not
                // from the name passed in, and is set under the equipment lock.
                synchronized(equipment) {
                    equipment.circuitBreaker
                        .cbTagName =
                            MessageValueHelper.convertToStringAndTranslate(variable.readRawValue, variable)
                }
            }
            // Reaching here means the tag-name variable existed in the descriptor.
            return true
        }
        // failed to write to Ekip
        return false
    }
}
