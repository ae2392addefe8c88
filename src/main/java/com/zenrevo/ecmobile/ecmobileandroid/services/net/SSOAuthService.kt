package com.zenrevo.ecmobile.ecmobileandroid.services.net

import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.github.kittinunf.fuel.Fuel

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

/**
 * Keeps what the Microsoft sign-in hands over (the Graph token pair, the backend "raise" token
 * pair and the keystore secrets) in the "ECMobile" preferences, and makes the profile calls that
 * need the signed-in token: roles (roles backend), photo and manager (Microsoft Graph).
 * The promises settle on the thread that delivers the HTTP reply.
 */
@Singleton
class SSOAuthService @Inject constructor() {

    companion object {
        /**
         * Microsoft Graph. The one setting for its base URL: SSOAuthActivity's /me call and the
         * photo and manager calls below all use it. The system property points runs at a local server.
         */
        @JvmStatic
        var GRAPH_BASE_URL: String = System.getProperty("ecmobile.graph.url", "https://graph.microsoft.com")

        /** The roles backend, answering a JSON array of ProfileRole for the signed-in user. */
        @JvmStatic
        var ROLES_BASE_URL: String = System.getProperty("ecmobile.roles.url", "https://www.usermanagement.example")

        const val PROFILE_ROLES_URL = "/api/roles"
        const val PROFILE_PHOTO_URL = "/v1.0/me/photo/\$value"
        const val PROFILE_MANAGER_URL = "/v1.0/me/manager"
    }

    /** The last tokens given to setToken, for the calls that take no context. */
    private var idToken: String? = null
    private var accessToken: String? = null

    private fun getPreferences(context: Context?): SharedPreferences =
            context!!.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)

    fun setToken(context: Context?, idToken: String?, accessToken: String?) {
        this.idToken = idToken
        this.accessToken = accessToken
        getPreferences(context).edit()
                .putString("IdToken", idToken)
                .putString("AccessToken", accessToken)
                .apply()
    }

    /** The token pair for the backend API (scope api://backend-raise/User.All). */
    fun setRaiseToken(context: Context?, idToken: String?, accessToken: String?) {
        getPreferences(context).edit()
                .putString("RaiseIdToken", idToken)
                .putString("RaiseAccessToken", accessToken)
                .apply()
    }

    fun getRaiseToken(context: Context?): String? {
        return getPreferences(context).getString("RaiseAccessToken", null)
    }

    /** Removes both token pairs (logout). The secrets stay. */
    fun clearToken(context: Context?) {
        idToken = null
        accessToken = null
        getPreferences(context).edit()
                .remove("IdToken")
                .remove("AccessToken")
                .remove("RaiseIdToken")
                .remove("RaiseAccessToken")
                .apply()
    }

    /** Stores a decoded keystore secret ("key", "iv") as Base64. */
    fun setSecret(context: Context?, key: String, value: ByteArray) {
        getPreferences(context).edit()
                .putString("Secret_$key", Base64.encodeToString(value, Base64.NO_WRAP))
                .apply()
    }

    fun getSecret(context: Context?, key: String): ByteArray? {
        return getPreferences(context).getString("Secret_$key", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
    }

    /** The roles the backend grants the user on this device, as the JSON text of a ProfileRole array. */
    fun getProfileRoles(deviceId: String?): Promise<String, Any, Any> {
        val deferred = DeferredObject<String, Any, Any>()
        Fuel.get(ROLES_BASE_URL.plus(PROFILE_ROLES_URL), listOf("deviceId" to deviceId))
                .header("Authorization", "Bearer ${idToken ?: ""}")
                .responseString { _, response, result ->
                    if (response.statusCode == 200) {
                        deferred.resolve(result.get())
                    } else {
                        deferred.reject(result)
                    }
                }
        return deferred.promise()
    }

    /** The user's photo bytes from Graph. */
    val profileImage: Promise<ByteArray, Any, Any>
        get() {
            val deferred = DeferredObject<ByteArray, Any, Any>()
            Fuel.get(GRAPH_BASE_URL.plus(PROFILE_PHOTO_URL))
                    .header("Authorization", "Bearer ${accessToken ?: ""}")
                    .response { _, response, result ->
                        if (response.statusCode == 200) {
                            deferred.resolve(result.get())
                        } else {
                            deferred.reject(result)
                        }
                    }
            return deferred.promise()
        }

    /** The user's manager from Graph, as JSON text (ManagerInfo). */
    val profileManager: Promise<String, Any, Any>
        get() {
            val deferred = DeferredObject<String, Any, Any>()
            Fuel.get(GRAPH_BASE_URL.plus(PROFILE_MANAGER_URL))
                    .header("Authorization", "Bearer ${accessToken ?: ""}")
                    .responseString { _, response, result ->
                        if (response.statusCode == 200) {
                            deferred.resolve(result.get())
                        } else {
                            deferred.reject(result)
                        }
                    }
            return deferred.promise()
        }

    /**
     * Uploads the (cropped) JPEG at [uri] as the user's Graph photo; once Graph accepts it, the
     * profile shows the new image.
     */
    fun setProfileImage(uri: Uri): Promise<ByteArray, Any, Any> {
        val deferred = DeferredObject<ByteArray, Any, Any>()
        val image = File(uri.path!!).readBytes()
        Fuel.put(GRAPH_BASE_URL.plus(PROFILE_PHOTO_URL))
                .header("Authorization", "Bearer ${accessToken ?: ""}")
                .header("Content-Type", "image/jpeg")
                .body(image)
                .response { _, response, result ->
                    if (response.statusCode in 200..299) {
                        DaggerNetComponent.create().accountService.profileInfo.image = BitmapFactory.decodeByteArray(image, 0, image.size)
                        deferred.resolve(image)
                    } else {
                        deferred.reject(result)
                    }
                }
        return deferred.promise()
    }
}
