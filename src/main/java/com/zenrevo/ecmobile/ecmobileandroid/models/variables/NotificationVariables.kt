/*
 * Collects canonical names for notification pages, their header and data-block groups, and entry
 * fields such as the entry number and direction. Each name is resolved once through
 * DescriptorHelper.getCanonicalName when the object is first accessed, then stays fixed as a plain
 * string for the process.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.variables

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper

object NotificationVariables {
    //names
    val NAME_NOTIFICATION_ERRORS_PAGE =
        DescriptorHelper.getCanonicalName("Errors")
    val NAME_NOTIFICATION_WARNINGS_PAGE =
        DescriptorHelper.getCanonicalName("Warnings")
    val NAME_NOTIFICATION_ALARMS_PAGE =
        DescriptorHelper.getCanonicalName("Alarms")
    val NAME_NOTIFICATION_HEADER_VARGROUP =
        DescriptorHelper.getCanonicalName("Header")
    val NAME_NOTIFICATION_DATABLOCK_VARGROUP =
        DescriptorHelper.getCanonicalName("Data block")
    val NAME_WRITE_NOTIFICATION_GET_NEXT_ENTRY =
            DescriptorHelper.getCanonicalName("Get next entry")

    val NAME_WRITE_NOTIFICATION_DIRECTION =
        DescriptorHelper.getCanonicalName("Direction")
    val NAME_NOTIFICATION_ENTRY_NUMBER =
        DescriptorHelper.getCanonicalName("Entry number")
}
