/*
 * Converts between the backend's call record and the app's own models. toRemoteAssistanceItems
 * passes each record in an array through toRemoteAssistanceItem, which parses the status, type and
 * product strings into enums and reads the preferred date-time as UTC. toRAScheduleData goes the
 * other way: it turns a RemoteAssistanceRequest into a record and writes its enums back as
 * strings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.RemoteAssistanceItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.RemoteAssistanceRequest
import java.util.TimeZone

/**
 * A call as the assistance backend sends and receives it (GET and POST /request), read and written
 * by Gson. userPreferredDatetime is an ISO date-time string; serviceExpert, once an expert is
 * assigned, holds "acty_link" (the web call) and "user_email".
 */
class RAScheduleData {
    var id: String? = null
    var code: String? = null
    var status: String? = null
    var userPreferredDatetime: String? = null
    var assistanceType: String? = null
    var timeSlot: String? = null
    var productType: String? = null
    var device: String? = null
    var country: String? = null
    var phone: String? = null
    var serviceExpert: Map<String, String>? = null
    var isPaid: Boolean? = null
}

/**
 * The result keeps the array's order and size, and an empty array gives an empty list.
 */
fun Array<RAScheduleData>.toRemoteAssistanceItems(): ArrayList<RemoteAssistanceItem> {
    val remoteAssistanceItems = ArrayList<RemoteAssistanceItem>()
    for (item in this) {
        remoteAssistanceItems.add(item.toRemoteAssistanceItem())
    }
    return remoteAssistanceItems
}

fun RAScheduleData.toRemoteAssistanceItem(): RemoteAssistanceItem {
    val remoteAssistanceItem = RemoteAssistanceItem().apply {
        this.id = this@toRemoteAssistanceItem.id
        this.code = this@toRemoteAssistanceItem.code
        // A null or unknown status string becomes NONE rather than failing.
        this.status = AssistanceStatusEnum.getEnumValue(this@toRemoteAssistanceItem.status)

        // A null string leaves requestDateTime null. parse reads only the leading date-time and
        // ignores anything after the seconds, but a string that does not start in this form throws
        // ParseException out of the whole conversion.
        this.requestDateTime = this@toRemoteAssistanceItem.userPreferredDatetime?.let {
            val simpleDateFormat = java.text.SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                java.util.Locale.ROOT
            )
            // Without this line the parser would use the device's default zone, which would shift
            // the instant by the local offset.
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            simpleDateFormat.parse(it)
        }

        this.assistanceType = AssitanceTypeEnum.getEnumValue(this@toRemoteAssistanceItem.assistanceType)
        this.timeSlot = this@toRemoteAssistanceItem.timeSlot

        this.productType = AssitanceProductTypeEnum.LOW_VOLTAGE

        // The backend's product string sets the value, and null or an unrecognised string yields
        // NONE.
        this.productType = AssitanceProductTypeEnum.getEnumValue(this@toRemoteAssistanceItem.productType)

        this.device = this@toRemoteAssistanceItem.device
        this.country = this@toRemoteAssistanceItem.country
        this.phone = this@toRemoteAssistanceItem.phone

        // Both values stay null until an expert is assigned and the map holds these keys.
        this.callUrl = this@toRemoteAssistanceItem.serviceExpert?.get("acty_link")
        this.technicianEmail = this@toRemoteAssistanceItem.serviceExpert?.get("user_email")
        // A null isPaid counts as false, so isCallAvailable is never null.
        this.isCallAvailable = this@toRemoteAssistanceItem.isPaid ?: false
    }

    return remoteAssistanceItem
}

/**
 * id, code, status, serviceExpert and isPaid stay null in the result.
 */
fun RemoteAssistanceRequest.toRAScheduleData(): RAScheduleData {
    val remoteAssistanceRequest = RAScheduleData().apply {
        this.userPreferredDatetime = this@toRAScheduleData.getRequestDateTime()
        // Enums are written as the strings getStringValue defines, which are the same strings
        // getEnumValue reads back.
        this.assistanceType = AssitanceTypeEnum.getStringValue(this@toRAScheduleData.assistanceType)
        this.timeSlot = this@toRAScheduleData.timeSlot
        this.productType = AssitanceProductTypeEnum.getStringValue(this@toRAScheduleData.productType)
        this.device = this@toRAScheduleData.device
        this.country = this@toRAScheduleData.country
        this.phone = this@toRAScheduleData.phone
    }

    return remoteAssistanceRequest
}
