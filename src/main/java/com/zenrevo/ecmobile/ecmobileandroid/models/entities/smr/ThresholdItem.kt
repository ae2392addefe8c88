/*
 * Builds the accordion row that edits the selected signal's threshold. The shown value arrives
 * already formatted, and both bounds are asked of the signal for the given temperature unit and
 * NTC flag. The scale comes from the threshold variable, and the unit label from the device
 * service's display temperature unit.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService

class ThresholdItem(
    private val thrToShow: String,
    private val selectedSignal: SMRSignal,
    private val tempUnit: String,
    private val hasNTCasSource: Boolean,
    private val thrVariable: SMRVariable,
    private val smrDeviceService: SMRDeviceService
) : AccordionItem() {
    init {
        this.name = "Threshold"
        this.title = "Threshold"
        this.value = thrToShow
        this.icon = "ic_smr_signal_source"
        // Unlike the hysteresis row, the lower bound here also depends on hasNTCasSource.
        this.minValue = selectedSignal.getThrMinValue(tempUnit, hasNTCasSource)
        this.maxValue = selectedSignal.getThrMaxValue(tempUnit, hasNTCasSource)
        this.scale = thrVariable.scale
        this.unit = smrDeviceService.smrDevice.displayTempUnit
        this.type = 2
    }
}
