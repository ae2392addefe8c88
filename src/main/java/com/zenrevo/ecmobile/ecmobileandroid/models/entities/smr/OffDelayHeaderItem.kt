/*
 * Builds the fixed header row for the OFF-delay section: name, title and icon only, with type 0.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem

class OffDelayHeaderItem : AccordionItem() {
    init {
        this.name = "OFF-delay"
        this.title = "OFF-delay"
        this.icon = "ic_smr_off_delay"
        this.type = 0
    }
}
