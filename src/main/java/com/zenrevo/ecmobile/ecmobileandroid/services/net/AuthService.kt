/*
 * Asks the auth server whether the user is signed in, and keeps the auth token in the private
 * "ECMobile" shared preferences under the key "Token". Saving, reading and clearing each reopen
 * the preferences from the Context they are given, so no setup call or call order is needed.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.net

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RetrieveJSONTask
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.AuthToken
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthService @Inject constructor() {

    companion object {
        const val BASE_DOMAIN_URL = "https://auth.vendor.example"
        const val BASE_DOMAIN_URL_WITHOUT_HEADER = "auth.vendor.example"
        const val LOGOUT_URL = "/auth/logout"
        const val IS_USER_AUTHENTICATED_URL = "/auth/isuserauthenticated"
        const val LOGGED_IN_URL = "/full-logged-in"
        const val MARKETPLACE_BASE_DOMAIN_URL = "https://marketplace.vendor.example"
        const val MARKETPLACE_HOME_URL = "/home"
        const val MARKETPLACE_LOGIN_URL = "/login"
    }

    /**
     * Starts a GET to the authentication-check endpoint and returns the promise at once. The
     * caller learns the result only when the task settles the deferred it was given.
     */
    fun isUserAuthenticatedAsync(): Promise<*, *, *> {
        val deferred = DeferredObject<Any,Any,Any>()
        val promise = deferred.promise()
        RetrieveJSONTask().apply {
            urlString = "${BASE_DOMAIN_URL}${IS_USER_AUTHENTICATED_URL}"
            httpMehtod = "GET"
            this.deferred = deferred
            execute()
        }

        return promise
    }

    /**
     * These are reassigned from the Context passed on each token call, so they carry nothing from
     * one call to the next.
     */
    private lateinit var preferences : SharedPreferences
    private lateinit var editor : SharedPreferences.Editor

    fun setToken(json: String, context: Context): String? {
        // The response arrives as an escaped string, so backslashes and quotes are stripped before parsing
        val authToken = Gson().fromJson(json.replace("\\","").replace("\"",""),
                object : TypeToken<AuthToken>() {}.type) as AuthToken
        preferences = context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        editor = preferences.edit()
        // Overwrites any earlier token. apply() writes to disk in the background, but reads made
        // later in the same process see the new value straight away.
        editor.putString("Token", authToken.token)
        editor.apply()
        return authToken.token
    }

    fun getToken(context: Context): String? {
        preferences = context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        // Returns null when no token was stored or after clearToken has run.
        return preferences.getString("Token", null)
    }

    fun clearToken(context: Context) {
        preferences = context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        editor = preferences.edit()
        // Putting null under the key removes the entry, so getToken returns null afterwards.
        editor.putString("Token", null)
        editor.apply()
    }

    fun isTokenValid(token: String): Boolean {
        // Rejects the literal text "null", the empty string and any string of two characters or
        // fewer. For example, "ab" fails and "abc" passes.
        return token != "null" && !TextUtils.isEmpty(token) && token.length > 2
    }
}
