/*
 * Callbacks for per-page progress, given as a count out of a total, and for a final result string.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates

interface ExportSettingsTaskDelegate {


    fun onPageChanged(pageName: String, count: Int, total: Int)

    fun onExportComplete(result: String)
}
