/*
 * Builds the fixed header row for the threshold section; it uses the signal-source icon name, with
 * type 0.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem

class ThresholdHeaderItem : AccordionItem() {
    init {
        this.name = "Threshold"
        this.title = "Threshold"
        this.icon = "ic_smr_signal_source"
        this.type = 0
    }
}
