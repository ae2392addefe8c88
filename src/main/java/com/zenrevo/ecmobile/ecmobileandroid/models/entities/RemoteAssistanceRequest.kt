/*
 * Holds the fields of a remote assistance request and turns them into display text. Dates and
 * times go through SimpleDateFormat with Locale.ROOT, so the output does not change with the
 * device locale. The two enums go through Android string resources. The date and the time are kept
 * as separate Date values, and getRequestDateTime joins them into one timestamp.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceProductTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceTypeEnum
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

open class RemoteAssistanceRequest {
    var assistanceType: AssitanceTypeEnum = AssitanceTypeEnum.NONE
    var productType: AssitanceProductTypeEnum = AssitanceProductTypeEnum.NONE
    /**
     * getRequestDateTime uses only the calendar day of this value; requestTime supplies the clock
     * part.
     */
    var requestDate: Date? = null
    var requestTime: Date? = null

    var device: String? = null

    var timeSlot: String? = null
    var phone: String? = null
    var country: String? = null

    /**
     * requestDate must be set before calling, because the value is handed straight to the
     * formatter without a null check.
     */
    fun getRequestDate(pattern: String = "dd/MM/yyyy"): String {
        val format = SimpleDateFormat(pattern, Locale.ROOT)
        return format.format(requestDate)
    }

    fun getRequestTime(pattern: String = "HH:mm"): String {
        val format = SimpleDateFormat(pattern, Locale.ROOT)
        return format.format(requestTime)
    }

    /**
     * Returns null unless both parts are set. Day, month and year come from requestDate, and hour,
     * minute and second come from requestTime. They are copied onto a Calendar that starts at the
     * current instant. For example, a day of 5 March and a time of 14:30:00 give the year, then
     * -03-05T14:30:00, then the zone offset.
     */
    fun getRequestDateTime(pattern: String = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"): String? {
        if (requestDate != null && requestTime != null) {
            val cDate = Calendar.getInstance()
            cDate.time = requestDate!!

            val cTime = Calendar.getInstance()
            cTime.time = requestTime!!

            val cDateTime = Calendar.getInstance()
            cDateTime.set(Calendar.DAY_OF_MONTH, cDate.get(Calendar.DAY_OF_MONTH))
            cDateTime.set(Calendar.MONTH, cDate.get(Calendar.MONTH))
            cDateTime.set(Calendar.YEAR, cDate.get(Calendar.YEAR))

            cDateTime.set(Calendar.HOUR_OF_DAY, cTime.get(Calendar.HOUR_OF_DAY))
            cDateTime.set(Calendar.MINUTE, cTime.get(Calendar.MINUTE))
            cDateTime.set(Calendar.SECOND, cTime.get(Calendar.SECOND))

            cDateTime.timeZone = cTime.timeZone

            val format = SimpleDateFormat(pattern, Locale.ROOT)
            return format.format(cDateTime.time)
        }
        return null
    }


    /**
     * The when is used as an expression, so it must cover every enum constant; a new constant will
     * not compile until it is mapped to a string here.
     */
    fun getAssistanceType(context: Context): String {
        return when (assistanceType) {
            AssitanceTypeEnum.NONE -> context.getString(R.string.remote_assistance_type_none)
            AssitanceTypeEnum.EMERGENCY -> context.getString(R.string.remote_assistance_type_emergency)
            AssitanceTypeEnum.NOT_EMERGENCY -> context.getString(R.string.remote_assistance_type_not_emergency)
            AssitanceTypeEnum.SERVICE_AGREEMENT -> context.getString(R.string.remote_assistance_type_service_agreement)
        }
    }

    /**
     * This is exhaustive over the enum in the same way as getAssistanceType.
     */
    fun getProductType(context: Context): String {
        return when (productType) {
            AssitanceProductTypeEnum.NONE -> context.getString(R.string.remote_assistance_product_type_none)
            AssitanceProductTypeEnum.LOW_VOLTAGE -> context.getString(R.string.remote_assistance_product_type_low_voltage)
        }
    }
}
