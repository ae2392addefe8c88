/*
 * Runs a configuration import on a background thread: it writes each page in importedPages to the
 * connected device and reports "Success" or "Failed" to a delegate. The caller fills importedPages
 * before executing. onPreExecute stops scheduler polling, doInBackground walks the pages through
 * importSettings, and onPostExecute notifies the delegate and restarts polling. Pages whose id
 * names a known collection go to a matching collection importer that returns a StoreResult; every
 * other page is written variable by variable in importPage, with one retry. On simulated equipment
 * nothing is written and every path reports success.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml.m4m

import android.os.AsyncTask

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport.TariffHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ImportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.StoreResult
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.AlarmService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DateTimeService

// txResult value of a successful store
private const val STORE_SUCCESSFUL = 3

/**
 * The delegate is kept here for page progress callbacks and is also set on importExportService,
 * whose property onPostExecute uses for the completion callback.
 */
class ImportSettingsTask(delegate: ImportSettingsTaskDelegate?) : AsyncTask<String, Void, String>() {

    private val deviceService : DeviceService = DaggerDeviceComponent.create().deviceService
    private val importExportService : ConfigurationImportExportService = DaggerConfigurationComponent.create().importExportService
    private var alarmService : AlarmService = DaggerConfigurationComponent.create().alarmService
    private val deviceVariableFetcherDataService: VariableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService
    private var configurationDateTimeService : DateTimeService

    /**
     * True only while importPage runs its single nested retry call; it is cleared when that call
     * returns.
     */
    private var retryingImport: Boolean = false;
    /**
     * Set when any plain page still fails after its retry, and never cleared, so one such failure
     * makes the whole task report "Failed".
     */
    private var pageImportFailed: Boolean = false
    private val importDelegate: ImportSettingsTaskDelegate?

    var importedPages = mutableListOf<Page>()

    init {
        configurationDateTimeService = DaggerConfigurationComponent.create().dateTimeService
        importDelegate = delegate
        // The completion callback in onPostExecute goes through this service property, not through
        // importDelegate.
        importExportService.importDelegate = delegate
    }

    /**
     * The arguments are ignored. Success needs both a STORE_SUCCESSFUL collection result and no
     * failed plain page. For example, if every collection stores but one plain page fails twice,
     * the task returns "Failed".
     */
    override fun doInBackground(vararg args: String?): String {
        val result = importSettings()
        if (result.txResult == STORE_SUCCESSFUL && !pageImportFailed)
            return "Success"
        return "Failed"
    }

    override fun onPreExecute() {
        // Polling stops before any write in doInBackground and starts again in onPostExecute, so
        // no polling request is issued during the import.
        configurationDateTimeService.shutdownSchedulerPollingRequest()
    }

    override fun onPostExecute(result: String) {
        // With no delegate, no one is told the result, but polling is still restarted on the next
        // line.
        importExportService.importDelegate?.onImportComplete(result)
        configurationDateTimeService.createSchedulerForPollingRequest()
    }

    /**
     * Returns true when every pending variable was stored, or when the equipment is simulated.
     * Returns false only when a store still fails during the retry pass.
     */
    private fun importPage(page: Page): Boolean {
        LogHelper.logE("ImportSettingsTask", "import page: " + page.name)

        var notStored = false
        if (deviceService.equipment.isSimulated)
            return true //if simulated do not import
        //iterate variable groups within the page object
        for (variableGroup in page.variableGroups) {
            //iterate variables within the variable groups
            for (variable in variableGroup.variables) {
                //we need store variable
                if (variable.writeRawValue != null && !deviceService.equipment.isSimulated) { //we do not store variable for simulated device
                    //preserve writeRawValue for futures retries
                    val rawValue = variable.writeRawValue
                    // The bytes are copied before the store so that, if the store fails, the
                    // original values can be written back into the same array.
                    val rawValCopy = ByteArray(rawValue!!.size)
                    for (byteIndex in rawValue.indices) {
                        rawValCopy[byteIndex] = rawValue!!.get(byteIndex)
                    }
                    //write variables (and check return value)
                    LogHelper.logE("ImportSettingsTask", "store variable: " + variable.name)
                    // The two false flags are passed unchanged from every call here. The !! makes
                    // a null result throw instead of counting as a failure.
                    val result = deviceVariableFetcherDataService!!.storeVariableValues(variable, false, false)!!
                    if (result.txResult != STORE_SUCCESSFUL) {
                        // restore write raw value for retries
                        for (byteIndex in rawValCopy.indices) {
                            // The bytes are restored in place, element by element, so the variable
                            // keeps the same array instance for the retry.
                            variable.writeRawValue!!.set(byteIndex, rawValCopy[byteIndex])
                        }
                        //mark variable as write pending
                        variable.writeValuePending = true
                        //mark at least one of the variables as not stored (this variable will get stored next time)
                        notStored = true
                    }
                }
            }
        }
        // Trace: a variable fails on the first pass, so notStored is set, retryingImport becomes
        // true and importPage runs again. If the store then succeeds, true is returned; if it
        // fails again, the inner call returns false through the else branch.
        if (notStored) {
            //retry import
            if (!retryingImport) {
                // This flag is cleared after the retry, so each page gets one retry. During the
                // retry, a page with a failed store returns false at once.
                retryingImport = true
                LogHelper.logE("ImportSettingsTask", "retry is needed for page: " + page.name)
                val retried = importPage(page)
                retryingImport = false
                return retried
            } else {
                return false
            }
        }
        return true
    }

