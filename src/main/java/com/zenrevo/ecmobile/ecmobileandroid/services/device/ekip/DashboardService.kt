/*
 * Builds fixed lists of descriptor variables for the dashboard's device information, breaker
 * status, breaker statistics and alarm/warning sections when constructed. It then refreshes those
 * lists on demand by running rule evaluation and then a fetch over BLE. The raw reads are parsed
 * into the shared equipment object and copied into the DeviceInfo, CBStatus, CBStatistics and
 * AlarmWarning caches that callers display. Writes to the equipment happen inside blocks
 * synchronized on the equipment object. The status and alarm getters can be cut short between
 * steps by a cancel flag. refresh() and disconnectDevice() reset the caches in place rather than
 * replacing them.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import android.text.TextUtils
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.AlarmWarning
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.CBStatistics
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.CBStatus
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Version
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.DashboardVariables
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLService
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsFragment
import kotlin.text.Charsets

/**
 * The variable lists follow the equipment descriptor present at construction, because the private
 * init functions run only from the init block.
 */
class DashboardService {

    /**
     * Each collaborator comes from its own freshly created Dagger component, one create() call per
     * field.
     */
    private val deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService
    private val variableFetcherService: VariableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService
    private val ruleEvaluatorService: RuleEvaluatorService = DaggerRuleEvaluatorComponent.create().ruleEvaluatorService
    private val xmlService: XMLService = DaggerXMLComponent.create().xmlService

    /**
     * One list per dashboard section, filled once in init and handed as a whole to the rule
     * evaluator and the fetcher on each update.
     */
    private val deviceInfoVariables: ArrayList<Variable> = ArrayList()
    private val statusVariables: ArrayList<Variable> = ArrayList()
    private val statisticVariables: ArrayList<Variable> = ArrayList()
    private val warningVariables: ArrayList<Variable> = ArrayList()
    /**
     * Public cache; updateDeviceInfo refills it only while it is not ready, so it keeps its values
     * until disconnectDevice() resets it.
     */
    val deviceInfoCache: DeviceInfo = DeviceInfo()

    /**
     * The same cache instances are returned to every caller and are reset in place; none of these
     * vars is reassigned in this class.
     */
    private var cbStatus: CBStatus = CBStatus()
    private var cbStatistics: CBStatistics = CBStatistics()
    private var alarmWarning: AlarmWarning = AlarmWarning()

    /**
     * Statistics init also appends placeholder entries to circuitBreaker.informations and sorts
     * them, and setVariableValue later overwrites those entries by name.
     */
    init {

        initDeviceInfovariables()
        initStatusVariables()
        initCBStatistic()
        initAlarmWarningVariables()

    }
    fun clearRequestsQueue() {
        bleConnectionService.clearRequestsQueue()
    }

    /**
     * Follows a fixed page, group and variable path. A missing page or group is silently skipped,
     * but a variable missing from a found group throws through !!. Only the page names passed
     * through DescriptorHelper.getCanonicalName are converted first; UNIT_CONFIGURATION_PAGE is
     * looked up as given.
     */
    private fun initDeviceInfovariables() {
        deviceInfoVariables.clear()

        val equipment = deviceService.equipment
        var page: Page?
        var variableGroup: VariableGroup?

        page = equipment.xmlDescriptor.getPageWithCanonicalName(DescriptorHelper.getCanonicalName(DashboardVariables.INFORMATION_PAGE!!))
        if (page != null) {
            variableGroup = page.getVariableGroupWithCanonicalName(DashboardVariables.TRIP_UNIT_TYPE_VARGROUP!!)
            if (variableGroup != null) {
                deviceInfoVariables.add(variableGroup.getVariableWithCanonicalName(DashboardVariables.TRIP_UNIT_TYPE_VAR!!)!!)
            }
            variableGroup = page.getVariableGroupWithCanonicalName(DashboardVariables.TRIP_UNIT_VARGROUP!!)
            if (variableGroup != null) {
                deviceInfoVariables.add(variableGroup.getVariableWithCanonicalName(DashboardVariables.TRIP_UNIT_SW_VERSION!!)!!)
            }
            variableGroup = page.getVariableGroupWithCanonicalName(DashboardVariables.GENERAL_PARAMETERS_VARGROUP!!)
            if (variableGroup != null) {
                deviceInfoVariables.add(variableGroup.getVariableWithCanonicalName(DashboardVariables.CB_TYPE!!)!!)
                deviceInfoVariables.add(variableGroup.getVariableWithCanonicalName(DashboardVariables.CB_SERIAL_NUMBER!!)!!)
            }
        }

        page = equipment.xmlDescriptor.getPageWithCanonicalName(DashboardVariables.UNIT_CONFIGURATION_PAGE!!)
        if (page != null) {
            variableGroup = page.getVariableGroupWithCanonicalName(DashboardVariables.CUSTOM_FIELDS_NAME!!)
            if (variableGroup != null) {
                deviceInfoVariables.add(variableGroup.getVariableWithCanonicalName(DashboardVariables.CB_TAG_NAME!!)!!)
            }
        }

        // Add software version variable
        if (equipment.xmlDescriptor.softwareVersionVariable != null) {
            // Appended last and only when the descriptor defines a software version variable.
            deviceInfoVariables.add(equipment.xmlDescriptor.softwareVersionVariable!!)
        }
    }

