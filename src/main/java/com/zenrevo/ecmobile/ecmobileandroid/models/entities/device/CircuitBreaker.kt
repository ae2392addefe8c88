/*
 * Holds a circuit breaker's status, operation count, contact wear, tag name and name/value
 * information pairs, and reorders those pairs into the order of
 * DashboardVariables.informationsList.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.device

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.DashboardVariables

class CircuitBreaker {

    var status: String = ""

    var totalOperations: String = ""

    var contactWear: String = ""

    var cbTagName: String? = ""

    var informations: MutableList<Pair<String, String>> = mutableListOf()

    /**
     * Scratch list reused by each sortInformations call.
     */
    private val bufferInformationsSorted = mutableListOf<Pair<String, String>>()

    /// Reorders the informations following the order of DashboardVariables.informationsList.
    fun sortInformations() {
        bufferInformationsSorted.clear()
        for ( canonicalName in DashboardVariables.informationsList) {
            for (info in informations) {
                if (DescriptorHelper.getCanonicalName(info.first.toString()) == canonicalName) {
                    bufferInformationsSorted.add(info)
                    // Only the first pair matching each canonical name is kept; later duplicates
                    // and pairs with unlisted names are dropped.
                    break
                }
            }
        }

        // Refilled in place, so any other holder of this list reference sees the new order.
        informations.clear()
        for (info in bufferInformationsSorted) {
            informations.add(info)
        }
    }
}
