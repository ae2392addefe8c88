/*
 * Caches status, total operations and contact wear as strings with a ready flag. reset(true) arms
 * a refresh, so the next setReady clears refreshing instead of setting isReady.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip

class CBStatus {
    var isReady: Boolean = false
        private set
    var refreshing: Boolean = false
    var status: String = ""
    var totalOperations: String = ""
    var contactWear: String = ""

    fun setReady() {
        if (refreshing) {
            refreshing = false
        } else {
            isReady = true
        }
    }

    fun reset(refresh: Boolean) {
        status = ""
        totalOperations = ""
        contactWear = ""
        isReady = false
        refreshing = refresh
    }

    override fun toString(): String {
        return "Status $status" + "Total Operations $totalOperations" + "Conctact Wear $contactWear" + "\n"
    }

}