    /**
     * Works as a one-shot: rules, then fetch, then parse, then updateCacheDeviceInfo marks the
     * cache ready. The cache becomes ready even if some reads failed, and those fields stay as
     * they were until a reset lets this run again.
     */
    fun updateDeviceInfo() {
        if (!deviceInfoCache.isReady) {
            // Evaluate rules and fetch values
            ruleEvaluatorService.updateVariables(deviceInfoVariables, RuleEvaluatorService.Options.initialEvaluation(), false)
            variableFetcherService.updateVariables(deviceInfoVariables, VariableFetcherService.Options.initialFetching(), false)

            val equipment = deviceService.equipment

            // Parse values
            for (variable in deviceInfoVariables!!) {

                // A failed or invalid read is skipped, so the matching equipment field keeps its
                // earlier value.
                if (variable.readValueValid && !variable.readValueError) {

                    when (variable.canonicalName) {

                        DashboardVariables.TRIP_UNIT_TYPE_VAR -> synchronized(equipment) {
                            // Needs at least two bytes. Byte 1 is masked to 0..255 and used as an
                            // index into the descriptor's stringRanges. For example, raw [0x00,
                            // 0x05] gives typeID 5 and the sixth string. With five or fewer
                            // strings, tripUnitType stays "".
                            val byteValue = variable.readRawValue!!
                            val typeID = byteValue[1].toInt() and 0xFF
                            var tripUnitType = ""
                            // This lookup goes through the descriptor-level group rather than
                            // reusing the variable already in hand, and any null along the chain
                            // leaves tripUnitType empty.
                            equipment.xmlDescriptor.getVariableGroupWithCanonicalName(DashboardVariables.TRIP_UNIT_TYPE_VARGROUP!!)?.let {
                                it.getVariableWithCanonicalName(DashboardVariables.TRIP_UNIT_TYPE_VAR!!)?.stringRanges
                            }?.let {
                                if (it.size > typeID) {
                                    tripUnitType = it[typeID]!!
                                }
                            }
                            // Nested synchronized on the same monitor is re-entrant on the JVM, so
                            // this inner block cannot deadlock with the outer one.
                            synchronized(equipment) {
                                equipment.tripUnitType = tripUnitType
                                equipment.productTypeID = typeID
                            }
                        }

                        DashboardVariables.TRIP_UNIT_SW_VERSION -> synchronized(equipment) {
                            equipment.tripUnitSoftwareVersion = MessageValueHelper.convertToStringAndTranslate(variable!!.readRawValue, variable)
                        }

                        DashboardVariables.CB_TAG_NAME -> synchronized(equipment) {
                            equipment.circuitBreaker!!.cbTagName = MessageValueHelper.convertToStringAndTranslate(variable!!.readRawValue, variable)
                        }

                        DashboardVariables.CB_TYPE -> synchronized(equipment) {
                            equipment.cbType = MessageValueHelper.convertToStringAndTranslate(variable!!.readRawValue, variable)
                            equipment.cbType = equipment.cbType!!.trim { it <= ' ' }
                        }

                        DashboardVariables.CB_SERIAL_NUMBER -> synchronized(equipment) {
                            // The CB_SERIAL_NUMBER value is stored as tripUnitSerialNumber, which
                            // updateCacheDeviceInfo later exposes as cbSerialNumber.
                            equipment.tripUnitSerialNumber = MessageValueHelper.convertToStringAndTranslate(variable!!.readRawValue, variable)
                        }

                    }

                }

            }

            updateCacheDeviceInfo()
        }
    }

