/*
 * Builds the ON-delay row in seconds from one SMRVariable, showing its last value as a string.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem

class OnDelayItem(private val onVariable: SMRVariable) : AccordionItem() {
    init {
        this.name = "ON-delay"
        this.title = "ON-delay"
        this.icon = "ic_smr_on_delay"
        this.value = onVariable.lastValueAsString
        // Both bounds are divided by the scale; for example, a raw minimum of 5 with scale 10
        // gives 0.5 when the types are fractional.
        this.minValue = (onVariable.minValue / onVariable.scale)
        this.maxValue = (onVariable.maxValue / onVariable.scale)
        this.scale = onVariable.scale
        this.unit = "s"
        this.type = 2
    }
}
