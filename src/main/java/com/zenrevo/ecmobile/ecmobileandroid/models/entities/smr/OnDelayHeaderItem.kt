/*
 * Builds the fixed header row for the ON-delay section: name, title and icon only, with type 0.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem

class OnDelayHeaderItem : AccordionItem() {
    init {
        this.name = "ON-delay"
        this.title = "ON-delay"
        this.icon = "ic_smr_on_delay"
        this.type = 0
    }
}