    /**
     * Uses the same lookup rules as device info: a missing page or group is skipped, and a missing
     * variable throws.
     */
    private fun initStatusVariables() {

        statusVariables.clear()

        val equipment = deviceService.equipment
        var page: Page?
        var variableGroup: VariableGroup?

        page = equipment.xmlDescriptor.getPageWithCanonicalName(DescriptorHelper.getCanonicalName(DashboardVariables.STATUS_PAGE!!))
        if (page != null) {
            variableGroup = page.getVariableGroupWithCanonicalName(DashboardVariables.GLOBAL_VARGROUP!!)
            if (variableGroup != null) {
                statusVariables.add(variableGroup.getVariableWithCanonicalName(DashboardVariables.CB_STATUS!!)!!)
            }
        }

        page = equipment.xmlDescriptor.getPageWithCanonicalName(DescriptorHelper.getCanonicalName(DashboardVariables.CB_STATISTICS_PAGE!!))
        if (page != null) {
            variableGroup = page.getVariableGroupWithCanonicalName(DashboardVariables.CB_OPERATIONS_STATISTICS_VARGROUP!!)
            if (variableGroup != null) {
                statusVariables.add(variableGroup.getVariableWithCanonicalName(DashboardVariables.TOTAL_OPERATIONS!!)!!)
                statusVariables.add(variableGroup.getVariableWithCanonicalName(DashboardVariables.CONTACT_WEAR!!)!!)
            }
        }

    }

    /**
     * Each of the three checkpoints tests cbStatus.refreshing. If it is set, the flag is consumed
     * and the current cache is returned unparsed, so the next call runs in full.
     */
    fun getCBStatus(): CBStatus {

        var i: Int
        if (cbStatus!!.refreshing) {
            cbStatus!!.refreshing = false
            return cbStatus
        }

        // Evaluate rules
        ruleEvaluatorService.updateVariables(statusVariables, RuleEvaluatorService.Options.initialEvaluation(), false)
        if (cbStatus!!.refreshing) {
            cbStatus!!.refreshing = false
            return cbStatus
        }

        // Fetch values
        variableFetcherService.updateVariables(statusVariables, VariableFetcherService.Options.initialFetching(), false)
        if (cbStatus!!.refreshing) {
            cbStatus!!.refreshing = false
            return cbStatus
        }

        // Reset data before update
        cbStatus!!.reset(false)

        val equipment = deviceService.equipment

        // Parse values
        for (variable in statusVariables!!) {

            if (variable.readValueValid && !variable.readValueError) {

                if (variable.canonicalName == DashboardVariables.CB_STATUS) {

                    synchronized(equipment) {
                        // Status defaults to ERROR. Byte 1 is masked with 0x61, and only a result
                        // of exactly 0x01, 0x20 or 0x40 overrides it. For example, 0x81 & 0x61 =
                        // 0x01 gives CLOSED, while 0xC1 & 0x61 = 0x41 stays ERROR. A read shorter
                        // than two bytes also stays ERROR.
                        equipment.circuitBreaker!!.status = "ERROR"
                        if (variable!!.readRawValue!!.size >= 2) {
                            i = variable.readRawValue!![1].toInt() and 0x61
                            when (i) {

                                0x01 -> synchronized(equipment) {
                                    equipment.circuitBreaker!!.status = "CLOSED"
                                }

                                0x20 -> synchronized(equipment) {
                                    equipment.circuitBreaker!!.status = "UNDEFINED"
                                }

                                0x40 -> synchronized(equipment) {
                                    equipment.circuitBreaker!!.status = "OPEN"
                                }

                            }
                        }
                    }

                } else if (variable!!.canonicalName == DashboardVariables.TOTAL_OPERATIONS) {

                    synchronized(equipment) {
                        equipment.circuitBreaker!!.totalOperations = MessageValueHelper.convertToStringAndTranslate(variable.readRawValue, variable)
                    }

                } else if (variable.canonicalName == DashboardVariables.CONTACT_WEAR) {

                    synchronized(equipment) {
                        equipment.circuitBreaker!!.contactWear = MessageValueHelper.convertToStringAndTranslate(variable.readRawValue, variable)
                    }

                }

            }
        }

        // If refreshing became set while parsing, the cache is neither filled nor marked ready. It
        // is still returned, and the flag stays set for the next call's first checkpoint.
        if (!cbStatus!!.refreshing) {
            updateCacheCBStatus()
            cbStatus!!.setReady()
        }

        return cbStatus
    }

