/*
 * Writes settings pages back to the device on a background thread. The caller must assign pages
 * before execute. doInBackground stores each variable group through the variable fetcher, reports
 * progress after each successful store, and turns the final store result into "Success" or
 * "Failed". Like the export, it pauses scheduler polling in onPreExecute and resumes polling in
 * onPostExecute after the result is reported. The delegate is handed to importExportService, and
 * onPostExecute notifies it through that service.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml.ekip

import android.os.AsyncTask
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ImportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.StoreResult
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationDateTimeService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationImportExportService

class ImportSettingsTask(
        private val delegate: ImportSettingsTaskDelegate?) : AsyncTask<String, Void, String>() {

    private val importExportService: ConfigurationImportExportService = DaggerConfigurationComponent.create().getImportExportService()
    private val variableFetcherService: VariableFetcherService = DaggerVariableFetcherComponent.create().getVariableFetcherService()
    private var configurationDateTimeService: ConfigurationDateTimeService = DaggerConfigurationComponent.create().getDateTimeService()

    /**
     * Empty by default. With no pages the loop never runs and the task reports "Success".
     */
    var pages: List<Page> = mutableListOf()

    init {

        // onPostExecute notifies whatever importDelegate the service holds at that moment, not the
        // constructor argument directly.
        importExportService.importDelegate = delegate
    }

    // A txResult of 3 means the values were stored successfully
    override fun doInBackground(vararg params: String): String {
        // params are ignored, because the data to store comes only from pages.
        val txResult = importSettings()
        return if (txResult.txResult == 3) {
            "Success"
        } else "Failed"
    }

    override fun onPreExecute() {
        configurationDateTimeService.shutdownSchedulerPollingRequests()
    }

    override fun onPostExecute(result: String) {
        importExportService.importDelegate?.onImportComplete(result)
        configurationDateTimeService.createSchedulerForPollingRequest()
    }

    private fun importSettings(): StoreResult {
        // Starts at 3 so that an import with no groups to store counts as successful.
        var txResult = StoreResult(3)
        var failedResult: StoreResult? = null
        for (page in pages) {
            for (variableGroup in page.variableGroups) {
                // Progress fires once per stored group, so a page with several groups reports the
                // same index several times. break ends only this page's groups; later pages are
                // still tried, and the result returned is the first failure, or else the last store call's.
                txResult = variableFetcherService.storeVariableValues(variableGroup.variables, false, true)!!
                if (txResult.txResult == 3) {
                    // indexOf yields a 1-based position. For example, the second of four pages
                    // reports (name, 2, 4).
                    delegate?.onPageChanged(page.name, pages.indexOf(page) + 1, pages.size)
                } else {
                    if (failedResult == null) failedResult = txResult
                    break
                }
            }
        }
        // For example, if a group on page 1 fails and every later store returns 3, the page 1
        // failure is returned and the task reports "Failed".
        return failedResult ?: txResult
    }
}
