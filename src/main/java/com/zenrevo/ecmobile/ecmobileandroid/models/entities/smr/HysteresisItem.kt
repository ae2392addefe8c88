/*
 * Builds the accordion row that edits the selected signal's hysteresis. The shown value arrives
 * already formatted as a string, and the bounds are asked of the signal for the given temperature
 * unit. The scale comes from the hysteresis variable, and the unit label from the device service's
 * display temperature unit.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService

class HysteresisItem(
    private val hysteresisToShow: String,
    private val selectedSignal: SMRSignal,
    private val tempUnit: String,
    private val hasNTCasSource: Boolean, private val hysVariable: SMRVariable,
    private val smrDeviceService: SMRDeviceService
) : AccordionItem() {
    init {
        this.name = "Hysteresis"
        this.title = "Hysteresis"
        this.icon = "ic_smr_hysteresis"
        this.value = hysteresisToShow
        this.minValue = selectedSignal.getHysMinValueToShow(tempUnit)
        // Only the upper bound takes hasNTCasSource into account; the lower bound depends on the
        // unit alone.
        this.maxValue = selectedSignal.getHysMaxValueToShow(tempUnit, hasNTCasSource)
        this.scale = hysVariable.scale
        this.unit = smrDeviceService.smrDevice.displayTempUnit
        this.type = 2
    }
}