    /**
     * Scans every page, group and variable in descriptor order and keeps each one named in
     * warningsAlarmsList. isNotPresent keeps only the first occurrence of a name found on several
     * pages. setWarningsAlarmsList must run first so the list is populated.
     */
    private fun initAlarmWarningVariables() {

        val equipment = deviceService.equipment
        DashboardVariables.setWarningsAlarmsList()

        for (page in equipment.xmlDescriptor.pages) {
            for (variableGroup in page.variableGroups) {
                for (variable in variableGroup.variables) {
                    for (canName in DashboardVariables.warningsAlarmsList) {
                        if (variable.canonicalName == canName && isNotPresent(warningVariables, variable.canonicalName)) {
                            warningVariables.add(variable)
                            break
                        }
                    }
                }
            }
        }

    }

    /**
     * Uses a linear scan and returns true when no entry shares the name; a null name matches an
     * entry whose canonical name is also null.
     */
    private fun isNotPresent(warnings: List<Variable>, name: String?): Boolean {
        var present = true

        for (item in warnings) {
            if (name == item.canonicalName) {
                present = false
                break
            }
        }

        return present
    }

    fun alarmWarningCacheisRead(): Boolean {
        return alarmWarning.isReady
    }

    /**
     * Calls setNewDataToRead before handing the cache out; what that changes is decided by
     * AlarmWarning.
     */
    fun getAlarmWarnignCache(): AlarmWarning {
        alarmWarning.setNewDataToRead()
        return alarmWarning
    }

    /**
     * Mirrors getCBStatus, but the cancel flag is the static AlarmWarningsFragment.stopAlarm,
     * which all instances share and which is consumed here when seen.
     */
    fun getAlarmWarning(): AlarmWarning {

        if (AlarmWarningsFragment.stopAlarm) {
            AlarmWarningsFragment.stopAlarm = false
            return alarmWarning
        }

        // Evaluate rules
        ruleEvaluatorService.updateVariables(warningVariables, RuleEvaluatorService.Options.initialEvaluation(), false)
        if (AlarmWarningsFragment.stopAlarm) {
            AlarmWarningsFragment.stopAlarm = false
            return alarmWarning
        }

        // Fetch values
        variableFetcherService.updateVariables(warningVariables, VariableFetcherService.Options.initialFetching(), false)
        if (AlarmWarningsFragment.stopAlarm) {
            AlarmWarningsFragment.stopAlarm = false
            return alarmWarning
        }

        // Reset data before update
        alarmWarning!!.reset(false)

        // Parse values
        for (aw_var in warningVariables!!) {
            if (aw_var.readValueValid && !aw_var.readValueError) {
                setVariableValue(aw_var)
            }
        }

        // Items are rebuilt and the cache marked ready only if alarmWarning.refreshing is not set
        // at this point.
        if (!alarmWarning!!.refreshing) {
            updateAlarmsWarningsCache()
            alarmWarning!!.setReady()
        }

        return alarmWarning
    }

    /**
     * Uses the same descriptor scan as the alarm list, driven by informationsList. Each kept
     * variable also gets a (name, "") entry in circuitBreaker.informations, and sorting afterwards
     * fixes the display order.
     */
    private fun initCBStatistic() {

        DashboardVariables.setInformationsList()
        val equipment = deviceService.equipment

        for (page in equipment.xmlDescriptor.pages) {
            for (variableGroup in page.variableGroups) {
                for (variable in variableGroup.variables) {
                    for (canName in DashboardVariables.informationsList) {
                        if (variable.canonicalName == canName && isNotPresent(statisticVariables, variable.canonicalName)) {
                            statisticVariables.add(variable)
                            equipment.circuitBreaker!!.informations.add(Pair<String, String>(variable!!.name, ""))
                            break
                        }
                    }
                }
            }
        }

        equipment.circuitBreaker!!.sortInformations()

    }

