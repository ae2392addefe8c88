/*
 * Holds one remote assistance request as mutable fields that a caller fills in. The three enum
 * fields start at NONE, and the date and text fields start as null. The three Context-taking
 * getters turn the status, assistance type and product type into display text from string
 * resources. getRequestDateTime turns the stored date into text.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssistanceStatusEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceProductTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceTypeEnum
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class RemoteAssistanceItem {

    var id: String? = null

    var code: String? = null

    var requestDateTime: Date? = null

    var country: String? = null

    var device: String? = null

    var status: AssistanceStatusEnum = AssistanceStatusEnum.NONE

    var assistanceType: AssitanceTypeEnum = AssitanceTypeEnum.NONE

    var productType: AssitanceProductTypeEnum = AssitanceProductTypeEnum.NONE

    var technicianEmail: String? = null

    var phone: String? = null

    var isCallAvailable: Boolean = false

    var callUrl: String? = null

    var timeSlot: String? = null

    /**
     * Builds a new formatter on each call. The default pattern gives two-digit day and month, a
     * four-digit year and 24-hour time. Locale.ROOT keeps the output the same whatever the device
     * locale is.
     */
    fun getRequestDateTime(pattern: String = "dd/MM/yyyy HH:mm"): String {
        return SimpleDateFormat(pattern, Locale.ROOT).format(this.requestDateTime)
    }

    /**
     * PENDING, PLANNED and COMPLETED each map to their own string. NONE and any other value fall
     * through to the none string.
     */
    fun getStatus(context: Context): String {
        return when(this.status){
            AssistanceStatusEnum.PENDING -> context.getString(R.string.remote_assistance_status_pending)
            AssistanceStatusEnum.PLANNED -> context.getString(R.string.remote_assistance_status_planned)
            AssistanceStatusEnum.COMPLETED -> context.getString(R.string.remote_assistance_status_completed)
            else -> context.getString(R.string.remote_assistance_status_none)
        }
    }

    /**
     * EMERGENCY, NOT_EMERGENCY and SERVICE_AGREEMENT have their own labels. Every other value,
     * including NONE, shows the none label.
     */
    fun getAssistanceType(context: Context): String {
        return when(this.assistanceType){
            AssitanceTypeEnum.EMERGENCY -> context.getString(R.string.remote_assistance_type_emergency)
            AssitanceTypeEnum.NOT_EMERGENCY -> context.getString(R.string.remote_assistance_type_not_emergency)
            AssitanceTypeEnum.SERVICE_AGREEMENT -> context.getString(R.string.remote_assistance_type_service_agreement)
            else -> context.getString(R.string.remote_assistance_type_none)
        }
    }

    /**
     * Only LOW_VOLTAGE has its own label. Every other product type shows the none label.
     */
    fun getProductType(context: Context): String {
        return when(this.productType){
            AssitanceProductTypeEnum.LOW_VOLTAGE -> context.getString(R.string.remote_assistance_product_type_low_voltage)
            else -> context.getString(R.string.remote_assistance_product_type_none)
        }
    }
}