    private fun importSettings(): StoreResult {
        //iterate through each page
        var result = StoreResult(STORE_SUCCESSFUL)
        var firstFailure: StoreResult? = null
        for (page in importedPages) {
            // A failure is recorded only at the start of the next iteration. A failure on the last
            // collection page is therefore returned through result instead. With [Tariffs failing,
            // Demands succeeding], firstFailure takes the tariff result when the loop reaches
            // Demands. With the order reversed, the loop ends with result holding the tariff
            // failure.
            if (firstFailure == null && result.txResult != STORE_SUCCESSFUL) firstFailure = result
            // Positions are 1-based. indexOf returns the first equal element, so a page that
            // equals an earlier one reports that earlier position.
            importDelegate?.onPageChanged(page.name, importedPages.indexOf(page) + 1, importedPages.size)
            val id = page.id
            if (id != null) {
                // A null id, or an id not listed here, falls through to importPage below.
                when (id) {
                    "TariffsCollection" -> {
                        result = importTariffCollection(page)
                        // continue skips the plain-page import, so a collection page is written
                        // only by its collection importer.
                        continue
                    }
                    "DemandsCollection" -> {
                        result = importDemandCollection(page)
                        continue
                    }
                    "LoadProfilesCollection" -> {
                        result = importLoadProfileCollection(page)
                        continue
                    }
                    "ComplexAlarmsCollection" -> {
                        result = importComplexAlarmCollection(page)
                        continue
                    }
                    "EnergiesCollection" -> {
                        result = importEnegyCollection(page)
                        continue
                    }
                    "AlarmCollection" -> {
                        result = importAlarmCollection(page)
                        continue
                    }
                }
            }
            // Plain pages are imported without updating result; a false from importPage is
            // recorded in pageImportFailed.
            if (!importPage(page)) pageImportFailed = true
        }
        // This is the first failed collection result, else the result of the last collection page
        // processed, or STORE_SUCCESSFUL if there was none.
        return firstFailure ?: result
    }

    /**
     * Alarm groups are passed indexes starting at 0 in page order. The first failing group stops
     * the loop, and its result is returned, so later groups are not written.
     */
    private fun importAlarmCollection(importedAlarmPage: Page): StoreResult {
        if (deviceService.equipment.isSimulated) {
            return StoreResult(STORE_SUCCESSFUL)
        }
        var i = 0
        for (alarmGroup in importedAlarmPage.variableGroups) {
            val result: StoreResult = alarmService.setImportedAlarm(alarmGroup, i)
            if (result.txResult != STORE_SUCCESSFUL) {
                LogHelper.logE("ImportSettingsTask", "------------------------error in store imported alarm $i")
                return result
            }
            i++
        }
        return StoreResult(STORE_SUCCESSFUL)
    }

    private fun importComplexAlarmCollection(importedComplexAlarmPage: Page): StoreResult {
        if (deviceService.equipment.isSimulated) {
            return StoreResult(STORE_SUCCESSFUL)
        }
        if (!importExportService.isComplexAlarmPageAvailable()) {
            return StoreResult(STORE_SUCCESSFUL)
        }
        var i = 0
        for (alarmGroup in importedComplexAlarmPage.variableGroups) {
            // Complex alarm indexes start at 1 (i + 1), while the log message shows the zero-based
            // i.
            val result: StoreResult = alarmService.setImportedComplexAlarm(alarmGroup, i + 1)
            if (result.txResult != STORE_SUCCESSFUL) {
                LogHelper.logE("ImportSettingsTask", "------------------------error in store imported Complex alarm $i")
                return result
            }
            i++
        }
        return StoreResult(STORE_SUCCESSFUL)
    }

