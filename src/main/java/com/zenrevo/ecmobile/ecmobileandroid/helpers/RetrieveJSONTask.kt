package com.zenrevo.ecmobile.ecmobileandroid.helpers

import android.os.AsyncTask
import org.jdeferred.Deferred
import org.json.JSONTokener

class RetrieveJSONTask : AsyncTask<String, Void, Void>() {
    lateinit var urlString: String
    lateinit var httpMehtod: String
    lateinit var authToken: String
    lateinit var deferred: Deferred<*, *, *>

    /**
     * The vararg urls are not used; the request comes from the properties, which must be set
     * before execute. Any failure, including an unset lateinit, is logged, and deferred, if set,
     * is then rejected with it.
     */
    override fun doInBackground(vararg urls: String): Void? {
        try {
            val helper = JSONParserHelper()
            val json = helper.makeHttpRequest(
                urlString,
                httpMehtod,
                authToken,
                HashMap()
            )
            (deferred as Deferred<Any?, *, *>).resolve(JSONTokener(json).nextValue())
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (this::deferred.isInitialized && deferred.isPending) {
                (deferred as Deferred<*, Any?, *>).reject(ex)
            }
        }
        return null
    }
}
