/*
 * Builds the selection row for the threshold source: its value is the selected signal's current
 * threshold source, and its choices are the list passed in, with type 1.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem

class ThresholdSourceItem(
    private val selectedSignal: SMRSignal,
    private val availableThresholdSource: ArrayList<String>
) : AccordionItem() {
    init {
        this.name = "Threshold Source"
        this.title = "Threshold Source"
        this.value = selectedSignal.thresholdSource
        this.icon = "ic_smr_signal_source"
        this.values = availableThresholdSource
        this.type = 1
    }
}
