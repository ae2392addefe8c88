/*
 * Defines canonical descriptor names for the tariff group and its variables, computed once on
 * first use of the object: tariff source, current tariff, day profile count and number, and action
 * count, number and value. It also holds fixed ids and labels for an exported tariffs page.
 * TariffPageToExport holds a source group labelled at construction, plus an optional day-profile
 * count group and an optional list of day profiles.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers.m4mimportexport

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup

import java.util.ArrayList

object TariffHelper {
    val NAME_TARIFF_VAR_GROUP = DescriptorHelper.getCanonicalName("Tariffs")
    val NAME_TARIFF_SOURCE_VARIABLE = DescriptorHelper.getCanonicalName("Tariffs source")
    val NAME_CURRENT_TARIFF_VARIABLE = DescriptorHelper.getCanonicalName("Current tariff")
    val NAME_NUM_DAY_PROFILE_VARIABLE = DescriptorHelper.getCanonicalName("Number of day profile")
    val NAME_DAY_PROFILE_NUM_VARIABLE = DescriptorHelper.getCanonicalName("Day profile number")
    val NAME_NUM_ACTIONS_VARIABLE = DescriptorHelper.getCanonicalName("Number of actions")
    val NAME_ACTION_NUMBER_VARIABLE = DescriptorHelper.getCanonicalName("Action number")
    val NAME_ACTION_VARIABLE = DescriptorHelper.getCanonicalName("Action")

    const val ID_TARIFF_SOURCE_VAR_GROUP_TO_EXPORT = "TariffsSource"
    const val NAME_TARIFF_SOURCE_VAR_GROUP_TO_EXPORT = "Tariffs source"
    const val ID_NUM_DAY_PROFILE_VAR_GROUP_TO_EXPORT = "NumberOfDayProfile"
    const val NAME_NUM_DAY_PROFILE_VAR_GROUP_TO_EXPORT = "Number of day profile"
    const val ID_TARIFF_PAGE_TO_EXPORT = "TariffsCollection"
    const val NAME_TARIFF_PAGE_TO_EXPORT = "Tariffs Collection"

    class TariffPageToExport {
        var name = NAME_TARIFF_PAGE_TO_EXPORT
        var id = ID_TARIFF_PAGE_TO_EXPORT
        var tariffSourceVarGroup = VariableGroup()
        /**
         * This field and dayProfiles stay null until assigned. Only the source group is created
         * and labelled in the constructor, so code filling the page must create these two before
         * using them.
         */
        var numberDayProfileVarGroup: VariableGroup? = null
        var dayProfiles: ArrayList<VariableGroup>? = null

        init {
            tariffSourceVarGroup.name = NAME_TARIFF_SOURCE_VAR_GROUP_TO_EXPORT
            tariffSourceVarGroup.id = ID_TARIFF_SOURCE_VAR_GROUP_TO_EXPORT
        }

    }

}