    /**
     * Has no cancel checkpoints. setVariableValue fills the information entries and can also add
     * these variables to the alarmWarning lists when they have a bitfield and appear in an
     * alarm-category list.
     */
    fun getCBStatistic(): CBStatistics {

        // Evaluate rules
        ruleEvaluatorService.updateVariables(statisticVariables, RuleEvaluatorService.Options.initialEvaluation(), false)
        // Fetch values
        variableFetcherService.updateVariables(statisticVariables, VariableFetcherService.Options.initialFetching(), false)
        for (variable in statisticVariables!!) {
            if (variable.readValueValid && !variable.readValueError) {
                setVariableValue(variable)
            }
        }
        // On real equipment the copy is made but cbStatistics is not marked ready here; only the
        // simulated path calls setReady.
        updateCacheCBStatistics()

        return cbStatistics
    }

    fun getCBStatusCache(): CBStatus {
        return cbStatus
    }

    fun getCBStatisticCache(): CBStatistics {
        return cbStatistics
    }

    /**
     * Clearing the BLE queue after the resets drops requests still waiting from earlier updates.
     */
    fun refresh() {
        alarmWarning.reset(true)
        cbStatus.reset(true)
        cbStatistics.reset()
        bleConnectionService.clearRequestsQueue()
    }

    fun disconnectDevice() {
        // Resetting deviceInfoCache lets the next updateDeviceInfo read everything again after
        // reconnecting.
        deviceInfoCache.reset()
        alarmWarning.reset(false)
        cbStatus.reset(false)
        cbStatistics.reset()
        bleConnectionService.disconnect()
    }

    fun setCBTagName(name: String) {
        // Builds a fixed 10-byte buffer from the UTF-8 bytes, truncated or zero-padded. "Feeder-1"
        // is 8 bytes plus 2 zeros; a 13-byte name keeps its first 10 bytes, so a multi-byte
        // character crossing byte 10 is cut.
        val byteValue = ByteArray(CBTAG_NAME_MAX_LENGTH)
        val nameByte = name.toByteArray(Charsets.UTF_8)
        for (i in 0 until CBTAG_NAME_MAX_LENGTH) {
            if (i < nameByte.size) {
                byteValue[i] = nameByte[i]
            } else {
                byteValue[i] = 0x00
            }
        }

        val nameAsString = ConverterHelper.bytesToString(byteValue)

        for (variable in deviceInfoVariables!!) {
            if (variable.canonicalName == DashboardVariables.CB_TAG_NAME) {

                variable.writeRawValue = byteValue
                variable.writeValueAsString = nameAsString
                variable.writeValuePending = true

                // Stores the variable synchronously. Only when txResult equals 3 is the value
                // re-read and the equipment's tag name updated. deviceInfoCache is not touched
                // here, so productName keeps the old tag until the cache is rebuilt.
                val result = variableFetcherService.storeVariableValues(variable, false, true)
                if (result!!.txResult == 3) {
                    variableFetcherService.update(variable, VariableFetcherService.Options.initialFetching(), false)
                    val equipment = deviceService.equipment
                    synchronized(equipment) {
                        equipment.circuitBreaker!!.cbTagName = MessageValueHelper.convertToStringAndTranslate(variable.readRawValue, variable)
                    }
                }
                // Only the first CB_TAG_NAME variable is written.
                break
            }
        }

    }

