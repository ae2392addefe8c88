/*
 * Supplies canonical descriptor names for the load profile group and its channel number, quantity
 * and interval variables. It also holds fixed labels for an exported load profiles page and its
 * channel entries.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup

import java.util.ArrayList

object LoadProfileHelper {
    val NAME_LOAD_PROFILE_VAR_GROUP = DescriptorHelper.getCanonicalName("Load Profile")
    val NAME_CHANNEL_NUMBER_VARIABLE = DescriptorHelper.getCanonicalName("Channel number")
    val NAME_QUANTITY_VARIABLE = DescriptorHelper.getCanonicalName("Quantity")
    val NAME_INTERVAL_VARIABLE = DescriptorHelper.getCanonicalName("Interval")
    const val NAME_LOAD_PROFILE_PAGE_TO_EXPORT = "Load Profiles Collection"
    const val ID_LOAD_PROFILE_PAGE_TO_EXPORT = "LoadProfilesCollection"
    const val NAME_CHANNEL_VARIABLE_TO_EXPORT = "Channel"

    class LoadProfilePageToExport {
        var name = NAME_LOAD_PROFILE_PAGE_TO_EXPORT
        var id = ID_LOAD_PROFILE_PAGE_TO_EXPORT
        /**
         * Null until a list is assigned, unlike the channel lists in the demand and energy pages,
         * so assign a list before adding channels.
         */
        var channels: ArrayList<VariableGroup>? = null
    }

}