    /**
     * Returns success without writing when the equipment is simulated, when the service reports no
     * tariff page, when the page has no tariff source group, or when that group's first variable
     * has no write value.
     */
    private fun importTariffCollection(importedTariffPage: Page): StoreResult {
        var result: StoreResult
        //do not import for simulated device
        if (deviceService.equipment.isSimulated) {
            return StoreResult(STORE_SUCCESSFUL)
        }
        if (!importExportService!!.isTariffPageAvailable()) {
            // read meter do not support import tariff
            return StoreResult(STORE_SUCCESSFUL)
        }
        //set tariff source variable if available
        var vgTariffSource: VariableGroup? = importedTariffPage.getVariableGroupWithCanonicalName(TariffHelper.NAME_TARIFF_SOURCE_VARIABLE)
        if (vgTariffSource != null) {
            // The group is expected to hold at least one variable; only variables[0] is checked
            // for a pending write value.
            if (vgTariffSource.variables[0].writeRawValue == null) {
                return StoreResult(STORE_SUCCESSFUL)
            }
            // The mask is true only when the first two bytes of the source value are both zero.
            // The source value is stored either way, but day profiles are imported only when the
            // mask is true.
            val maskTaiffSource = vgTariffSource.variables[0].writeRawValue!![0] == 0.toByte() && vgTariffSource.variables[0].writeRawValue!![1] == 0.toByte()
            result = deviceVariableFetcherDataService!!.storeVariableValues(vgTariffSource.variables, false, false)!!
            if (result.txResult != STORE_SUCCESSFUL) {
                LogHelper.logE("ImportSettingsTask", "------------------------error in store tariff source")
                return result
            }
            if (maskTaiffSource) {
                //set numDayProfile
                val vgNumDayProfile: VariableGroup = importedTariffPage.getVariableGroupWithCanonicalName(TariffHelper.NAME_NUM_DAY_PROFILE_VARIABLE)
                        ?: return StoreResult(STORE_SUCCESSFUL)
                // The count comes from the first two bytes of the day-profile variable. A count of
                // 0 or less means the loop below does not run.
                val numDayProfile = ConverterHelper.bytesToInt(vgNumDayProfile.variables[0].writeRawValue!![0], vgNumDayProfile.variables[0].writeRawValue!![1])
                for (i in 1..numDayProfile) {
                    // For a count of 3, groups NumberOfDayProfile1 to NumberOfDayProfile3 are
                    // stored with indexes 1 to 3. The !! on the next line throws if a group with
                    // that id is missing.
                    vgTariffSource = importedTariffPage.getVariableGroupWithID("NumberOfDayProfile$i")
                    result = importExportService.setImportedTariff(vgTariffSource!!, i)
                    if (result.txResult != STORE_SUCCESSFUL) {
                        LogHelper.logE("ImportSettingsTask", "------------------------error in store imported numDayProfile $i")
                        return result
                    }
                }
            }
        }
        return StoreResult(STORE_SUCCESSFUL)
    }

    /**
     * Like the energy and demand importers below, this reports success when nothing can be written
     * and otherwise hands the whole page to the service, returning its result unchanged.
     */
    private fun importLoadProfileCollection(importedLoadProfilePage: Page): StoreResult {
        if (deviceService.equipment.isSimulated)
            return StoreResult(STORE_SUCCESSFUL) // do not import for simulated device
        if (!importExportService!!.isLoadProfileAvailable()) {
            // read meter do not support import load profile
            return StoreResult(STORE_SUCCESSFUL)
        }
        return importExportService.setImportedLoadProfile(importedLoadProfilePage)

    }

    private fun importEnegyCollection(importedEnergyPage: Page): StoreResult {
        if (deviceService.equipment.isSimulated)
            return StoreResult(STORE_SUCCESSFUL) // do not import for simulated device
        if (!importExportService!!.isEnergiesAvailable()) {
            // read meter do not support import energy
            return StoreResult(STORE_SUCCESSFUL)
        }
        return importExportService.setImportedEnergies(importedEnergyPage)

    }

    private fun importDemandCollection(importedDemandsPage: Page): StoreResult {
        if (deviceService.equipment.isSimulated) {
            return StoreResult(STORE_SUCCESSFUL) // do not import for simulated device
        }
        if (!importExportService!!.isDemandsAvailable()) {
            // read meter do not support import demand
            return StoreResult(STORE_SUCCESSFUL)
        }
        return importExportService.setImportedDemands(importedDemandsPage)

    }

}