    /**
     * Every text field falls back to "" when null or empty, and simulated equipment forces the
     * mainboard version to 0.0. productName becomes "type - tag", then type alone, then tag alone;
     * for example, "XT4" and "Feeder" give "XT4 - Feeder". With neither, productName is left as it
     * was. A cbType of the literal "null" counts as empty.
     */
    private fun updateCacheDeviceInfo() {
        val equipment = deviceService.equipment

        if (equipment.isSimulated) {
            equipment.xmlDescriptor.mainboardSoftwareVersion = Version(0, 0)
        }
        deviceInfoCache.slaveID = equipment.slaveId
        deviceInfoCache.tripUnitType = (if (TextUtils.isEmpty(equipment.tripUnitType)) {
                    "" as String
                } else {
                    equipment.tripUnitType!!
                })!!
        deviceInfoCache.cbType = (if (TextUtils.isEmpty(equipment.cbType)) {
                    "" as String
                } else {
                    equipment.cbType!!
                })!!
        deviceInfoCache.cbTagName = (if (TextUtils.isEmpty(equipment.circuitBreaker!!.cbTagName)) {
                    "" as String
                } else {
                    equipment.circuitBreaker!!.cbTagName!!
                })!!
        deviceInfoCache.cbSerialNumber = (if (TextUtils.isEmpty(equipment.tripUnitSerialNumber)) {
                    "" as String
                } else {
                    equipment.tripUnitSerialNumber!!
                })!!
        if (equipment.xmlDescriptor.mainboardSoftwareVersion != null) {
            deviceInfoCache.swVersionMainboard = if (TextUtils.isEmpty(equipment.xmlDescriptor.mainboardSoftwareVersion.toString())) {
                ""
            } else {
                equipment.xmlDescriptor.mainboardSoftwareVersion.toString()
            }
        } else deviceInfoCache.swVersionMainboard = ""
        deviceInfoCache.swVersionTripUnit = (if (TextUtils.isEmpty(equipment.tripUnitSoftwareVersion)) {
                    "" as String
                } else {
                    equipment.tripUnitSoftwareVersion!!
                })!!

        var cbType = "";
        if (!TextUtils.isEmpty(deviceInfoCache.cbType) && deviceInfoCache.cbType != "null") cbType = deviceInfoCache.cbType

        var cbTagName = deviceInfoCache.cbTagName
        if (!TextUtils.isEmpty(cbType) && !TextUtils.isEmpty(cbTagName)) deviceInfoCache.productName = cbType + " - " + cbTagName
        else if (!TextUtils.isEmpty(cbType)) deviceInfoCache.productName = cbType
        else if (!TextUtils.isEmpty(cbTagName)) deviceInfoCache.productName = cbTagName

        deviceInfoCache.setReady()
    }

    /**
     * Simulated equipment gets a fixed sample list. Otherwise each category list becomes triples
     * of category, variable name and read text, in Alarm, Warning, Timing, Trip order, and a null
     * read text throws.
     */
    fun updateAlarmsWarningsCache() {
        if (deviceService.equipment.isSimulated) {
            val list = ArrayList<Tris<String, String, String>>()
            list.add(Tris<String, String, String>("Battery level", "Low battery", "Alarm"))
            list.add(Tris<String, String, String>("Validity", "Not valid", "Warning"))
            list.add(Tris<String, String, String>("Rating Plug Status", "Error", "Error"))

            alarmWarning.alarmWarningItems.clear()
            alarmWarning.alarmWarningItems.addAll(list)
        } else {
            val items = ArrayList<Tris<String, String, String>>()
            for (variable in alarmWarning.variablesInAlarm!!) {
                items.add(Tris<String, String, String>("Alarm", variable.name, variable.readValueAsString!!))
            }
            for (variable in alarmWarning.variablesInWarning!!) {
                items.add(Tris<String, String, String>("Warning", variable.name, variable.readValueAsString!!))
            }
            for (variable in alarmWarning.variablesInTiming!!) {
                items.add(Tris<String, String, String>("Timing", variable.name, variable.readValueAsString!!))
            }
            for (variable in alarmWarning.variablesInTrip!!) {
                items.add(Tris<String, String, String>("Trip", variable.name, variable.readValueAsString!!))
            }
            alarmWarning.alarmWarningItems.clear()
            alarmWarning.alarmWarningItems.addAll(items)
        }
    }

    fun updateCacheCBStatus() {
        val equipment = deviceService.equipment
        cbStatus.status = equipment.circuitBreaker!!.status
        // An empty or null status from the equipment is shown as UNDEFINED.
        if (TextUtils.isEmpty(cbStatus.status)) cbStatus.status = "UNDEFINED"

        cbStatus.totalOperations = equipment.circuitBreaker!!.totalOperations
        // The percent sign is appended here, so the equipment stores contact wear without it.
        cbStatus.contactWear = equipment.circuitBreaker!!.contactWear + "%"
    }

