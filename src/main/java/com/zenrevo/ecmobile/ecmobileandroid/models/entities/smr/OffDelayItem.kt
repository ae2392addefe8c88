/*
 * Builds the OFF-delay row in seconds from one SMRVariable, showing its last value as a string.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem

class OffDelayItem(private val offVariable: SMRVariable) : AccordionItem() {
    init {
        this.name = "OFF-delay"
        this.title = "OFF-delay"
        this.icon = "ic_smr_off_delay"
        this.value = offVariable.lastValueAsString
        // Raw bounds are divided by the scale to give display bounds; for example, a raw maximum
        // of 600 with scale 10 gives 60.
        this.minValue = (offVariable.minValue / offVariable.scale)
        this.maxValue = (offVariable.maxValue / offVariable.scale)
        this.scale = offVariable.scale
        this.unit = "s"
        this.type = 2
    }
}
