/*
 * Builds the fixed header row for the hysteresis section: name, title and icon only, with type 0.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem

class HysteresisHeaderItem : AccordionItem() {
    init {
        this.name = "Hysteresis"
        this.title = "Hysteresis"
        this.icon = "ic_smr_hysteresis"
        this.type = 0
    }
}