    fun updateCacheCBStatistics() {
        // The simulated path replaces the informations with a fixed sample set and marks the cache
        // ready.
        if (deviceService.equipment.isSimulated) {
            val informationsSimulated = ArrayList<Pair<String, String>>()

            informationsSimulated.add(Pair<String, String>("Operating Mode Status", "Local"))
            informationsSimulated.add(Pair<String, String>("Test Unit Status", "Disconnected"))
            informationsSimulated.add(Pair<String, String>("Trip Command", "OK"))
            informationsSimulated.add(Pair<String, String>("CB Position Undefined", "No"))
            informationsSimulated.add(Pair<String, String>("CB Position", "Connected"))
            informationsSimulated.add(Pair<String, String>("CB In Test", "No"))
            informationsSimulated.add(Pair<String, String>("Supply from Vaux", "Off"))
            informationsSimulated.add(Pair<String, String>("Supply from Test connector", "On"))
            informationsSimulated.add(Pair<String, String>("Number of manual operations", "0"))
            informationsSimulated.add(Pair<String, String>("Number of protection trips", "0"))
            informationsSimulated.add(Pair<String, String>("Number of protection trip fails", "0"))
            informationsSimulated.add(Pair<String, String>("Number of trip tests", "1"))

            cbStatistics.informations.clear()
            cbStatistics.informations.addAll(informationsSimulated)

            cbStatistics.setReady()
        } else {
            cbStatistics.informations.clear()
            // Copies the current (name, value) pairs that setVariableValue keeps up to date in the
            // equipment.
            cbStatistics.informations.addAll(deviceService.equipment!!.circuitBreaker!!.informations)
        }
    }

    /**
     * The method has two jobs. First it replaces the first informations entry whose name matches.
     * Then, unless bitfield is -1, it tests one bit of the big-endian 16-bit word in the first two
     * raw bytes. For example, raw [0x01, 0x80] is word 0x0180: bitfield 8 gives bit 1, and
     * bitfield 7 gives bit 1 too.
     */
    private fun setVariableValue(variable: Variable) {

        val equipment = deviceService.equipment
        var thisBit: Int
        for (i in equipment.circuitBreaker!!.informations.indices) {
            val name = equipment.circuitBreaker!!.informations[i].first
            if (name == variable!!.name) {
                val newValue = MessageValueHelper.convertToStringAndTranslate(variable!!.readRawValue, variable)
                equipment.circuitBreaker!!.informations.set(i, Pair<String, String>(variable!!.name, newValue))
                break
            }
        }

        if (variable!!.bitfield == -1) return

        thisBit = 1 shl variable!!.bitfield
        if (variable!!.readRawValue != null) {
            // Low byte is masked so its sign bit does not spill into the high byte
            val bitfieldRxValue = (variable!!.readRawValue!![0].toInt() shl 8 or (variable!!.readRawValue!![1].toInt() and 0xFF)) and thisBit
            val bit = bitfieldRxValue shr variable!!.bitfield

            // The variable is added to at most one list, chosen by the first match in the order
            // alarm, warning, timing, trip; a set bit with no matching list is ignored.
            if (bit == 1) {
                if (isAlarmVariable(variable)) alarmWarning!!.variablesInAlarm.add(variable)
                else if (isWarningVariable(variable)) alarmWarning!!.variablesInWarning.add(variable)
                else if (isTimingVariable(variable)) alarmWarning!!.variablesInTiming.add(variable)
                else if (isTripVariable(variable)) alarmWarning!!.variablesInTrip.add(variable)
            }
        }
    }

    /**
     * The four category checks are linear scans for an exact canonical-name match.
     */
    private fun isAlarmVariable(variable: Variable): Boolean {
        for (canName in DashboardVariables.alarmsList) {
            if (variable.canonicalName == canName) {
                return true
            }
        }

        return false
    }

    private fun isWarningVariable(variable: Variable): Boolean {
        for (canName in DashboardVariables.warningsList) {
            if (variable.canonicalName == canName) {
                return true
            }
        }

        return false
    }

    private fun isTimingVariable(variable: Variable): Boolean {
        for (canName in DashboardVariables.timingList) {
            if (variable.canonicalName == canName) {
                return true
            }
        }

        return false
    }


    private fun isTripVariable(variable: Variable): Boolean {
        for (canName in DashboardVariables.tripList) {
            if (variable.canonicalName == canName) {
                return true
            }
        }

        return false
    }

    companion object {
        private val LOG_TAG = DashboardService::class.java.canonicalName
        private const val CBTAG_NAME_MAX_LENGTH = 10

        /**
         * Both title-case and upper-case spellings map to the same colour resource; anything else,
         * including "ERROR", gets grey.
         */
        fun getStatusColor(value: String): Int {
            return when (value) {
                "Open", "OPEN" -> R.color.colorStatusBlue
                "Closed", "CLOSED" -> R.color.colorStatusRed
                "Undefined", "UNDEFINED" -> R.color.colorStatusOrange
                else -> R.color.colorGrey90
            }
        }
    }
}
