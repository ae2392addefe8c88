/*
 * Provides canonical descriptor names for the cumulative/snapshot energy group and its channel,
 * quantity and period variables, computed once when the object is first used. It also holds fixed
 * labels for an exported energies page. EnergyPageToExport combines these labels with an
 * information group and a channel list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup

import java.util.ArrayList

object EnergyHelper {
    val NAME_ENERGY_VARIABLEGROUP = DescriptorHelper.getCanonicalName("Energy Cumulative/Snapshots")
    val NAME_NUMBER_OF_CHANNELS_VARIABLE = DescriptorHelper.getCanonicalName("Number of channel")
    val NAME_NUMBER_OF_CHANNEL_VARIABLE = DescriptorHelper.getCanonicalName("Channel number")
    val QUANTITY_VARIABLE = DescriptorHelper.getCanonicalName("Quantity")
    val PERIOD_VARIABLE = DescriptorHelper.getCanonicalName("Period")

    const val ID_ENERGY_INFO_VAR_GROUP_TO_EXPORT = "Information"
    const val NAME_ENERGY_INFO_VAR_GROUP_TO_EXPORT = "Information"
    const val ID_ENERGY_PAGE_TO_EXPORT = "EnergiesCollection"
    const val NAME_ENERGY_PAGE_TO_EXPORT = "Energies Collection"

    class EnergyPageToExport {
        var name = NAME_ENERGY_PAGE_TO_EXPORT
        var id = ID_ENERGY_PAGE_TO_EXPORT

        var energyInfoVarGroup = VariableGroup()
        var energyChannels: ArrayList<VariableGroup>? = ArrayList()

        /**
         * Names the information group on construction. energyChannels starts as an empty list but
         * is nullable, so code that reads it must handle null if the list is replaced.
         */
        init {
            energyInfoVarGroup.name = NAME_ENERGY_INFO_VAR_GROUP_TO_EXPORT
            energyInfoVarGroup.id = ID_ENERGY_INFO_VAR_GROUP_TO_EXPORT
        }
    }
}
