/*
 * Supplies the remote-assistance screens with spinner choices and calls the assistance backend
 * over HTTP. Choice lists are rebuilt on every call from localized strings, each paired with a
 * fixed code, and the time slots offered depend on the chosen assistance type. Each of the three
 * network methods reads a token from ssoAuthService, sends an asynchronous Fuel request to
 * RAISE_BASE_URL with a Bearer header, and settles a jdeferred promise from the response callback.
 * Callers must therefore attach handlers to the returned promise rather than expect data when the
 * method returns.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.remoteassistance

import android.content.Context

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.SpinnerItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceProductTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceTypeEnum
import com.github.kittinunf.fuel.Fuel

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Singleton

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

@Singleton
class RemoteAssistanceService @Inject constructor() {

    /**
     * Taken from a newly created DaggerNetComponent when this object is built, not through the
     * injected constructor; every request below gets its token from it.
     */
    private val ssoAuthService = DaggerNetComponent.create().ssoAuthService


    /**
     * Each SpinnerItem pairs resource text shown to the user with a fixed code string, and list
     * order is display order.
     */
    fun getAssystanceTypes(context: Context): ArrayList<SpinnerItem> {
        var assystanceTypes: ArrayList<SpinnerItem> = arrayListOf(
            SpinnerItem(context.getString(R.string.remote_assistance_type_not_emergency), "NotEmergency"),
            SpinnerItem(context.getString(R.string.remote_assistance_type_emergency), "Emergency"),
            SpinnerItem(context.getString(R.string.remote_assistance_type_service_agreement), "ServiceAgreement"))
        return assystanceTypes
    }

    /**
     * The default NONE falls into the else branch, giving the same four slots as NOT_EMERGENCY;
     * EMERGENCY yields three items ending at "4Hours", and SERVICE_AGREEMENT yields the single "-"
     * item.
     */
    fun getTimeSlots(context: Context, assitanceType: AssitanceTypeEnum = AssitanceTypeEnum.NONE): ArrayList<SpinnerItem> {
        var assystanceSlots: ArrayList<SpinnerItem>
        when (assitanceType) {
            AssitanceTypeEnum.NOT_EMERGENCY -> { assystanceSlots = arrayListOf(
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_1hour), "1Hour"),
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_2hours), "2Hours"),
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_4hours), "4Hours"),
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_8hours), "8Hours"))
            }
            AssitanceTypeEnum.EMERGENCY -> { assystanceSlots = arrayListOf(
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_1hour), "1Hour"),
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_2hours), "2Hours"),
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_4hours), "4Hours"))
            }
            AssitanceTypeEnum.SERVICE_AGREEMENT -> { assystanceSlots = arrayListOf(
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_none), "-"))
            }
            else -> { assystanceSlots = arrayListOf(
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_1hour), "1Hour"),
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_2hours), "2Hours"),
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_4hours), "4Hours"),
                SpinnerItem(context.getString(R.string.remote_assistance_time_slot_8hours), "8Hours"))
            }
        }
        return assystanceSlots
    }

    /**
     * Returns a single product type, LowVoltage.
     */
    fun getProductTypes(context: Context): ArrayList<SpinnerItem> {
        var assystanceTypes: ArrayList<SpinnerItem> = arrayListOf(
            SpinnerItem(context.getString(R.string.remote_assistance_product_type_low_voltage), "LowVoltage"))
        return assystanceTypes
    }

    /**
     * Returns the same six devices, in this order, on every call.
     */
    fun getDevices(productType: AssitanceProductTypeEnum, context: Context): ArrayList<SpinnerItem> {
        var devices: ArrayList<SpinnerItem> = arrayListOf(
            SpinnerItem(context.getString(R.string.remote_assistance_device_emax2), "Emax2"),
            SpinnerItem(context.getString(R.string.remote_assistance_device_new_emax), "NewEmax"),
            SpinnerItem(context.getString(R.string.remote_assistance_device_tmax_xt), "TmaxXT"),
            SpinnerItem(context.getString(R.string.remote_assistance_device_tmax), "Tmax"),
            SpinnerItem(context.getString(R.string.remote_assistance_device_ekip_up), "EkipUP"),
            SpinnerItem(context.getString(R.string.remote_assistance_device_retrofit_kits), "RetrofitKits"))
        return devices
    }

    fun getContries(context: Context): Promise<Any, Any, Any> {
        val deferredGetContries = DeferredObject<Any, Any, Any>()
        // A missing token is replaced so that the request is still sent; the backend's status code
        // then decides the outcome.
        var token = ssoAuthService.getRaiseToken(context) ?: ""

        // Fuel runs the request asynchronously, so the lambda fires after this method has already
        // returned the pending promise.
        Fuel.get(RAISE_BASE_URL.plus("/country"))
            .header("Authorization", "Bearer " + token)
            .response { request, response, result ->
                if (response.statusCode == 200) {
                    // Resolves with the raw response body bytes, so parsing is left to the caller.
                    deferredGetContries.resolve(response.data)
                } else {
                    // Any status other than 200 rejects, with Fuel's result object as the reason
                    // instead of the response.
                    deferredGetContries.reject(result)
                }
            }
        return deferredGetContries.promise()
    }

    fun addScheduledCall(context: Context, data: String): Promise<Any, Any, Any> {
        val deferredAddScheduledCall = DeferredObject<Any, Any, Any>()
        var token = ssoAuthService.getRaiseToken(context) ?: ""

        // The data string is sent as-is as the body, and this call sets no content-type header.
        Fuel.post(RAISE_BASE_URL.plus("/request"))
            .header("Authorization", "Bearer " + token)
            .body(data)
            .response { request, response, result ->
                if (response.statusCode == 200 ||  response.statusCode == 201) {
                    // Both 200 and 201 count as success here, unlike the GET calls, which accept
                    // only 200.
                    deferredAddScheduledCall.resolve(response.data)
                } else {
                    deferredAddScheduledCall.reject(result)
                }
            }
        return deferredAddScheduledCall.promise()
    }

    /**
     * Declares its done type as ByteArray, so callers get the body without the cast that the
     * Any-typed promises need.
     */
    fun getScheduledCalls(context: Context): Promise<ByteArray, Any, Any> {
        val deferredAddScheduledCall = DeferredObject<ByteArray, Any, Any>()
        var token = ssoAuthService.getRaiseToken(context) ?: ""

        Fuel.get(RAISE_BASE_URL.plus("/request"))
            .header("Authorization", "Bearer " + token)
            .response { request, response, result ->
                if (response.statusCode == 200) {
                    deferredAddScheduledCall.resolve(response.data)
                } else {
                    deferredAddScheduledCall.reject(result)
                }
            }
        return deferredAddScheduledCall.promise()
    }

    /**
     * Read through a getter, so every request uses the property's value at the moment the request
     * is built.
     */
    companion object {
        /**
         * The assistance backend; the "ecmobile.raise.url" system property points runs and tests at
         * another one (the replacement server on 127.0.0.1).
         */
        val RAISE_BASE_URL: String
            get() = System.getProperty("ecmobile.raise.url") ?: "https://assistance-backend.example"
    }
}
