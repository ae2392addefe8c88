/*
 * Callbacks for per-page progress, given as a count out of a total, for offering a list of Page
 * entries, and for a final result string.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page

interface ImportSettingsTaskDelegate {

    fun onPageChanged(pageName: String, count: Int, total: Int)

    fun showAvailablePages(pages: List<Page>)

    fun onImportComplete(result: String)
}
