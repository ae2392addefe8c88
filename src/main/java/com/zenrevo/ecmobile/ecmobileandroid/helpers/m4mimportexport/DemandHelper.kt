/*
 * Collects the names used to find demand data and to label it on export. The canonical descriptor
 * names are computed once, on first access of the object, through
 * DescriptorHelper.getCanonicalName, and the page and group labels are fixed. demandPageToExport
 * assembles one export page from these labels, an information group and a channel list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup

import java.util.ArrayList

object DemandHelper {
    val NAME_DEMAND_VAR_GROUP = DescriptorHelper.getCanonicalName("Demand")
    val NAME_INTERVAL_VARIABLE = DescriptorHelper.getCanonicalName("Interval")
    val NAME_SUB_INTERVAL_VARIABLE = DescriptorHelper.getCanonicalName("Sub Interval")
    val NAME_PERIOD_VARIABLE = DescriptorHelper.getCanonicalName("Period")
    val NAME_NUMBER_OF_QUANTITY_VARIABLE = DescriptorHelper.getCanonicalName("Number of Quantity")
    val NAME_QUANTITY_VARIABLE = DescriptorHelper.getCanonicalName("Quantity")
    val NAME_QUANTITY_LEVEL_VARIABLE = DescriptorHelper.getCanonicalName("Level Quantity")
    val NAME_NUMBER_OF_LEVEL_VARIABLE = DescriptorHelper.getCanonicalName("Number of Level")
    const val NAME_DEMAND_INFO_VAR_GROUP_TO_EXPORT = "Information"
    const val ID_DEMAND_INFO_VAR_GROUP_TO_EXPORT = "Information"
    const val NAME_DEMAND_PAGE_TO_EXPORT = "Demands Collection"
    const val ID_DEMAND_PAGE_TO_EXPORT = "DemandsCollection"

    class demandPageToExport {
        var name = NAME_DEMAND_PAGE_TO_EXPORT
        var id = ID_DEMAND_PAGE_TO_EXPORT
        var demandInfoVarGroup = VariableGroup()
        var channelsVarGroup = ArrayList<VariableGroup>()

        /**
         * Labels the information group at construction, so each new page starts with it named and
         * identified as Information. The channel list starts empty and is filled later.
         */
        init {
            demandInfoVarGroup.name = NAME_DEMAND_INFO_VAR_GROUP_TO_EXPORT
            demandInfoVarGroup.id = ID_DEMAND_INFO_VAR_GROUP_TO_EXPORT
        }

    }

}
