/*
 * Every call to getLiceses returns a new, empty list of marketplace licenses.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.net

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.MarketplaceLicense
import javax.inject.Inject

class MarketplaceService @Inject constructor() {
    fun getLiceses(): ArrayList<MarketplaceLicense> {
        return ArrayList()
    }
}
