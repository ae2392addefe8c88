/*
 * Builds the selection row for the signal source: its value is the selected signal's current
 * source, and its choices are the list passed in, with type 1.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem

/**
 * selectedSignal is public, so code holding the row can read back the signal it was built from.
 */
class SignalSourceItem(val selectedSignal: SMRSignal, private val availableSignalsSource: ArrayList<String>) :
    AccordionItem() {
    init {
        this.name = "Signal Source"
        this.title = "Signal Source"
        this.icon = "ic_smr_signal_source_2"
        this.value = selectedSignal.signalSource
        this.values = availableSignalsSource
        this.type = 1
    }
}
